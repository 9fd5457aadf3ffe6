/*
 * Base class for the Robolectric tests. Before each test it starts a BackendServer from the seed
 * file and points the app.server property at it, and after the test it stops the server. Static
 * helpers act as a user would (type, click, press, pull) and then idle the main looper so the work
 * the app posted there runs before the test looks. waitFor polls so the app's background threads
 * can finish. logIn, closeBeforeTheAnswer and the list helpers build on these.
 */
package com.dratevik;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.dratevik.activity.LoginActivity;
import com.dratevik.activity.MainActivity;
import com.dratevik.activity.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.File;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Runs each test against a fresh backend replacement on this machine, as the app.server setting points. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected BackendServer server;

	@Before
	public void startServer() throws Exception {
		server = new BackendServer(new File("stubs/backend-data.txt"));
		// Port 0 lets start pick a free port, and the number it returns goes into the URL the app
		// reads.
		System.setProperty("app.server", "http://127.0.0.1:" + server.start(0));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Restarts the backend on the seed data as edited, e.g. to add lines. */
	protected void restartServer(java.util.function.UnaryOperator<String> edit) throws Exception {
		server.stop();
		// The edited data is written under target, leaving the seed file untouched, and the new
		// server gets a new port, so app.server is set again.
		File data = new File("target/backend-data-test.txt");
		java.nio.file.Files.write(data.toPath(), edit.apply(new String(java.nio.file.Files.readAllBytes(
				new File("stubs/backend-data.txt").toPath()), "UTF-8")).getBytes("UTF-8"));
		server = new BackendServer(data);
		System.setProperty("app.server", "http://127.0.0.1:" + server.start(0));
	}

	/** Logs in through the login screen, which stores the session the other screens send. */
	protected static void logIn(String phone, String password) throws InterruptedException {
		LoginActivity login = open(LoginActivity.class, "key", "105");
		type(login, R.id.login_et_name, phone);
		type(login, R.id.login_et_password, password);
		click(login, R.id.login_btn_ok);
		// Only a successful login finishes the screen, so a refused one makes this wait fail with
		// an assertion.
		waitFor(login::isFinishing);
	}

	/** Presses a button of the latest dialog; the dialog hands the press on through the main looper. */
	protected static void press(int which) {
		latestDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	protected static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	/** Runs the main looper until the condition holds, while the app's background threads work. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The deadline is 10 seconds; each pass runs posted work, checks the condition, then
		// sleeps 20 ms so background threads can progress.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		// One last check after the deadline, so a condition that turned true during the final
		// sleep still passes.
		assertTrue("timed out waiting", condition.getAsBoolean());
	}

	protected static void waitForToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static <T extends Activity> T open(Class<T> cls, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		// Extras come as key, value pairs, and an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return open(cls, intent);
	}

	protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup takes the activity through create, start and resume and makes it visible, so its
		// views exist when this returns.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Opens the main screen on a tab, then closes it before the tab's login answer arrives. */
	protected void closeBeforeTheAnswer(int tab) throws InterruptedException {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("first", "false")).setup();
		synchronized (server) { // the backend answers one request at a time, so it waits for the lock
			click(main.get(), tab);
			// The screen is destroyed while the lock is held, so it is gone before the backend can
			// send its answer.
			main.pause().stop().destroy();
		}
		// Once the lock is released the answer arrives; the sleep and idle deliver it to the
		// destroyed screen, which must not crash.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static Intent nextActivity(Activity activity) {
		// Unlike peek, this removes the intent from the queue, so a second call returns the next
		// one or null.
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * The text is set directly without key events, so key listeners do not fire while TextWatchers
	 * do.
	 */
	protected static void type(Activity activity, int id, String value) {
		((TextView) activity.findViewById(id)).setText(value);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A user's pull on a pull-to-refresh view: it calls the listener the screen registered. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected static void pull(View view) throws Exception {
		// Reads the library's private listener field and throws NoSuchFieldException if no field
		// of that name exists.
		java.lang.reflect.Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		listener.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener) listener.get(view)).onRefresh((PullToRefreshBase) view);
	}

	/** The rows a list shows, leaving out the pull-to-refresh header and footer. */
	protected static int rows(ListView list) {
		// A list's adapter counts headers and footers too: 12 adapter items with one header and
		// one footer are 10 rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The view of row i, as the list's adapter builds it. */
	protected static View row(ListView list, int i) {
		// A null convertView makes the adapter build a new view on every call, so two calls return
		// two separate views.
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}
}
