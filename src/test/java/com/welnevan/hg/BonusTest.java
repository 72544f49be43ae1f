/*
 * Drives the app's level, bonus, invitation, ledger, withdrawal, password and agent screens
 * against the shop server, then checks both what each screen shows and what the server's state
 * holds afterwards. Most tests log a seeded user in through as(), open a screen with start(), type
 * into and tap views by id, and block in waitFor until a reply shows on screen, a toast text
 * matches, or the screen finishes. Screens the app opens itself are followed with next(), which
 * asserts the started class before building it. The base class resets the server before each test,
 * so figures such as the 55.50 balance and the three ledger rows are where every test starts.
 */
package com.welnevan.hg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.core.configuration.Constants;
import com.welnevan.hg.activities.AgencyShareBonusActivity;
import com.welnevan.hg.activities.CommonWebContentActivity;
import com.welnevan.hg.activities.EarnActivityV3;
import com.welnevan.hg.activities.FollowWechatActivity;
import com.welnevan.hg.activities.IWillApplyActivity;
import com.welnevan.hg.activities.InviteFriendActivity;
import com.welnevan.hg.activities.MyShareBonusActivity;
import com.welnevan.hg.activities.MyUpgradeActivity;
import com.welnevan.hg.activities.ResetPasswordActivity;
import com.welnevan.hg.activities.ShareBonusActivity;
import com.welnevan.hg.activities.SuccessActivity;
import com.welnevan.hg.activities.UserDailiActivity;
import com.welnevan.hg.activities.UserGrageActivity;
import com.welnevan.hg.activities.WithDrawAccountManagerActivityV3;
import com.welnevan.hg.activities.WithdrawActivity;
import com.welnevan.hg.activities.WithdrawSetActivity;
import com.welnevan.hg.bean.user.UserBean;
import com.welnevan.hg.fragments.EarnFragment;
import com.welnevan.hg.utils.SpUtil;
import com.welnevan.hg.view.ShareBonusDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import shopstub.User;

/** Level and bonus, invitations, bonus ledger, withdrawal, agent; older screens started by intent. */
public class BonusTest extends AppTestSupport {

	/** Logs the seeded user with that mobile in with all its fields, as a saved login does. */
	private UserBean as(String mobile) {
		// The token is set on the server's own user before copying, so the server and the saved
		// login agree. For the user later read back as uid 10001, the token is "token-10001".
		User u = shop.state().userByMobile(mobile);
		u.token = "token-" + u.uid;
		// The JSON round trip copies every server field that UserBean also declares, not just uid,
		// token and mobile as login() does; invite() relies on the copied invite_url.
		UserBean me = JSON.parseObject(JSON.toJSONString(u), UserBean.class);
		// Both the saved login and App.currentUserBean are set, so screens that read either one
		// see the same user.
		SpUtil.getInstance(RuntimeEnvironment.getApplication()).saveLoginData(me);
		App.currentUserBean = me;
		return me;
	}

	/**
	 * setup() drives the activity through creation and resume, so the layout exists and its
	 * startup requests are already sent when the test touches views.
	 */
	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static <T extends Activity> T start(Class<T> type) {
		return start(type, null);
	}

	/**
	 * EditText and Button are TextView subclasses, so this reads inputs and buttons too; an id
	 * missing from the layout fails with a NullPointerException.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * setText still notifies any text watchers, so listeners on the field run as if the user had
	 * typed.
	 */
	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * The click listener runs at once on the test thread; anything it asks the server for still
	 * needs a waitFor to arrive.
	 */
	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static void toast(String expected) {
		// Only the latest toast is compared. withdrawRules expects a different text at each step,
		// so each wait can only pass on the new toast.
		waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The texts of each data row of a list, joined by spaces. */
	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		// Footers are cut from the end and headers skipped at the start. Example: 6 adapter items
		// with 1 header and 2 footers give indexes 1 to 3, three rows; a null adapter gives none.
		int end = list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
		for (int i = list.getHeaderViewsCount(); i < end; i++) {
			// Passing no convertView builds a fresh row, and texts() keeps only its visible
			// non-empty text views.
			out.add(String.join(" ", texts(list.getAdapter().getView(i, null, list))));
		}
		return out;
	}

	private static String clipboard() {
		ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		// Reads the first item of the primary clip, so something must have been copied first or
		// this throws.
		return clip.getPrimaryClip().getItemAt(0).getText().toString();
	}

