/*
 * Mutable pair of the money still available for earning and the places still left, both passed in
 * through the constructor and changeable through their setters. No check keeps either value from
 * going negative.
 */
package com.dratevik.entity;

import java.io.Serializable;

/**
 * 赚钱机的实体类(金额和名额)
 */
public class MakeMoney implements Serializable {
    /**
     * A double, so the remaining sum may carry rounding error after repeated subtraction.
     */
    private double usefulMoney;//剩余可赚钱的金额
    private int remainingCopies;//剩余名额

    public double getUsefulMoney() {
        return usefulMoney;
    }

    public void setUsefulMoney(double usefulMoney) {
        this.usefulMoney = usefulMoney;
    }

    public int getRemainingCopies() {
        return remainingCopies;
    }

    public void setRemainingCopies(int remainingCopies) {
        this.remainingCopies = remainingCopies;
    }

    /**
     * No no-argument constructor exists, so both values are required when an instance is created.
     */
    public MakeMoney(double usefulMoney, int remainingCopies) {
        this.usefulMoney = usefulMoney;
        this.remainingCopies = remainingCopies;
    }

    @Override
    public String toString() {
        return "MakeMoney [usefulMoney=" + usefulMoney + ", remainingCopies=" + remainingCopies + "]";
    }
}
