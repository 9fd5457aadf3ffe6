/*
 * Checks the launch path and main-screen navigation. The splash screen routes to the guide on
 * first run and to MainActivity afterwards. The guide leads either straight in or through login.
 * The main screen's footer buttons switch tabs, and a double back press closes every open screen.
 */
package com.dratevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dratevik.activity.GuidActivity;
import com.dratevik.activity.MainActivity;
import com.dratevik.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.support.v4.app.FragmentTabHost;
import com.dratevik.activity.LoginActivity;
import com.dratevik.activity.R;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends AppTest {

	@Test
	public void firstRunOpensTheGuideThenTheMainScreen() throws Exception {
		SplashActivity splash = open(SplashActivity.class);
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertEquals(GuidActivity.class.getName(), nextActivity(splash).getComponent().getClassName());

		// Opening the guide once is what makes the next splash skip it and start MainActivity with
		// first set to "true".
		open(GuidActivity.class);
		SplashActivity again = open(SplashActivity.class);
		waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		Intent main = nextActivity(again);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("true", main.getStringExtra("first"));
	}

	@Test
	public void guideLeadsToLoginOrStraightToTheMainScreen() throws Exception {
		GuidActivity guide = open(GuidActivity.class);
		click(guide, R.id.fragment_btn_experience);
		Intent main = nextActivity(guide);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("false", main.getStringExtra("first"));

		GuidActivity again = open(GuidActivity.class);
		click(again, R.id.fragment_btn_login);
		Intent login = nextActivity(again);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("107", login.getStringExtra("key"));
		// Feeding back a result for request code 107, matching the key sent to login, makes the
		// guide continue to MainActivity.
		shadowOf(again).receiveResult(login, 107, null);
		assertEquals(MainActivity.class.getName(), nextActivity(again).getComponent().getClassName());
	}

	@Test
	public void mainTabsSwitchAndBackTwiceClosesEveryScreen() throws Exception {
		// An earlier screen is opened first so the exit can be shown to finish it too.
		LoginActivity earlier = open(LoginActivity.class, "key", "105");
		MainActivity main = open(MainActivity.class, "first", "false");
		FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		click(main, R.id.footer_rbtn_me);
		waitFor(() -> main.findViewById(R.id.fragment_me_btn_exit) != null);
		// Footer buttons map to tabs 0, 1 and 2; waiting for a view of each tab's fragment covers
		// its inflation.
		assertEquals(2, tabs.getCurrentTab());
		click(main, R.id.footer_rbtn_assets);
		waitFor(() -> main.findViewById(R.id.fragment_assets_tv_recharge) != null);
		assertEquals(1, tabs.getCurrentTab());
		click(main, R.id.footer_rbtn_dratevik);
		assertEquals(0, tabs.getCurrentTab());

		// The first back press only warns by toast; the second finishes MainActivity and the login
		// screen opened before it.
		main.onBackPressed();
		assertEquals("再按一次退出钱加！", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
		assertTrue(earlier.isFinishing());
	}
}