	/** Picks the row of the popup list that the last tap opened. */
	private static void pick(int row) {
		// The popup tapped last is the latest one, which is why apply() picks the province before
		// tapping the city field.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView().findViewById(R.id.pop_list);
		// The click lands on a freshly built row, so it reaches the app only through a listener
		// the adapter set on that row view.
		list.getAdapter().getView(row, null, list).performClick();
	}

	/** Fills in and sends the agent application (province 5 = 江苏省, its first city 南京市; -1 leaves it unset). */
	private static IWillApplyActivity apply(String name, String phone, int province) {
		IWillApplyActivity form = start(IWillApplyActivity.class);
		type(form, R.id.iwillapply_getname, name);
		type(form, R.id.iwillapply_getnum, phone);
		// A negative index skips both the province and the city, sending the form with neither
		// chosen.
		if (province >= 0) {
			click(form, R.id.iwillapply_province);
			pick(province);
			click(form, R.id.iwillapply_city);
			pick(0);
		}
		click(form, R.id.iwillapply_button);
		return form;
	}

	@Test
	public void levelAndBonus() {
		as("13800000000");
		UserGrageActivity grade = start(UserGrageActivity.class);
		ListView levels = (ListView) grade.findViewById(R.id.lv_user_level);
		// The levels arrive from the server; row 1 is the second of the three levels.
		waitFor(() -> rows(levels).size() == 3);
		assertEquals("VIP2 邀请3位好友 好友购物5%分红", rows(levels).get(1));
		// The row above asks for 3 invited friends and the earnings screen shows 1, so the message
		// names 2 more.
		assertEquals("再邀请2位好友可升级为VIP2", text(grade, R.id.text_usergrade_grade_message));
		click(grade, R.id.bt_usergrade_my_grade);
		EarnActivityV3 earn = next(grade, EarnActivityV3.class);
		// The balance is filled in by a reply, so its text is waited for rather than read at once.
		waitFor(() -> "55.50".equals(text(earn, R.id.txt_earn_sum)));
		assertEquals("1", text(earn, R.id.txt_earn_invite_num));
		click(earn, R.id.btn_earn_show);
		MyShareBonusActivity mine = next(earn, MyShareBonusActivity.class);
		ListView friends = (ListView) mine.findViewById(R.id.uc_mysharebonus_customListView);
		waitFor(() -> rows(friends).size() == 1);
		assertEquals("158****0001 普通会员 2025-04-20 10:00", rows(friends).get(0));
		assertEquals("1人", text(mine, R.id.txt_uc_mysharebonus_friends_num));

		// EarnFragment is shown alone in a plain FragmentActivity, the same way CatalogueTest.host
		// does it.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		EarnFragment page = new EarnFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
		WebView web = (WebView) page.getView().findViewById(R.id.earn_detail_webview);
		// The WebView's shadow records the last URL requested, so this checks which help page
		// opens, not its content.
		assertEquals("http://shoptest.mall.example/wap_help/share_bonus.html", shadowOf(web).getLastLoadedUrl());
		page.getView().findViewById(R.id.share_button).performClick();
		toast("分享不可用");
	}

	@Test
	public void invite() {
		UserBean me = as("13800000000");
		InviteFriendActivity invite = start(InviteFriendActivity.class);
		assertEquals("HG10001", text(invite, R.id.invite_code_textView));
		click(invite, R.id.login_button);
		AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 3 is the fourth choice of the dialog; the clipboard check shows it copies the
		// invite link.
		shadowOf(choose).clickOnItem(3);
		assertEquals(me.invite_url, clipboard());
		// The share dialog is built and shown directly, without a tap that opens it.
		ShareBonusDialog share = new ShareBonusDialog(invite);
		share.show();
		share.findViewById(R.id.wechat_linearlayout).performClick();
		toast("您没有安装微信");

		FollowWechatActivity follow = start(FollowWechatActivity.class);
		assertEquals("HG10001", text(follow, R.id.txt_follow_wechat_invite_code));
		click(follow, R.id.ll_follow_wechat_copy_invite);
		assertEquals("HG10001", clipboard());
	}

