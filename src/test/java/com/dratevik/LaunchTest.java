package com.dratevik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dratevik.activity.GuidActivity;
import com.dratevik.activity.MainActivity;
import com.dratevik.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends AppTest {

	@Test
	public void firstRunOpensTheGuideThenTheMainScreen() throws Exception {
		SplashActivity splash = open(SplashActivity.class);
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertEquals(GuidActivity.class.getName(), nextActivity(splash).getComponent().getClassName());

		open(GuidActivity.class);
		SplashActivity again = open(SplashActivity.class);
		waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		Intent main = nextActivity(again);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("true", main.getStringExtra("first"));
	}
}
