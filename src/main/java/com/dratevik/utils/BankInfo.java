/*
 * Declares BankInfo, an empty class with no fields or methods.
 */
package com.dratevik.utils;

public class BankInfo {
}
