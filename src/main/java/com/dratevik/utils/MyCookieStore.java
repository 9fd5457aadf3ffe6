/*
 * Holds one static CookieStore shared process-wide, null until assigned.
 */
package com.dratevik.utils;

import org.apache.http.client.CookieStore;

public class MyCookieStore {
	
	/**保存cookie的盒子*/
	public static CookieStore cookieStore = null;
	
}
