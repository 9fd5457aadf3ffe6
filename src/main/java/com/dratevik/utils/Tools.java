/*
 * Static helpers shared by the screens: the fixed auth value, the session cookie saved at login, a
 * phone-number check, and reading and comparing version names.
 */
package com.dratevik.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 项目中公用工具方法
 */
public class Tools {

	// 接口认证值
	private static final String AUTH = "dratevik-app";

	public static String getAuth() {
		return AUTH;
	}

	/**
	 * 登录时保存的sessionid
	 */
	public static String getCookie(Context context) {
		// Returns an empty string when no login has stored a Cookie yet.
		return context.getSharedPreferences("ulogin", Context.MODE_PRIVATE)
				.getString("Cookie", "");
	}

	/**
	 * 是否为11位手机号
	 */
	public static boolean isMobileNO(String mobiles) {
		// Accepts exactly 11 digits where the first is 1 and the second is 3 to 9. "12345678901"
		// fails on its second digit, a 10-digit number fails on length, and null gives false.
		return mobiles != null && mobiles.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 当前软件版本
	 */
	public static String getVersionName(Context context)
			throws PackageManager.NameNotFoundException {
		return context.getPackageManager()
				.getPackageInfo(context.getPackageName(), 0).versionName;
	}

	/**
	 * 比较版本号：逐段按数字比较，1.10 新于 1.9
	 */
	public static int compareVersion(String a, String b) {
		// Segments compare as numbers and a missing segment counts as 0. "1.10" against "1.9"
		// compares 10 with 9 and is positive, while "1.2" against "1.2.0" gives 0. A non-numeric
		// segment makes parseInt throw NumberFormatException.
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0,
					i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}
}
