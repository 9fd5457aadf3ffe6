/*
 * Exercises MainActivity end to end: each test opens the screen, polls until server answers land,
 * then asserts on views, toasts, dialogs and the activities or services the screen starts. One
 * test reads the product figures, turns the pager with a synthetic swipe and snaps the slider.
 * Others cover the yield dialog, the login gate on the buy buttons and the update check, whose
 * download runs through DownInstallApkService. Tests that need other server data restart the
 * server before the step that fetches it.
 */
package com.dratevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.SeekBar;

import com.dratevik.activity.LoginActivity;
import com.dratevik.activity.MainActivity;
import com.dratevik.activity.R;
import com.dratevik.activity.dratevik.BuyActivity;
import com.dratevik.service.DownInstallApkService;
import com.example.flingpage.DefinedScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class HomeTest extends AppTest {

	@Test
	public void homeTabShowsTheProductAndItsTwoPages() throws Exception {
		MainActivity main = open(MainActivity.class, "first", "false");
		// Both figures arrive from the server after creation, so the test polls for them before
		// checking the three-item grid and the first of two pages.
		waitFor(() -> "50000".equals(text(main, R.id.dratevik_tv_ketoujine)));
		waitFor(() -> "17.5".equals(text(main, R.id.fragment_dratevik_tv_num_show)));
		assertEquals(3, ((GridView) main.findViewById(R.id.fragment_dratevik_gridview)).getAdapter().getCount());
		assertEquals("1/2", text(main, R.id.text_page));

		DefinedScrollView pages = (DefinedScrollView) main.findViewById(R.id.definedview);
		// Synthesizes a leftward swipe from 90% to 10% of the view's width over 100 ms, with all
		// events sharing one down time, which must turn the pager to its second page.
		long t = SystemClock.uptimeMillis();
		int w = pages.getWidth();
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, 10, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, w * 0.5f, 10, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, w * 0.1f, 10, 0));
		assertEquals("2/2", text(main, R.id.text_page));

		SeekBar seekBar = (SeekBar) main.findViewById(R.id.seekBar);
		// Each pair is a progress set by code and the value it must snap to once tracking stops;
		// every asserted value is the nearest multiple of 25, so 30 becomes 25 and 40 becomes 50,
		// and the matching figure is what the screen must then show.
		int[][] snaps = { { 5, 0 }, { 30, 25 }, { 40, 50 }, { 70, 75 }, { 95, 100 } };
		String[] figures = { "50.00", "425.00", "1150.00", "2175.00", "3500.00" };
		for (int i = 0; i < snaps.length; i++) {
			seekBar.setProgress(snaps[i][0]);
			// setProgress from code ends no drag, so the stop callback is invoked directly to
			// trigger the snap and the figure update.
			shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
			assertEquals(snaps[i][1], seekBar.getProgress());
			assertEquals(figures[i], text(main, R.id.fargment_dratevik_tv_shownum1));
		}
	}

	@Test
	public void yieldDialogShowsItsArtAndCloses() throws Exception {
		MainActivity main = open(MainActivity.class, "first", "false");
		// Tapping the panel must open a dialog whose root has a background set; tapping its text
		// view must dismiss it.
		click(main, R.id.fragment_dratevik_layout_fuhenianhuashouyi);
		AlertDialog dialog = latestDialog();
		assertNotNull(dialog.getWindow().findViewById(R.id.dialog_root).getBackground());
		dialog.getWindow().findViewById(R.id.dialog_fragment_dratevik_tv).performClick();
		assertTrue(!dialog.isShowing());
	}

	@Test
	public void buyButtonsNeedALogin() throws Exception {
		MainActivity main = open(MainActivity.class, "first", "false");
		// Logged out, the first buy button only warns by toast and opens LoginActivity with key
		// "103"; after logging in, a fresh screen's second button goes straight to BuyActivity.
		click(main, R.id.dratevik_btn_ok1);
		assertEquals("请您先进行登录", ShadowToast.getTextOfLatestToast());
		Intent login = nextActivity(main);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("103", login.getStringExtra("key"));

		logIn("13800138000", "abc123");
		MainActivity loggedIn = open(MainActivity.class, "first", "false");
		click(loggedIn, R.id.dratevik_btn_ok2);
		assertEquals(BuyActivity.class.getName(), nextActivity(loggedIn).getComponent().getClassName());
	}

	@Test
	public void newerVersionIsDownloadedAndOfferedForInstall() throws Exception {
		// With first set to "true" the screen checks for an update on start; the dialog shows the
		// server's release note, and accepting it starts the download service with apkName set.
		MainActivity main = open(MainActivity.class, "first", "true");
		waitFor(() -> latestDialog() != null && latestDialog().isShowing());
		assertEquals("新版本：修复已知问题", message(latestDialog()));
		press(DialogInterface.BUTTON_POSITIVE);
		Intent service = shadowOf(main).getNextStartedService();
		assertEquals(DownInstallApkService.class.getName(), service.getComponent().getClassName());
		assertEquals("DrateVik", service.getStringExtra("apkName"));

		// Robolectric only records started services, so the service is built and its start command
		// run by hand.
		DownInstallApkService downloader = Robolectric.buildService(DownInstallApkService.class, service).create().get();
		downloader.onStartCommand(service, 0, 1);
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The saved file must hold exactly the stub the server serves for the update, compared as
		// text.
		File apk = new File(downloader.getExternalCacheDir(), "DrateVik.apk");
		assertEquals(new String(Files.readAllBytes(new File("stubs/update.apk").toPath())), new String(Files.readAllBytes(apk.toPath())));

		server.stop(); // a download that fails says so and stops the service
		// A second instance started while the server is down must report the failure by toast and
		// stop itself.
		DownInstallApkService failing = Robolectric.buildService(DownInstallApkService.class, service).create().get();
		failing.onStartCommand(service, 0, 2);
		waitForToast("DrateVik.apk 下载失败");
		assertTrue(shadowOf(failing).isStoppedBySelf());
	}

	@Test
	public void sameVersionIsReportedAsLatest() throws Exception {
		// Serving 1.0.2, the installed version, must make the manual check on the me tab report
		// that the app is up to date.
		restartServer(data -> data.replace("version|1.0.3|", "version|1.0.2|"));
		logIn("13800138000", "abc123");
		MainActivity main = open(MainActivity.class, "first", "false");
		click(main, R.id.footer_rbtn_me);
		waitFor(() -> main.findViewById(R.id.fragment_me_layout_checkversion) != null);
		click(main, R.id.fragment_me_layout_checkversion);
		waitForToast("当前是最新版本！");
		// versions compare part by part as numbers: 1.0.10 is newer than 1.0.2
		restartServer(data -> data.replace("version|1.0.3|", "version|1.0.10|"));
		// Plain string comparison would rank 1.0.10 below 1.0.2, so the update dialog appearing
		// proves the comparison is numeric.
		click(main, R.id.fragment_me_layout_checkversion);
		waitFor(() -> latestDialog() != null && latestDialog().isShowing());
	}
}
