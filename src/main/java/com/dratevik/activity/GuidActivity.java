/*
 * Registers the screen with SysApplication so a global exit can finish it, shows the guide layout,
 * then commits true under "flag1.0.2" in the private "guidpage" preferences each time the screen
 * is created.
 */
package com.dratevik.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dratevik.utils.SysApplication;

/**
 * 引导页：显示FragmentThree，并记录引导页已看过
 */
public class GuidActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_guid);
		getSharedPreferences("guidpage", MODE_PRIVATE).edit().putBoolean("flag1.0.2", true).commit();
	}
}
