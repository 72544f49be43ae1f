/*
 * Drives the app from the launcher into MainActivity and checks that values from the remote
 * settings reach App's static fields. It also checks that each of four tab buttons selects its tab
 * and shows the matching fragment. The collect tab sends a logged-out user to LoginActivityV2,
 * while a logged-in user gets the tab itself.
 */
package com.welnevan.hg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RadioButton;
import android.widget.TabHost;

import com.alibaba.fastjson.JSONObject;
import com.welnevan.hg.activities.LauncherPagerActivity;
import com.welnevan.hg.activities.LoginActivityV2;
import com.welnevan.hg.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start, the remote settings and the five tabs. */
public class StartTest extends AppTestSupport {
	@Test
	public void launcherOpensMainWithSettingsAndTabs() {
		LauncherPagerActivity splash = Robolectric.buildActivity(LauncherPagerActivity.class).setup().get();
		// The launcher moves on only after a delay, so time is advanced before the started
		// MainActivity is looked for.
		idleFor(2000);
		MainActivity main = next(splash, MainActivity.class);
		// App.app_skin being set is the sign the settings have been applied, so the comparisons
		// below run against filled fields.
		waitFor(() -> App.app_skin != null);
		JSONObject settings = shop.state().settings;
		assertEquals(settings.getJSONObject("client_env").getString("service_telphone"), App.service_telphone);
		assertEquals(settings.getJSONArray("loading_text").getString(0), App.loading_text[0]);
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		// buttons and tags are parallel arrays: buttons[i] must select the tab and fragment tagged
		// tags[i]. tab_collect is left out because its outcome depends on login.
		int[] buttons = {R.id.tab_today, R.id.tab_earn, R.id.tab_user_center, R.id.tab_home};
		String[] tags = {"tabSearch", "tabEarn", "tabUser", "tabHome"};
		for (int i = 0; i < buttons.length; i++) {
			((RadioButton) main.findViewById(buttons[i])).performClick();
			idleFor(100);
			assertEquals(tags[i], tabs.getCurrentTabTag());
			assertTrue(main.getSupportFragmentManager().findFragmentByTag(tags[i]).isVisible());
		}
		((RadioButton) main.findViewById(R.id.tab_collect)).performClick();
		// Logged out, the collect tab starts LoginActivityV2 and the current tab stays at the last
		// one selected, tabHome.
		assertEquals(LoginActivityV2.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals("tabHome", tabs.getCurrentTabTag());
	}

	@Test
	public void cartTabOpensForLoggedInUser() {
		// Logging in first lets the collect tab open in place, so nothing is started, unlike the
		// logged-out case above.
		login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.tab_collect)).performClick();
		idleFor(100);
		assertEquals("tabCollect", ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
