/*
 * Splash screen that waits three seconds on a background thread, then opens either the guide or
 * MainActivity depending on a saved flag. It also receives version results as a DataResult. When
 * the reported version is newer than the installed one it asks the user, and either choice starts
 * the delayed jump again, with "更新" also starting the download service.
 */
package com.dratevik.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dratevik.entity.Version;
import com.dratevik.server.DataResult;
import com.dratevik.server.ServerUtils;
import com.dratevik.server.result.GetVersionResult;
import com.dratevik.service.DownInstallApkService;
import com.dratevik.utils.SysApplication;
import com.dratevik.utils.Tools;

import java.util.List;

public class SplashActivity extends Activity implements DataResult {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_splash);
		init();
	}

	private void init() {
		ThreadRun();
	}

	/**
	 * 检测app新版本，若有新版本则更新
	 * */
	private void checkVersion() {
		new ServerUtils(this).getVersinInfo(new GetVersionResult(this));
	}

	/**
	 * 延迟跳转
	 * */
	private void ThreadRun() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					sleep(3000);
					// 判断程序是否第一次运行
					SharedPreferences sp = getSharedPreferences("guidpage", MODE_PRIVATE);
					boolean guideSeen = sp.getBoolean("flag1.0.2", false);
					Intent intent = new Intent();
					if (guideSeen) {
						// first="true" is passed only from here; the register and password screens
						// pass "false".
						intent.putExtra("first", "true");
						intent.setClass(SplashActivity.this, MainActivity.class);
					} else {
						intent.setClass(SplashActivity.this, GuidActivity.class);
					}
					startActivity(intent);
					finish();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}

	@Override
	public void resultObject(Object obj) {
		if (obj != null) {
			final Version v = (Version) obj;
			try {
				// A Tools.compareVersion result above 0 is taken as the server's version being
				// newer. Equal or older versions show nothing, and a null obj is ignored.
				if (Tools.compareVersion(v.getName(),
						Tools.getVersionName(SplashActivity.this)) > 0) {
					new AlertDialog.Builder(SplashActivity.this)
							.setTitle("版本更新").setMessage(v.getDesc())
							.setNegativeButton("下次", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									ThreadRun();
								}
							})
							.setPositiveButton("更新", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									ThreadRun();
									update(v.getUrl());
								}
							}).show();
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Hands the download URL and the fixed apk name "DrateVik" to DownInstallApkService as intent
	 * extras.
	 */
	private void update(String url) {
		Intent sIntent = new Intent(SplashActivity.this, DownInstallApkService.class);
		sIntent.putExtra("url", url);
		sIntent.putExtra("apkName", "DrateVik");
		startService(sIntent);
	}

	@Override
	public void resultList(List<Object> obj) {

	}

}
