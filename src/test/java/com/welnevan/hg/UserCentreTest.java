/*
 * Exercises the "me" tab of MainActivity and the screens it opens, against server state seeded and
 * inspected through shop.state(). Each test prepares that state, usually logs in, drives views by
 * clicks, result intents, touch events and broadcasts, then checks views, started intents, toasts,
 * dialogs, notifications and the server state again. Helpers read dialog text from started
 * CommDialogActivity intents, unwrap list adapters and call JavaScript bridge methods by
 * reflection. restoreLinks puts back the static help and about URLs after every test, since
 * logging in can overwrite them.
 */
package com.welnevan.hg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.welnevan.hg.activities.ContactCustomerActivity;
import com.welnevan.hg.activities.IWantSpeackActivity;
import com.welnevan.hg.activities.InstallActivityV3;
import com.welnevan.hg.activities.LoginActivityV2;
import com.welnevan.hg.activities.MainActivity;
import com.welnevan.hg.activities.MyMessageActivity;
import com.welnevan.hg.activities.common.CommDialogActivity;
import com.welnevan.hg.activities.common.CommShareActivity;
import com.welnevan.hg.activities.common.CommWebViewActivity;
import com.welnevan.hg.activities.product.ProductDetailActivity;
import com.welnevan.hg.activities.usercenter.UserCenterMyRedPacketsActivity;
import com.welnevan.hg.activities.usercenter.UserCenterWithDrawActivity;
import com.welnevan.hg.bean.WebDetailBean;
import com.welnevan.hg.model.usercenter.RedPacketModel;
import com.welnevan.hg.receiver.SignInRemindReceiver;
import com.welnevan.hg.utils.Const;
import com.welnevan.hg.utils.HttpConstants;
import com.welnevan.hg.utils.SpUtil;
import com.welnevan.hg.view.CustomExpandableListView;
import com.welnevan.hg.view.CustomListView;
import com.welnevan.hg.view.UpdateDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Stream;

import shopstub.Message;
import shopstub.User;

/** User centre, avatar, red packets and withdraw, messages, settings, feedback, help, push, update prompt. */
public class UserCentreTest extends AppTestSupport {
	/**
	 * The built-in links are captured when the class loads, before any test can overwrite the
	 * static fields.
	 */
	private static final String HELP = HttpConstants.WEB_URL_HELP;
	private static final String ABOUT = HttpConstants.WEB_URL_ABOUT;

	/** get_user_info replaces the help and about links for the rest of the run: back to the built-in ones. */
	@After
	public void restoreLinks() {
		HttpConstants.WEB_URL_HELP = HELP;
		HttpConstants.WEB_URL_ABOUT = ABOUT;
	}

	/** MainActivity with the "me" tab shown. */
	private static MainActivity userCentre() {
		// The tab content is built on selection, so rl_unlogin is waited for after the click; it
		// exists both logged in and logged out.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.tab_user_center)).performClick();
		waitFor(() -> main.findViewById(R.id.rl_unlogin) != null);
		return main;
	}

