package com.welnevan.hg;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.welnevan.hg.activities.MainActivity;
import com.welnevan.hg.activities.common.CommDialogActivity;
import com.welnevan.hg.bean.user.UserBean;
import com.welnevan.hg.utils.AppUtil;
import com.welnevan.hg.utils.SpUtil;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import shopstub.ShopServer;
import shopstub.User;

/** Base of the app's tests: the shop stand-in runs with its seed state, the app runs in Robolectric. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
	protected ShopServer shop;

	@Before
	public void startShop() {
		shop = ShopServer.start();
		shop.reset();
	}

	/** Each test is a new run of the app: its singletons are dropped before the next one starts. */
	@After
	public void endProcess() throws Exception {
		// Answers still on their way belong to this test's screens: let them arrive now.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		for (String name : new String[] {"spUtil", "sp", "edit"}) {
			Field field = SpUtil.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
		MainActivity.mHandler = null;
		App.dbUtils = null;
		AppUtil.LIST_VIEW_MODE = 0;
		CommDialogActivity.commDialogActivity = null;
	}

	/** Logs the seeded user (13800000000) in, as a saved login from an earlier run of the app. */
	protected UserBean login() {
		User seeded = shop.state().userByMobile("13800000000");
		seeded.token = "token-" + seeded.uid;
		UserBean user = new UserBean();
		user.uid = seeded.uid;
		user.token = seeded.token;
		user.mobile = seeded.mobile;
		SpUtil.getInstance(RuntimeEnvironment.getApplication()).saveLoginData(user);
		App.currentUserBean = user;
		return user;
	}

	/** Runs the main looper until the condition holds (network answers arrive on worker threads). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue("timed out waiting", condition.getAsBoolean());
	}

	/** Lets replies already asked for arrive where the screen shows no sign of them. */
	protected static void settle() {
		long end = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	/** Advances the main looper's clock. */
	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Starts the activity that the given one started last, as Android would. */
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity started", intent != null);
		assertTrue("started " + intent.getComponent(), expected.getName().equals(intent.getComponent().getClassName()));
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** The texts of the visible text views under a view. */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
