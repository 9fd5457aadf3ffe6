/*
 * Downloads an APK from the URL in the start intent into the app's external cache directory, shows
 * progress in a notification, and then opens the system package installer. onStartCommand checks
 * the extras and the resolved path, then starts a worker thread that runs preDownload to create
 * the notification builder and download to stream the response body. download reports through
 * publishProgress and ends in downOver. These methods share builder, manager and the notification
 * id notifyFlag, so preDownload must run before the others.
 */
package com.dratevik.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.dratevik.activity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

@SuppressLint("NewApi")
public class DownInstallApkService extends Service {

	/**
	 * Set from the start intent and read later by the worker thread.
	 */
	String url;
	String apkName;
	String saveFile;
	private NotificationManager manager = null;
	private NotificationCompat.Builder builder;
	/**
	 * One notification id for every notify call, so each update replaces the same notification and
	 * downOver's cancel removes it.
	 */
	int notifyFlag = 1;
	String notifyTxt = "";

	@Override
	public IBinder onBind(Intent intent) {
		// Works only as a started service; binding is not supported.
		return null;
	}

	@Override
	public void onCreate() {
		manager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		url = intent.getStringExtra("url");//下载地址 
		apkName = intent.getStringExtra("apkName");
		int i = 0;
		// If either extra is missing, the service stops at once and no download starts.
		if (url == null || apkName == null) {
			this.stopSelf();
			i = super.onStartCommand(intent, flags, startId);
		} else {
			saveFile = resolveSaveFile(getExternalCacheDir(), apkName);
			if (saveFile == null) {
				this.stopSelf();
			} else {
				new Thread() {
					@Override
					public void run() {
						preDownload();//建立通知    
						download(url);// 下载  
					}
				}.start();
			}
			i = super.onStartCommand(intent, flags, startId);
		}
		return i;
	}

	/**
	 * Builds dir/name.apk and returns it only if its canonical path stays inside dir. For example,
	 * "update" gives ".../cache/update.apk", while "../x" resolves outside dir and yields null. An
	 * IOException also yields null.
	 */
	private String resolveSaveFile(File dir, String name) {
		String path = dir.getAbsolutePath() + "/" + name + ".apk";
		try {
			// The trailing separator stops a sibling directory such as "cache2" from passing the
			// prefix check.
			String base = dir.getCanonicalPath() + File.separator;
			if (new File(path).getCanonicalPath().startsWith(base)) {
				return path;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	protected void preDownload() {
		builder = new NotificationCompat.Builder(this);
		int icon = R.drawable.dratevik_logo;
		builder.setSmallIcon(icon);
		builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), icon));
		CharSequence tickerText = apkName + ".apk下载";
		builder.setContentTitle(tickerText);
		//开始下载，点击无反应  
		Intent intent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(contentIntent);
		//下载最初  
		builder.setProgress(100, 0, false);
		//发送出去  
		manager.notify(notifyFlag, builder.build());
	}

	private void download(String url) {
		HttpParams httpParams = new BasicHttpParams();
		// Connect and read each time out after 5 seconds; a longer stall throws and falls through
		// to the failure path.
		HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
		HttpConnectionParams.setSoTimeout(httpParams, 5000);
		HttpClient client = new DefaultHttpClient(httpParams);
		HttpGet get = new HttpGet(url);
		try {
			HttpResponse response = client.execute(get);

			if (response.getStatusLine().getStatusCode() == 200) {
				// The content length is -1 when the server does not send it, and the progress
				// calculation below then reports 0.
				int max = (int) response.getEntity().getContentLength();
				HttpEntity entity = response.getEntity();
				InputStream in = entity.getContent();
				FileOutputStream fos = new FileOutputStream(saveFile);
				byte[] bs = new byte[8192];
				int len = 0;
				int count = 0;
				while ((len = in.read(bs, 0, 1024)) != -1) {
					fos.write(bs, 0, len);
					count += len;
					// Uses long arithmetic to avoid int overflow. For example, count 512000 of max
					// 2048000 gives 25.
					int progress = max > 0 ? (int) (count * 100L / max) : 0;
					publishProgress(progress);
				}
				fos.close();
				// The early return means the failure post below runs only after a non-200 status
				// or an exception.
				downOver(new File(saveFile));
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 下载失败：回到主线程提示并结束服务
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				downOver(null);
			}
		});
	}

	private void downOver(File result) {
		if (result != null) {
			builder.setProgress(0, 0, true);
			builder.setContentText(apkName + ".apk 下载完成");
			Notification no = builder.build();
			// AUTO_CANCEL replaces the NO_CLEAR flag set during progress updates.
			no.flags = Notification.FLAG_AUTO_CANCEL;
			no.defaults = Notification.DEFAULT_SOUND;
			manager.notify(notifyFlag, no);
			installAPK(Uri.fromFile(result));
			manager.cancel(notifyFlag);
		} else {
			builder.setProgress(0, 0, true);
			builder.setContentText(apkName + ".apk 下载失败..");
			manager.notify(notifyFlag, builder.build());
			Toast.makeText(this, apkName + ".apk 下载失败", Toast.LENGTH_SHORT).show();
		}
		// Both the success and failure paths end the service here.
		this.stopSelf();
	}

	private void publishProgress(int progress) {
		builder.setContentText("下载进度：" + progress + "%");
		builder.setProgress(100, progress, false);
		Notification no = builder.build();
		// NO_CLEAR stops the user from dismissing the notification mid-download; this is rebuilt
		// and reposted once per chunk read.
		no.flags = Notification.FLAG_NO_CLEAR;
		manager.notify(notifyFlag, no);
	}

	private void installAPK(Uri apk) {
		Intent intents = new Intent();
		intents.setAction(Intent.ACTION_VIEW);
		intents.addCategory(Intent.CATEGORY_DEFAULT);
		intents.setType("application/vnd.android.package-archive");
		intents.setData(apk);
		// setDataAndType is required because setData and setType each clear the other field.
		intents.setDataAndType(apk, "application/vnd.android.package-archive");
		// NEW_TASK is required when starting an activity from a service context.
		intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intents);
	}

}
