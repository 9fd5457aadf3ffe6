/*
 * Hosts the app's three main sections as fragments in a FragmentTabHost whose own tab strip is
 * hidden, so the footer RadioGroup is the only way to switch tabs. Checking a footer button
 * selects the tab at the index of the matching addTab call. The back key uses the same two-press
 * exit as the login screen.
 */
package com.dratevik.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.flingpage.DratevikFragment;
import com.dratevik.fragment.AssetsFragment;
import com.dratevik.fragment.MeFragment;
import com.dratevik.utils.SysApplication;

public class MainActivity extends FragmentActivity {

	private RelativeLayout mainLayout;
	private RadioGroup radioGroup;
	private FragmentTabHost tabHost;

	public static boolean temp;
	public static boolean temp1;

	long startTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this); 
		setContentView(R.layout.activity_main);
		initTabHost();
		initRadioGroup();
		mainLayout = (RelativeLayout) findViewById(R.id.main_title_layout);
	}

	/**
	 * 初始化TabHost
	 */
	private void initTabHost() {
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(MainActivity.this, getSupportFragmentManager(),
				R.id.main_realTabcontent);
		// The built-in tab widget is hidden; tabs change only through the footer radio buttons.
		findViewById(android.R.id.tabs).setVisibility(View.GONE);

		// The order of these calls fixes the indices used in initRadioGroup: 0 is the dratevik
		// fragment, 1 is assets and 2 is me. Reordering them means changing the switch below to
		// match.
		tabHost.addTab(tabHost.newTabSpec("dratevik").setIndicator("钱加"),
				DratevikFragment.class, null);
		tabHost.addTab(tabHost.newTabSpec("assets").setIndicator("我的资产"),
				AssetsFragment.class, null);
		tabHost.addTab(tabHost.newTabSpec("me").setIndicator("更多"),
				MeFragment.class, null);
	}

	/**
	 * 初始化 RadioGroup
	 */
	private void initRadioGroup() {
		radioGroup = (RadioGroup) findViewById(R.id.footer_menu_radiogroup);
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.footer_rbtn_dratevik:
							tabHost.setCurrentTab(0);
							break;
						case R.id.footer_rbtn_assets:
							tabHost.setCurrentTab(1);
							break;
						case R.id.footer_rbtn_me:
							tabHost.setCurrentTab(2);
							break;
						default:
							break;
						}
					}
				});
	}

	// 重写back键,退出程序
	@Override
	public void onBackPressed() {
		long endTime = System.currentTimeMillis();
		// startTime starts at 0, so the first press shows the hint; a second press within 2000 ms
		// finishes this screen and closes every activity registered with SysApplication.
		if ((endTime - startTime) < 2000) {
			finish();
			SysApplication.getInstance().exit();
		} else {
			Toast.makeText(MainActivity.this, "再按一次退出钱加！", Toast.LENGTH_SHORT).show();
			startTime = endTime;
		}
	}

}
