/*
 * Process-wide list of open activities. getInstance lazily creates one shared instance under the
 * class lock, and screens add themselves in onCreate. exit finishes every registered activity in
 * the order it was added, then empties the list.
 */
package com.dratevik.utils;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 保存打开的Activity，退出时全部关闭
 */
public class SysApplication {

	private static SysApplication instance;
	/**
	 * Entries leave this list only through exit, so each added activity stays referenced until
	 * then; adding one twice makes exit finish it twice.
	 */
	private List<Activity> activities = new LinkedList<Activity>();

	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
