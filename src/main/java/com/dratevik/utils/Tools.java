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
		return context.getSharedPreferences("ulogin", Context.MODE_PRIVATE)
				.getString("Cookie", "");
	}

	/**
	 * 是否为11位手机号
	 */
	public static boolean isMobileNO(String mobiles) {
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
}