	/** The content of the last CommDialogActivity the activity started (prompts and messages), null when none. */
	private static String lastDialog(Activity from) {
		// Drains every started intent in order, so a later call only sees activities started after
		// this one; the last CommDialogActivity's content wins and other activities are skipped.
		String text = null;
		for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
			// Intents built with only an action, such as ACTION_PICK, have no component, so the
			// null check keeps them from throwing.
			if (CommDialogActivity.class.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName())) {
				text = i.getStringExtra("content");
			}
		}
		return text;
	}

	private static boolean isBlue(Bitmap b) {
		// Samples the centre pixel only: a bitmap erased to Color.BLUE gives blue 255 and red 0,
		// which passes.
		int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		return Color.blue(c) > 200 && Color.red(c) < 50;
	}

	private static String text(Activity a, int id) {
		// Casts without a check, so id must be a TextView or a subclass such as EditText in a's
		// current layout.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static boolean shown(Activity a, int id) {
		// Checks the view's own visibility only, not its parents', and throws if id is not in the
		// layout.
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Logged out the page offers login; logged in it shows the account, both badges and the skin's menu titles. */
	@Test
	public void accountSummary() {
		// Logged out first: the login row is shown, the red packet block is not, and tapping the
		// row starts LoginActivityV2.
		MainActivity out = userCentre();
		assertTrue(shown(out, R.id.rl_unlogin));
		assertFalse(shown(out, R.id.ll_user_redpackets_info));
		out.findViewById(R.id.rl_unlogin).performClick();
		assertEquals(LoginActivityV2.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

		login();
		// A new MainActivity is built after login so the page is laid out for the logged-in user.
		MainActivity main = userCentre();
		// The counts and the red packet block fill in separately, so all three are waited for
		// before any is read.
		waitFor(() -> text(main, R.id.tv_order_total_count).length() > 0 && shown(main, R.id.ll_user_redpackets_info)
				&& text(main, R.id.tv_unreadmessage_num).length() > 0);
		assertEquals("13800000000", text(main, R.id.tv_user_name));
		assertEquals("普通会员", text(main, R.id.tv_user_leavel));
		assertEquals("5.00元", text(main, R.id.tv_my_redpackets_values));
		assertEquals("我的红包", text(main, R.id.tv_my_redpackets_text));
		assertEquals("1", text(main, R.id.tv_unreadmessage_num));
		assertEquals("1", text(main, R.id.tv_order_total_count));
		assertEquals("账户管理", text(main, R.id.tv_account));
		assertEquals("咨询电话", text(main, R.id.tv_const));
		assertFalse(shown(main, R.id.rl_unlogin));
		// Layout order: the level text sits below the user name, not beside it.
		assertTrue(main.findViewById(R.id.tv_user_leavel).getTop() >= main.findViewById(R.id.tv_user_name).getBottom());
		View page = (View) main.findViewById(R.id.rl_login).getParent();
		// The back button belongs to the page holding rl_login; on this top-level tab it stays
		// gone.
		assertEquals(View.GONE, page.findViewById(R.id.iv_comm_back).getVisibility());
	}

	/** The picked and cropped picture goes up by submit_upload_user_head and the avatar shows it from the answer. */
	@Test
	public void changeAvatar() {
		login();
		MainActivity main = userCentre();
		waitFor(() -> shown(main, R.id.ll_user_redpackets_info));
		// Tapping the avatar opens a popup menu; choosing the gallery item closes it and starts an
		// ACTION_PICK intent.
		main.findViewById(R.id.ci_user_image_head).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		menu.getContentView().findViewById(R.id.pickPhotoText).performClick();
		assertFalse(menu.isShowing());
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Feeding the picked image URI back to main makes it ask for a crop next.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(main).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop answer carries a 190x190 bitmap painted solid blue, so isBlue can later tell
		// that the avatar shows this very picture.
		Bitmap cropped = Bitmap.createBitmap(190, 190, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.BLUE);
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		waitFor(() -> "头像上传成功".equals(lastDialog(main)));
		// The server has recorded a head URL for uid 10001; the avatar then has to show the
		// uploaded blue picture.
		String head = shop.state().userByUid("10001").head;
		assertEquals("http://shop.example/img/head10001_1.jpg", head);
		ImageView avatar = (ImageView) main.findViewById(R.id.ci_user_image_head);
		waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable && isBlue(((BitmapDrawable) avatar.getDrawable()).getBitmap()));
	}

	/** Red packets page by page (below the minimum no withdrawal); the bonus account, withdrawn through the withdraw page, then reloaded. */
	@Test
	public void redPacketsBonusAndWithdraw() {
		User u = shop.state().userByUid("10001");
		// User 10001 gets type MENGZHU and a bonus of 30.00 before login, and the user centre
		// shows that bonus as 30.00元.
		u.user_type = "MENGZHU";
		u.fenhong = "30.00";
		// Eleven ledger rows of 0.50 each (i from 10 to 20): the first load shows 11 adapter rows,
		// a summary row at 0 plus ten entries with number 20 first, and loading more brings the
		// count to 12.
		for (int i = 10; i <= 20; i++) {
			JSONObject row = new JSONObject();
			row.put("uid", "10001");
			row.put("withdraw_type", 1);
			row.put("type_desc", "购物返红包" + i);
			row.put("status_desc", "已到账");
			row.put("money", "0.50");
			row.put("create_time", "2024-05-" + i + " 10:00");
			shop.state().redLedger.add(row);
		}
		login();
		MainActivity main = userCentre();
		waitFor(() -> "30.00元".equals(text(main, R.id.tv_my_bonus_values)));
		main.findViewById(R.id.ll_user_redpackets).performClick();
		UserCenterMyRedPacketsActivity red = next(main, UserCenterMyRedPacketsActivity.class);
		CustomListView list = (CustomListView) red.findViewById(R.id.cl_my_redpackets);
		waitFor(() -> rows(list).getCount() == 11);
		assertEquals("我的红包", text(red, R.id.text_user_public_title));
		assertTrue(texts(rows(list).getView(0, null, list)).containsAll(Arrays.asList("红包明细", "5.00元", "满10元可提现")));
		assertEquals("购物返红包20", ((RedPacketModel) rows(list).getItem(1)).type_desc);
		// Selecting the second-to-last row and then reporting an idle scroll state is what makes
		// the list ask for the next page.
		list.setSelection(list.getCount() - 2);
		idleFor(100);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> rows(list).getCount() == 12);
		// The red packet total is 5.00, below the 10 named in the summary row, so the withdraw
		// button answers with that text as a dialog instead of opening the withdraw page.
		rows(list).getView(0, null, list).findViewById(R.id.bt_withdraw).performClick();
		assertEquals("满10元可提现", lastDialog(red));

		// The bonus entry reuses UserCenterMyRedPacketsActivity; its list starts with only the
		// summary row, holding 30.00.
		main.findViewById(R.id.ll_user_bouns).performClick();
		UserCenterMyRedPacketsActivity bonus = next(main, UserCenterMyRedPacketsActivity.class);
		CustomListView bonusList = (CustomListView) bonus.findViewById(R.id.cl_my_redpackets);
		waitFor(() -> rows(bonusList).getCount() == 1);
		View head = rows(bonusList).getView(0, null, bonusList);
		assertTrue(texts(head).containsAll(Arrays.asList("分红明细", "30.00元")));
		head.findViewById(R.id.bt_withdraw).performClick();
		UserCenterWithDrawActivity withdraw = next(bonus, UserCenterWithDrawActivity.class);
		waitFor(() -> shown(withdraw, R.id.ll_withdraw_content));
		assertEquals("分红提现", text(withdraw, R.id.text_user_public_title));
		assertEquals("可提现金额：¥30.00", text(withdraw, R.id.tv_withdraw_can_money));
		// Withdraws 20 of the 30.00 bonus, so the server balance becomes 30.00 - 20 = 10.00 and a
		// withdrawal record keeps the account.
		fill(withdraw, "20", "pay@example.com", "张三", "11010119900307001X");
		withdraw.findViewById(R.id.bt_comm_bottom).performClick();
		waitFor(withdraw::isFinishing);
		// The page finishes with RESULT_CANCELED, and that is the result handed back to bonus
		// below, which is enough for it to reload.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(withdraw).getResultCode());
		assertEquals("10.00", u.fenhong);
		assertEquals("pay@example.com", shop.state().withdrawals.get(0).getString("alipay_account"));
		shadowOf(bonus).receiveResult(withdraw.getIntent(), shadowOf(withdraw).getResultCode(), null);
		// After the reload the list holds the summary row, now 10.00, plus one entry of -20.00 for
		// the withdrawal.
		waitFor(() -> rows(bonusList).getCount() == 2);
		assertTrue(texts(rows(bonusList).getView(0, null, bonusList)).contains("10.00元"));
		assertEquals("-20.00", ((RedPacketModel) rows(bonusList).getItem(1)).money);
	}

	/** Withdraw rules: the amount between the page's minimum and the balance, and a valid ID card number; nothing is sent otherwise. */
	@Test
	public void withdrawAmountChecks() {
		// A red packet balance of 25.00 sets up the cases below: 30 is over the balance, 5 under
		// the minimum of 10, and 0 is not positive.
		shop.state().userByUid("10001").red_money = "25.00";
		login();
		// with_type 1 is passed in the intent; the balance checked afterwards is red_money.
		UserCenterWithDrawActivity withdraw = Robolectric.buildActivity(UserCenterWithDrawActivity.class,
				new Intent().putExtra("with_type", 1)).setup().get();
		waitFor(() -> shown(withdraw, R.id.ll_withdraw_content));
		String[][] refused = {{"30", "提现金额不能超过可提现金额"}, {"5", "最低提现10元"}, {"0", "提现金额必须大于0"}};
		for (String[] r : refused) {
			fill(withdraw, r[0], "pay@example.com", "张三", "11010119900307001X");
			withdraw.findViewById(R.id.bt_comm_bottom).performClick();
			// Each case waits for its own toast text, so an earlier refusal cannot satisfy a later
			// case.
			waitFor(() -> r[1].equals(ShadowToast.getTextOfLatestToast()));
		}
		// 10 is within both bounds, so only the four-character ID number is left to be refused.
		fill(withdraw, "10", "pay@example.com", "张三", "1234");
		withdraw.findViewById(R.id.bt_comm_bottom).performClick();
		waitFor(() -> "身份证号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
		// Nothing reached the server: the page stays open, red_money is unchanged and no
		// withdrawal was recorded.
		assertFalse(withdraw.isFinishing());
		assertEquals("25.00", shop.state().userByUid("10001").red_money);
		assertTrue(shop.state().withdrawals.isEmpty());
	}

	/**
	 * Sets the four withdraw fields in one go; each call overwrites the earlier values, so a test
	 * can refill the form between attempts.
	 */
	private static void fill(Activity a, String money, String account, String name, String idcard) {
		((EditText) a.findViewById(R.id.et_withdraw_money)).setText(money);
		((EditText) a.findViewById(R.id.et_alipay_account)).setText(account);
		((EditText) a.findViewById(R.id.et_alipay_realname)).setText(name);
		((EditText) a.findViewById(R.id.et_alipay_idcard)).setText(idcard);
	}

	/** The rows of a list without its header and footer views. */
	private static ListAdapter rows(ListView list) {
		// A list with header or footer views hands out a HeaderViewListAdapter; unwrapping keeps
		// row indices and counts free of them.
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Tab 3 opens the red-packet page for the user; pulling reloads it; its welnevan bridge opens login and the invite share. */
	@Test
	public void redPacketPage() throws Exception {
		login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.tab_earn)).performClick();
		// The tab's content is created on selection, so wv_webview only exists after the click.
		waitFor(() -> main.findViewById(R.id.wv_webview) != null);
		PullToRefreshWebView pull = (PullToRefreshWebView) main.findViewById(R.id.wv_webview);
		WebView web = pull.getRefreshableView();
		String url = shadowOf(web).getLastLoadedUrl();
		// uid, token and version travel in the query string; after login() user 10001 carries
		// token-10001.
		assertEquals("https://m.redshop.example/red/get_red.html?&uid=10001&token=token-10001&version=1.0", url);
		// Fetching the same URL shows what the page holds, such as the 5.00 balance and the script
		// that calls the bridge.
		String page = fetch(url);
		assertTrue(page.contains("我的红包 5.00 元"));
		// The WebView engine reports the page loaded.
		shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
		shadowOf(web).getWebViewClient().onPageFinished(web, url);

		shadowOf(web).performSuccessfulPageLoadClientCallbacks();
		// The first child of the pull view is taken as the refresh header; its height shows
		// whether a refresh is running.
		View header = pull.getChildAt(0);
		long t = SystemClock.uptimeMillis();
		// A drag from y=10 down to y=500 in four events 50 ms apart: down, two moves, then up at
		// 500.
		float[] ys = {10, 60, 500, 500};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < ys.length; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0));
		}
		// Just after release the header is open and the same URL is loaded again; once the reload
		// ends the header closes to height 0.
		assertTrue(header.getLayoutParams().height > 0);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		waitFor(() -> header.getLayoutParams().height == 0);

		// welnevan is the name the page's script uses for the bridge, as in the shareInvite call
		// it contains.
		Object bridge = shadowOf(web).getJavascriptInterface("welnevan");
		// shareInvite takes a description and a URL and starts CommShareActivity with the URL in
		// the url extra.
		call(bridge, "shareInvite", "邀请好友注册，一起领红包", "http://m.shop.example/app/dl.html?invite=HG10001");
		Intent shared = shadowOf(main).getNextStartedActivity();
		assertEquals(CommShareActivity.class.getName(), shared.getComponent().getClassName());
		assertEquals("http://m.shop.example/app/dl.html?invite=HG10001", shared.getStringExtra("url"));
		assertTrue(page.contains("welnevan.shareInvite(this.dataset.desc, this.dataset.url)"));
		// jump_login takes no arguments, so call() looks it up with an empty parameter list.
		call(bridge, "jump_login");
		assertEquals(LoginActivityV2.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** A page as a WebView would fetch it from the stand-in. */
	private static String fetch(String url) throws Exception {
		// Reads the whole body and decodes it as UTF-8 so the Chinese text can be matched;
		// try-with-resources closes the stream.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Reading an unread message marks it read on the server and the unread badge drops by one. */
	@Test
	public void messagesReadLowersUnreadCount() {
		// A third message for user 10001, left unread, raises the badge from 1 to 2 and is the
		// first group in the list.
		Message news = new Message();
		news.message_id = "3";
		news.uid = "10001";
		news.title = "红包到账";
		news.body = "你获得了2元购物红包。";
		news.create_time = "2024-05-03 08:00";
		shop.state().messages.add(news);
		login();
		MainActivity main = userCentre();
		waitFor(() -> shown(main, R.id.tv_unreadmessage_num) && "2".equals(text(main, R.id.tv_unreadmessage_num)));
		main.findViewById(R.id.rl_user_my_message).performClick();
		// The badge hides on the click itself, before the message screen has loaded anything.
		assertFalse(shown(main, R.id.tv_unreadmessage_num));
		MyMessageActivity messages = next(main, MyMessageActivity.class);
		CustomExpandableListView list = (CustomExpandableListView) messages.findViewById(R.id.elv_my_message_list);
		waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 3);
		ExpandableListAdapter rows = list.getExpandableListAdapter();
		View first = rows.getGroupView(0, false, null, list);
		assertEquals(Arrays.asList("红包到账", "2024-05-03 08:00"), texts(first));
		assertTrue(first.findViewById(R.id.img_my_message_unread).getVisibility() == View.VISIBLE);
		// Expanding the group is the read action: the server then sets status to 2 and the unread
		// dot disappears.
		list.expandGroup(0);
		waitFor(() -> news.status == 2);
		assertEquals(Arrays.asList("你获得了2元购物红包。"), texts(rows.getChildView(0, 0, true, null, list)));
		assertFalse(rows.getGroupView(0, true, null, list).findViewById(R.id.img_my_message_unread).getVisibility() == View.VISIBLE);

		// Switching tabs away and back refreshes the user centre, and the badge now shows one
		// unread message.
		messages.finish();
		((RadioButton) main.findViewById(R.id.tab_home)).performClick();
		((RadioButton) main.findViewById(R.id.tab_user_center)).performClick();
		waitFor(() -> shown(main, R.id.tv_unreadmessage_num) && "1".equals(text(main, R.id.tv_unreadmessage_num)));
	}

	/** Push switch read and turned on, cache cleared with its size, a newer version offered, then log out. */
	@Test
	public void settings() throws Exception {
		// Push switch "2" shows the closed icon; tapping it stores "1" on the server and switches
		// to the open icon.
		shop.state().pushSwitch.put("10001", "2");
		// The server offers version 2, named 1.1, which the version row presents in the update
		// dialog.
		shop.state().newestVersion.put("version_no", 2);
		shop.state().newestVersion.put("version_name", "1.1");
		// A 2048-byte file under Const.FILEDIR gives the cache a size shown in KB and something
		// for cleaning to remove.
		File cached = new File(Const.FILEDIR, "cached.bin");
		cached.getParentFile().mkdirs();
		Files.write(cached.toPath(), new byte[2048]);
		login();
		MainActivity main = userCentre();
		waitFor(() -> shown(main, R.id.ll_user_redpackets_info));
		main.findViewById(R.id.tv_comm_edit).performClick();
		InstallActivityV3 settings = next(main, InstallActivityV3.class);
		assertEquals("当前版本v1.0", text(settings, R.id.tv_current_version));
		assertTrue(text(settings, R.id.text_install_clean_message).endsWith("KB"));
		ImageView push = (ImageView) settings.findViewById(R.id.image_install_message);
		waitFor(() -> shadowOf(push.getDrawable()).getCreatedFromResId() == R.drawable.act_install_msgclose);
		push.performClick();
		waitFor(() -> "1".equals(shop.state().pushSwitch.get("10001")) && "已开启".equals(lastDialog(settings)));
		assertEquals(R.drawable.act_install_msgopen, shadowOf(push.getDrawable()).getCreatedFromResId());

		settings.findViewById(R.id.rl_install_clean).performClick();
		// Cleaning leaves no regular file anywhere under the directory; walk is closed by
		// try-with-resources since it holds directory handles.
		try (Stream<Path> left = Files.walk(cached.getParentFile().toPath())) {
			assertFalse(left.anyMatch(Files::isRegularFile));
		}
		assertEquals("", text(settings, R.id.text_install_clean_message));
		assertEquals("成功清除缓存", lastDialog(settings));

		settings.findViewById(R.id.rl_install_version).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing());
		Dialog update = ShadowDialog.getLatestDialog();
		// The texts are gathered from the dialog's decor view because the title line joins the
		// version name with a size.
		assertTrue(texts(update.getWindow().getDecorView()).contains("发现新版本 1.1（8.6M）"));
		// The right button opens the download page through ACTION_VIEW.
		update.findViewById(R.id.dialog_btn_right).performClick();
		Intent download = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://m.shop.example/app/dl.html", download.getDataString());

		// Logging out clears App.currentUserBean and the server token and finishes settings;
		// passing its result to main brings back the login row.
		settings.findViewById(R.id.bt_install_exit).performClick();
		waitFor(settings::isFinishing);
		assertNull(App.currentUserBean);
		assertNull(shop.state().userByUid("10001").token);
		shadowOf(main).receiveResult(settings.getIntent(), shadowOf(settings).getResultCode(), null);
		assertTrue(shown(main, R.id.rl_unlogin));
	}

	/** Feedback with a contact number is stored with the user's id and the screen closes. */
	@Test
	public void feedback() {
		login();
		MainActivity main = userCentre();
		main.findViewById(R.id.uc_fankui_relativeLayout).performClick();
		IWantSpeackActivity speak = next(main, IWantSpeackActivity.class);
		((EditText) speak.findViewById(R.id.iwantspeak_advance)).setText("希望多上新品");
		((EditText) speak.findViewById(R.id.iwantspeak_contactinfo)).setText("13900000000");
		// With both fields filled, submitting finishes the screen; the stored record joins the
		// logged-in uid with the typed contact and content.
		speak.findViewById(R.id.iwantspeak_submit).performClick();
		waitFor(speak::isFinishing);
		JSONObject sent = shop.state().feedback.get(0);
		assertEquals("10001", sent.getString("uid"));
		assertEquals("13900000000", sent.getString("mobile"));
		assertEquals("希望多上新品", sent.getString("content"));
		assertEquals("提交成功", lastDialog(speak));
	}

	/** Feedback rule: empty content cannot be sent, and a single character is refused as too little. */
	@Test
	public void emptyFeedbackRefused() {
		IWantSpeackActivity speak = Robolectric.buildActivity(IWantSpeackActivity.class).setup().get();
		EditText content = (EditText) speak.findViewById(R.id.iwantspeak_advance);
		// With empty content the submit button is disabled, so the first click does nothing.
		assertFalse(speak.findViewById(R.id.iwantspeak_submit).isEnabled());
		speak.findViewById(R.id.iwantspeak_submit).performClick();
		// A space plus one letter enables the button but is still refused as too little content.
		content.setText(" a");
		speak.findViewById(R.id.iwantspeak_submit).performClick();
		assertEquals("您输入内容太少", lastDialog(speak));
		// Half a second later the screen is still open, so the refusal does not lead to a delayed
		// close.
		idleFor(500);
		assertFalse(speak.isFinishing());
		assertTrue(shop.state().feedback.isEmpty());
	}

	/** The service phone from the settings is dialled; QQ chat reports that it is not available. */
	@Test
	public void contactCustomerService() {
		// No login here: App.service_telphone comes from the settings loaded at start, and the
		// contact page shows it.
		MainActivity main = userCentre();
		waitFor(() -> App.service_telphone != null);
		main.findViewById(R.id.rl_user_contact_customer).performClick();
		ContactCustomerActivity contact = next(main, ContactCustomerActivity.class);
		assertEquals("400-000-0000", text(contact, R.id.text_contactcustomer_phone_number));
		contact.findViewById(R.id.ll_contactcustomer_phone).performClick();
		Intent dial = shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-000-0000", dial.getDataString());
		// With a package of that name installed, the QQ entry ends in a toast carrying error code
		// -1 instead of opening a chat.
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		shadowOf(contact.getPackageManager()).installPackage(qq);
		contact.findViewById(R.id.tv_qq_servies).performClick();
		assertEquals("抱歉，联系客服出现了错误~. error:-1", ShadowToast.getTextOfLatestToast());
	}

	/** Help and about open the links get_user_info gave; the page's welnevan bridge opens a product and a guide page and closes. */
	@Test
	public void helpAndAbout() {
		// The server hands out this help link; waiting for WEB_URL_HELP to end in help_v2.html
		// shows it has been applied.
		shop.state().links.put("help_link", "http://m.shop.example/html5/help_v2.html");
		login();
		MainActivity main = userCentre();
		waitFor(() -> HttpConstants.WEB_URL_HELP.endsWith("help_v2.html"));
		main.findViewById(R.id.uc_guanyuhuigou_relativeLayout).performClick();
		CommWebViewActivity about = next(main, CommWebViewActivity.class);
		assertEquals("http://m.shop.example/html5/about.html", shadowOf((WebView) about.findViewById(R.id.wv_comm_webview)).getLastLoadedUrl());
		main.findViewById(R.id.rl_helpcenter).performClick();
		CommWebViewActivity help = next(main, CommWebViewActivity.class);
		WebView web = (WebView) help.findViewById(R.id.wv_comm_webview);
		assertEquals("http://m.shop.example/html5/help_v2.html", shadowOf(web).getLastLoadedUrl());

		Object bridge = shadowOf(web).getJavascriptInterface("welnevan");
		// openTemai starts ProductDetailActivity with the given id in the product_id extra.
		call(bridge, "openTemai", "1001");
		Intent product = shadowOf(help).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("1001", product.getStringExtra("product_id"));
		// openGuide takes one string of key||value pairs joined by ##: product_id becomes gid, the
		// URL-encoded detail_url arrives decoded in href, and is_cang 1 becomes isFav true.
		call(bridge, "openGuide", "product_id||1002##detail_url||http%3A%2F%2Fm.shop.example%2Fp%2F1002.html##title||运动鞋##is_cang||1");
		WebDetailBean guide = (WebDetailBean) shadowOf(help).getNextStartedActivity().getSerializableExtra("WebDetailBean");
		assertEquals("1002", guide.gid);
		assertEquals("http://m.shop.example/p/1002.html", guide.href);
		assertTrue(guide.isFav);
		// openHome finishes the help page.
		call(bridge, "openHome");
		assertTrue(help.isFinishing());
	}

	/** Calls a method of a page's JavaScript bridge, as the page's script would. */
	private static void call(Object bridge, String name, String... args) {
		try {
			// The signature is built as args.length String parameters, so only bridge methods
			// taking Strings alone can be found.
			Class<?>[] types = new Class<?>[args.length];
			Arrays.fill(types, String.class);
			Method m = bridge.getClass().getMethod(name, types);
			// setAccessible allows invoking through a bridge class that is not public.
			m.setAccessible(true);
			m.invoke(bridge, (Object[]) args);
		} catch (ReflectiveOperationException e) {
			// Any reflection failure, including a missing method or one that throws, fails the
			// test as an AssertionError.
			throw new AssertionError(e);
		}
	}

	/** The push SDK's client id is kept and bound to the user, a payload becomes a notification; the sign-in reminder posts and re-arms itself for 20:00. */
	@Test
	public void pushAndSignInReminder() {
		login();
		Context app = RuntimeEnvironment.getApplication();
		// Both broadcasts use this action: action 10002 carries the client id, 10001 a payload.
		String getui = "com.igexin.sdk.action.YOUR_GETUI_APP_ID";
		app.sendBroadcast(new Intent(getui).putExtra("action", 10002).putExtra("clientid", "cid-42"));
		// The client id ends up both on the server, bound to uid 10001, and in SpUtil's local
		// storage.
		waitFor(() -> "cid-42".equals(shop.state().pushClients.get("10001")));
		assertEquals("cid-42", SpUtil.getInstance(app).getPushClientId());
		// isCurrentMainDestroy is set before the payload arrives; the notification's content
		// intent then targets MainActivity.
		App.isCurrentMainDestroy = true;
		// The payload is JSON bytes with typeid, title and content; title and content become the
		// notification's title and text.
		byte[] payload = "{\"typeid\":\"1\",\"title\":\"限时特卖\",\"content\":\"今晚八点开抢\"}".getBytes(StandardCharsets.UTF_8);
		app.sendBroadcast(new Intent(getui).putExtra("action", 10001).putExtra("payload", payload));
		idleFor(10);
		NotificationManager notices = app.getSystemService(NotificationManager.class);
		Notification pushed = shadowOf(notices).getAllNotifications().get(0);
		assertEquals("限时特卖", pushed.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("今晚八点开抢", pushed.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(MainActivity.class.getName(), shadowOf(pushed.contentIntent).getSavedIntent().getComponent().getClassName());

		// The sign-in reminder is switched on before its receiver is triggered directly.
		SpUtil.getInstance(app).saveSignInRemind(true);
		app.sendBroadcast(new Intent(app, SignInRemindReceiver.class));
		idleFor(10);
		// The reminder notification is posted under id 101.
		assertEquals("提醒签到标题", shadowOf(notices).getNotification(101).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The receiver schedules its next run: the alarm is at hour 20, lies in the future and
		// fires SignInRemindReceiver again.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(20, at.get(Calendar.HOUR_OF_DAY));
		assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
		assertEquals(SignInRemindReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	/** When get_settings' app_version asks for an update, the main screen prompts; "更新" opens the download page. */
	@Test
	public void updatePrompt() {
		// The settings object is changed before MainActivity is built, so start-up reads
		// update_status 1 and the new title and body.
		JSONObject version = shop.state().settings.getJSONObject("app_version");
		version.put("update_status", 1);
		version.getJSONObject("version_desc").put("title", "发现新版本 1.1");
		version.getJSONObject("version_desc").put("body", Arrays.asList("红包提现更快了"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The prompt is started asynchronously, so the test waits until some activity has been
		// started before taking it.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		CommDialogActivity prompt = next(main, CommDialogActivity.class);
		List<String> shown = texts(prompt.getWindow().getDecorView());
		// The title and each body line are each followed by a newline, giving one text for the
		// message.
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("发现新版本 1.1\n红包提现更快了\n", "更新", "取消")));
		// The update button is found by view id 2, not by a resource id.
		prompt.findViewById(2).performClick();
		Intent open = shadowOf(prompt).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://m.shop.example/app/dl.html", open.getDataString());
		// The prompt finishes itself after starting the download page.
		assertTrue(prompt.isFinishing());
	}
}
