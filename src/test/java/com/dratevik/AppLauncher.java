/*
 * Walks the app the way a user would and prints each screen: splash, guide, an optional register
 * or login, then the main screen and its assets and me tabs. show dumps the text of every visible
 * TextView in the window. It uses AppTest's static helpers, so the 10-second waitFor limit applies
 * and a slow server ends the run with an assertion failure.
 */
package com.dratevik;

import static com.dratevik.AppTest.click;
import static com.dratevik.AppTest.open;
import static com.dratevik.AppTest.type;
import static com.dratevik.AppTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratevik.activity.GuidActivity;
import com.dratevik.activity.LoginActivity;
import com.dratevik.activity.MainActivity;
import com.dratevik.activity.R;
import com.dratevik.activity.RegisterActivity;
import com.dratevik.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric against the server that -Dapp.server names and prints what each screen
 * shows. -Dapp.user and -Dapp.password log in; -Dapp.register=<phone> asks for an SMS code, and with
 * -Dapp.code and -Dapp.password registers that phone. Not part of the test run (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void run() throws Exception {
		String user = System.getProperty("app.user"), password = System.getProperty("app.password", "");
		String phone = System.getProperty("app.register"), code = System.getProperty("app.code");
		SplashActivity splash = open(SplashActivity.class);
		show("splash", splash);
		// The wait ends once splash asks for its next screen; the guide is then opened directly
		// rather than by following that intent.
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		show("guide", open(GuidActivity.class));
		if (phone != null) {
			RegisterActivity register = open(RegisterActivity.class);
			type(register, R.id.register_et_name, phone);
			// Without a code the run stops after asking for one, and the one-second sleep lets the
			// request reach the server first.
			if (code == null) {
				click(register, R.id.register_btn_get_code);
				Thread.sleep(1000);
				System.out.println("SMS code requested for " + phone + ": read it in the server's log, then run again with -Dapp.code=<code> -Dapp.password=<password>");
				return;
			}
			type(register, R.id.register_et_receiver_code, code);
			type(register, R.id.register_et_password, password);
			type(register, R.id.register_et_password_sure, password);
			click(register, R.id.register_btn_next);
			// Either a toast, from local validation or the server, or a started activity ends the
			// wait, and the print says which happened.
			waitFor(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(register).peekNextStartedActivity() != null);
			System.out.println(shadowOf(register).peekNextStartedActivity() != null ? "registered and logged in" : "register: " + ShadowToast.getTextOfLatestToast());
		} else if (user != null) {
			// The same "107" key the login tests use; if no password property is given, the
			// password is empty.
			LoginActivity login = open(LoginActivity.class, "key", "107");
			type(login, R.id.login_et_name, user);
			type(login, R.id.login_et_password, password);
			click(login, R.id.login_btn_ok);
			waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
			System.out.println("login: " + ShadowToast.getTextOfLatestToast());
		}
		// Opened with "first" set to "false", as the other tests open the main screen.
		MainActivity main = open(MainActivity.class, "first", "false");
		settle();
		show("home tab", main);
		for (int tab : new int[] { R.id.footer_rbtn_assets, R.id.footer_rbtn_me }) {
			click(main, tab);
			settle();
			// Each tab is labelled with its radio button's own text, so the output names tabs as
			// the app shows them.
			show(((TextView) main.findViewById(tab)).getText() + " tab", main);
		}
	}

	/** Lets the screen's requests come back for three seconds. */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			Thread.sleep(100);
			// An always-true condition makes waitFor just drain the main looper once, delivering
			// answers that arrived during the sleep.
			waitFor(() -> true);
		}
	}

	private static void show(String screen, Activity activity) {
		StringBuilder sb = new StringBuilder();
		collect(activity.getWindow().getDecorView(), sb);
		System.out.println("== " + screen + " (" + activity.getClass().getSimpleName() + "):" + sb);
	}

	private static void collect(View view, StringBuilder sb) {
		// A hidden or gone view is skipped together with all its children, so only what a user
		// could see is printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and EditTexts are TextViews too, so their labels and typed input appear; empty
		// text is left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(" | ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}
}
