/*
 * Tests two main-screen behaviours under Robolectric. A user whose token is "stale" taps the
 * user-center tab, and the test waits for the login screen to be started. A guest ticks and then
 * unticks the favourite box on the first home list row, and the product id is added to, then
 * removed from, the local favourites.
 */
package com.welnevan.hg;

import static org.junit.Assert.*;

import android.widget.CheckBox;
import android.widget.RadioButton;

import com.welnevan.hg.activities.LoginActivityV2;
import com.welnevan.hg.activities.MainActivity;
import com.welnevan.hg.bean.user.UserBean;
import com.welnevan.hg.model.search.Search;
import com.welnevan.hg.utils.AppUtil;
import com.welnevan.hg.view.CustomListView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The two ways to the server that every screen rests on. */
public class ServerLinkTest extends AppTestSupport {
	@Test
	public void staleTokenOpensLogin() {
		UserBean user = new UserBean();
		user.uid = "10001";
		user.token = "stale";
		// Set before the activity is built, so MainActivity starts with this user as logged in.
		App.currentUserBean = user;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.tab_user_center)).performClick();
		// The peek leaves the started intent in place, so each poll can check it again.
		waitFor(() -> org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null
				&& LoginActivityV2.class.getName().equals(org.robolectric.Shadows.shadowOf(main)
						.peekNextStartedActivity().getComponent().getClassName()));
	}

	@Test
	public void loggedOutFavouriteIsKeptLocally() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> main.findViewById(R.id.home_customListView1) != null);
		CustomListView list = (CustomListView) main.findViewById(R.id.home_customListView1);
		// With one header, the list needs at least three items, so the first row after the headers
		// has loaded.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + 1);
		int row = list.getHeaderViewsCount();
		Search item = (Search) list.getAdapter().getItem(row);
		CheckBox fav = (CheckBox) list.getAdapter().getView(row, null, list).findViewById(R.id.right_collect_checkBox);
		fav.setChecked(true);
		// Checked without waiting, so the guest path must store the id synchronously.
		assertTrue(AppUtil.getLocalCollProdIds().contains(item.getProduct_id()));
		// A null convertView makes a new row, bound to the item's state after the first toggle.
		fav = (CheckBox) list.getAdapter().getView(row, null, list).findViewById(R.id.right_collect_checkBox);
		fav.setChecked(false);
		assertFalse(AppUtil.getLocalCollProdIds().contains(item.getProduct_id()));
	}
}