	@Test
	public void bonusLedger() {
		as("13800000000");
		ShareBonusActivity ledger = start(ShareBonusActivity.class);
		assertEquals("55.50", text(ledger, R.id.sharebonus_bonus));
		// The "all" list sits in the first fragment the ledger added; the index relies on the
		// manager's order of adding.
		ListView all = (ListView) ledger.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.integration_customListView);
		waitFor(() -> rows(all).size() == 3);
		assertEquals("代理分红 2025-05-10 09:00 +30.00", rows(all).get(0));
		click(ledger, R.id.rb_sharebonus_spend);
		// The spend page's fragment exists only after its tab is tapped, hence the wait for a
		// second fragment.
		waitFor(() -> ledger.getSupportFragmentManager().getFragments().size() == 2);
		View spend = ledger.getSupportFragmentManager().getFragments().get(1).getView();
		// The error frame turning visible marks the spend reply as handled, and its list is then
		// checked to hold no rows.
		waitFor(() -> spend.findViewById(R.id.home_error_frameLayout).getVisibility() == View.VISIBLE);
		assertTrue(rows((ListView) spend.findViewById(R.id.integration_customListView)).isEmpty());
		click(ledger, R.id.sharebonus_withdraw);
		// The withdraw tap opens a screen carrying the minimum-amount rule in EXTRA_CONTENT, not
		// the withdrawal form.
		assertEquals("满10元可提现", shadowOf(ledger).getNextStartedActivity().getStringExtra(Constants.EXTRA_CONTENT));
	}

	@Test
	public void withdraw() {
		as("13800000000");
		WithdrawSetActivity set = start(WithdrawSetActivity.class);
		type(set, R.id.withdrawset_name, "张三");
		type(set, R.id.withdrawset_num, "zhangsan@example.com");
		// settle gives the screen's startup replies time to land before the tap, since nothing on
		// screen signals them.
		settle();
		click(set, R.id.withdrawset_button);
		// peek leaves the intent in place, so next() can still take it and assert its class.
		waitFor(() -> shadowOf(set).peekNextStartedActivity() != null);
		WithdrawActivity draw = next(set, WithdrawActivity.class);
		assertEquals("zhangsan@example.com", text(draw, R.id.withdraw_phonenum));
		type(draw, R.id.withdraw_money, "20");
		type(draw, R.id.withdraw_password, "123456");
		click(draw, R.id.withdraw_button);
		waitFor(draw::isFinishing);
		User u = shop.state().userByUid("10001");
		// The 20 withdrawn comes off the seeded 55.50, leaving 35.50.
		assertEquals("35.50", u.fenhong);
		// A successful withdrawal appends a ledger row; the last one carries the negative amount
		// and the bound account.
		JSONObject row = shop.state().bonusLog.get(shop.state().bonusLog.size() - 1);
		assertEquals("-20.00", row.getString("bonus_value"));
		assertEquals("zhangsan@example.com", row.getString("account"));

		AgencyShareBonusActivity agency = start(AgencyShareBonusActivity.class);
		// The tap waits until the loading frame is gone, that is, until the screen's data request
		// has returned.
		waitFor(() -> agency.findViewById(R.id.home_loading_frameLayout).getVisibility() == View.GONE);
		click(agency, R.id.sharebonus_withdraw);
		next(agency, WithdrawActivity.class);
	}

	@Test
	public void agentWithdrawWithAPayPasswordButNoAccountOpensWithdraw() {
		as("13800000000");
		AgencyShareBonusActivity agency = start(AgencyShareBonusActivity.class);
		waitFor(() -> agency.findViewById(R.id.home_loading_frameLayout).getVisibility() == View.GONE);
		click(agency, R.id.sharebonus_withdraw);
		next(agency, WithdrawActivity.class);
	}

	@Test
	public void passwords() {
		// This seeded user has no account bound, so the agent screen sends them to the account
		// set-up form instead.
		as("15800000001");
		AgencyShareBonusActivity agency = start(AgencyShareBonusActivity.class);
		waitFor(() -> agency.findViewById(R.id.home_loading_frameLayout).getVisibility() == View.GONE);
		click(agency, R.id.sharebonus_withdraw);
		WithdrawSetActivity set = next(agency, WithdrawSetActivity.class);
		type(set, R.id.withdrawset_name, "李四");
		type(set, R.id.withdrawset_num, "15800000001");
		settle();
		click(set, R.id.withdrawset_button);
		waitFor(() -> shadowOf(set).peekNextStartedActivity() != null);
		ResetPasswordActivity pay = next(set, ResetPasswordActivity.class);
		assertEquals("设置支付密码", text(pay, R.id.title_name_textView));
		type(pay, R.id.reset_tel_editText, "15800000001");
		click(pay, R.id.get_security_code_button);
		// The code the server recorded for this mobile is read back from its state and typed in.
		waitFor(() -> shop.lastSmsCode("15800000001") != null);
		type(pay, R.id.reset_security_editText, shop.lastSmsCode("15800000001"));
		type(pay, R.id.reset_password_editText, "888888");
		type(pay, R.id.reset_password2_editText, "888888");
		click(pay, R.id.commit_button);
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		next(pay, WithdrawActivity.class);
		User u = shop.state().userByMobile("15800000001");
		assertEquals("888888", u.pay_password);
		// Saving the pay password also stored the account entered on the set-up form earlier in
		// this flow.
		assertEquals("15800000001", u.navi_zhifubao_num);

		// The extra 51008 picks the reset that changes the login password, as the check on
		// u.password below shows.
		ResetPasswordActivity login = start(ResetPasswordActivity.class, new Intent().putExtra("ReSetPasswordType", 51008));
		type(login, R.id.reset_tel_editText, "15800000001");
		click(login, R.id.get_security_code_button);
		waitFor(() -> shop.lastSmsCode("15800000001") != null);
		String code = shop.lastSmsCode("15800000001");
		// Picks a code that cannot match: "111111" when the real one is "000000", otherwise
		// "000000".
		type(login, R.id.reset_security_editText, "000000".equals(code) ? "111111" : "000000");
		type(login, R.id.reset_password_editText, "abcdef");
		type(login, R.id.reset_password2_editText, "abcdef");
		click(login, R.id.commit_button);
		toast("验证码错误或已失效");
		type(login, R.id.reset_security_editText, code);
		click(login, R.id.commit_button);
		waitFor(login::isFinishing);
		assertEquals("abcdef", u.password);
		// A successful reset leaves no code stored for that mobile.
		assertNull(shop.lastSmsCode("15800000001"));
	}

	@Test
	public void findPasswordOpensAndResetsWhenLoggedOut() {
		// The same screen with extra 51007 and nobody logged in resets the password of the mobile
		// typed in.
		ResetPasswordActivity find = start(ResetPasswordActivity.class, new Intent().putExtra("ReSetPasswordType", 51007));
		type(find, R.id.reset_tel_editText, "13800000000");
		click(find, R.id.get_security_code_button);
		waitFor(() -> shop.lastSmsCode("13800000000") != null);
		type(find, R.id.reset_security_editText, shop.lastSmsCode("13800000000"));
		type(find, R.id.reset_password_editText, "abcdef");
		type(find, R.id.reset_password2_editText, "abcdef");
		click(find, R.id.commit_button);
		waitFor(find::isFinishing);
		assertEquals("abcdef", shop.state().userByMobile("13800000000").password);
	}

	@Test
	public void withdrawRules() {
		as("13800000000");
		WithdrawActivity draw = start(WithdrawActivity.class);
		// The checks come in a fixed order: minimum amount, pay password, bound account, balance,
		// whole number; each step fixes only the field the previous message named.
		type(draw, R.id.withdraw_money, "5");
		click(draw, R.id.withdraw_button);
		toast("输入金额不能低于10元");
		type(draw, R.id.withdraw_money, "20");
		type(draw, R.id.withdraw_password, "654321");
		click(draw, R.id.withdraw_button);
		toast("支付密码错误");
		type(draw, R.id.withdraw_password, "123456");
		click(draw, R.id.withdraw_button);
		toast("请先绑定支付宝账号");
		// The account is bound straight in server state, so the next attempt gets past that check.
		shop.state().userByUid("10001").navi_zhifubao_num = "13800000000";
		type(draw, R.id.withdraw_money, "100");
		click(draw, R.id.withdraw_button);
		toast("可提现余额不足");
		// 12.5 is over the minimum and within the 55.50 balance, so only the whole-number rule
		// refuses it.
		type(draw, R.id.withdraw_money, "12.5");
		click(draw, R.id.withdraw_button);
		toast("提现金额须为不低于10元的整数");
		// None of the refused attempts changed the balance or added to the three seeded ledger
		// rows.
		assertEquals("55.50", shop.state().userByUid("10001").fenhong);
		assertEquals(3, shop.state().bonusLog.size());
	}

	@Test
	public void withdrawTakesAPayPasswordWithAPlus() {
		as("13800000000");
		User u = shop.state().userByUid("10001");
		// A '+' is the character form encoding reads as a space, so this checks the typed password
		// reaches the server unchanged.
		u.pay_password = "1234+56";
		u.navi_zhifubao_num = "13800000000";
		WithdrawActivity draw = start(WithdrawActivity.class);
		type(draw, R.id.withdraw_money, "20");
		type(draw, R.id.withdraw_password, "1234+56");
		click(draw, R.id.withdraw_button);
		waitFor(draw::isFinishing);
		assertEquals("35.50", u.fenhong);
	}

	@Test
	public void accountBinding() {
		as("13800000000");
		WithDrawAccountManagerActivityV3 accounts = start(WithDrawAccountManagerActivityV3.class);
		// The name is filled in from the logged-in user's data when the screen opens.
		assertEquals("张三", text(accounts, R.id.txt_with_draw_account_name));
		type(accounts, R.id.edit_with_draw_account_number, "13800000000");
		click(accounts, R.id.btn_with_draw_account_save);
		waitFor(() -> shadowOf(accounts).peekNextStartedActivity() != null);
		SuccessActivity done = next(accounts, SuccessActivity.class);
		assertEquals("您的账户绑定成功！", text(done, R.id.txt_success_content));
		assertEquals("13800000000", shop.state().userByUid("10001").navi_zhifubao_num);
		// Saving the same number again is refused in a dialog, not a toast.
		click(accounts, R.id.btn_with_draw_account_save);
		assertEquals("请不要重复绑定相同的支付宝账号", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());

		click(accounts, R.id.rb_with_draw_account_bank);
		// A four-digit bank number is refused by the screen's format check; the 19-digit one below
		// is saved on the server.
		type(accounts, R.id.edit_with_draw_account_number, "6222");
		click(accounts, R.id.btn_with_draw_account_save);
		toast("银行卡号格式不正确");
		type(accounts, R.id.edit_with_draw_account_number, "6222020200001234567");
		click(accounts, R.id.btn_with_draw_account_save);
		waitFor(() -> "6222020200001234567".equals(shop.state().userByUid("10001").navi_bank_num));

		WithdrawSetActivity set = start(WithdrawSetActivity.class);
		// One character is under the 2 to 16 rule; "zhangsan" below is neither a phone number nor
		// an address with "@", and is refused.
		type(set, R.id.withdrawset_name, "张");
		click(set, R.id.withdrawset_button);
		toast("输入姓名必须是2-16字符之间");
		type(set, R.id.withdrawset_name, "张三");
		type(set, R.id.withdrawset_num, "zhangsan");
		click(set, R.id.withdrawset_button);
		toast("输入的支付宝账号错误");
	}

	@Test
	public void agent() {
		as("13800000000");
		UserDailiActivity daili = start(UserDailiActivity.class);
		ListView income = (ListView) daili.findViewById(R.id.dl_customListView1);
		waitFor(() -> rows(income).size() == 1);
		assertEquals("代理分红 2025-05-10 09:00 30.00元", rows(income).get(0));
		assertEquals("55.50", text(daili, R.id.textView1));
		click(daili, R.id.ll_right);
		CommonWebContentActivity about = next(daili, CommonWebContentActivity.class);
		assertEquals("http://shop.example/wap_help/jifen_daili.html", shadowOf((WebView) about.findViewById(R.id.webContent)).getLastLoadedUrl());

		// Province index 5 with its first city; the stored application joins name, phone, province
		// and city.
		IWillApplyActivity form = apply("李四", "15800000002", 5);
		waitFor(form::isFinishing);
		JSONObject application = shop.state().applications.get(0);
		assertEquals("李四 15800000002 江苏省 南京市", String.join(" ", application.getString("sign_up_name"),
				application.getString("s_phone"), application.getString("s_area_info"), application.getString("s_city_info")));

		MyUpgradeActivity upgrade = start(MyUpgradeActivity.class);
		// One invited friend is shown, and the line below names 2 more needed.
		waitFor(() -> "当前邀请好友1人".equals(text(upgrade, R.id.shengji_haoyou_num)));
		assertEquals("还需邀请2位好友才能升级", text(upgrade, R.id.shengji_yaoqing_num));
	}

	@Test
	public void applicationFields() {
		as("13800000000");
		// Each bad form is refused with a toast; only the complete one further down is stored, so
		// the server ends with one application.
		apply("", "15800000002", 5);
		toast("请输入姓名");
		apply("李四", "1580000", 5);
		toast("输入的手机号有误");
		apply("李四", "15800000002", -1);
		toast("请选择省份");
		waitFor(apply("李四", "15800000002", 5)::isFinishing);
		// A second application with another name but the same user and phone is refused, and the
		// form stays open.
		IWillApplyActivity again = apply("王五", "15800000002", 5);
		toast("不能重复报名，请您耐心等待客服联系！");
		assertEquals(1, shop.state().applications.size());
		assertFalse(again.isFinishing());
	}
}
