/*
 * Builds activities through Robolectric from an explicit intent, drives their views and checks
 * what appears. The start helper keeps any extras a test puts on the intent. The shown helper
 * finds the tab fragment that currently fills the home screen's container, so the tab test can
 * wait on it after each click.
 */
package com.welnevan.hg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.welnevan.hg.activities.HomeRrecordDetailActivity;
import com.welnevan.hg.activities.SubjectListActivity;
import com.welnevan.hg.fragments.CollectFragment;
import com.welnevan.hg.fragments.HomeFragment;
import com.welnevan.hg.fragments.RedPacketFragment;
import com.welnevan.hg.fragments.UserCenterFragmentV3;
import com.welnevan.hg.fragments.product.TeMaiFragment;
import com.welnevan.home.activity.HomeActivity;

/** Screens of other versions that nothing navigates to, started by intent as Android would. */
public class OtherVersionTest extends AppTestSupport {

	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setClass fills in the component on the caller's own intent, so extras already put on it
		// reach the activity. setup runs the lifecycle up to visible before get returns the
		// instance.
		return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	/** The one tab fragment on screen, or null (HomeFragment's pages share the manager, inside it). */
	private static Fragment shown(FragmentActivity activity) {
		// Only a fragment whose view sits directly in fragment_container counts, so visible pages
		// nested deeper are skipped. The assertion fails the test if two fragments qualify.
		Fragment shown = null;
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			// isVisible is checked first and is true only when the fragment has a view attached,
			// so getView is not null when it is dereferenced.
			if (f.isVisible() && f.getView().getParent() == activity.findViewById(R.id.fragment_container)) {
				assertTrue("two tabs on screen", shown == null);
				shown = f;
			}
		}
		return shown;
	}

	@Test
	public void homeActivityShowsItsTabs() {
		HomeActivity home = start(HomeActivity.class, new Intent());
		// Each tab is awaited through waitFor rather than checked right after the click, so the
		// switch may land after the click returns.
		waitFor(() -> shown(home) instanceof HomeFragment);
		Fragment first = shown(home);
		first.getView().findViewById(R.id.more_category_framelayout).performClick();
		// The popup is the application shadow's latest popup window, that is, the one the
		// more-category click opened.
		PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		more.getContentView().findViewById(R.id.rl_more).performClick();
		// Clicking rl_more inside the popup must dismiss it.
		assertFalse(more.isShowing());
		home.findViewById(R.id.rb_search).performClick();
		waitFor(() -> shown(home) instanceof TeMaiFragment);
		home.findViewById(R.id.rb_collect).performClick();
		waitFor(() -> shown(home) instanceof CollectFragment);
		home.findViewById(R.id.rb_money).performClick();
		waitFor(() -> shown(home) instanceof RedPacketFragment);
		home.findViewById(R.id.rb_my).performClick();
		waitFor(() -> shown(home) instanceof UserCenterFragmentV3);
		home.findViewById(R.id.rb_home).performClick();
		// Comparing against the same instance rather than the type checks that the home tab reuses
		// the fragment first shown instead of creating a new one.
		waitFor(() -> shown(home) == first);
	}

	@Test
	public void recordDetailShowsTheItemMenu() {
		HomeRrecordDetailActivity detail = start(HomeRrecordDetailActivity.class, new Intent());
		CheckBox collect = (CheckBox) detail.findViewById(R.id.right_collect_checkBox);
		assertTrue(collect.isShown());
		assertEquals("收藏", collect.getText().toString());
	}

	@Test
	public void subjectListShowsTheBannerWhenAsked() {
		// The titleImageViewIsShow extra set to true asks the screen to add its banner to the
		// list.
		SubjectListActivity subject = start(SubjectListActivity.class, new Intent().putExtra("titleImageViewIsShow", true));
		ListView list = (ListView) subject.findViewById(R.id.subject_customListView);
		// CustomListView's own pull header, then the banner.
		assertEquals(2, list.getHeaderViewsCount());
	}
}
