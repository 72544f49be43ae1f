/*
 * Robolectric tests that drive the account screens through their views and check the outcome in
 * App.currentUserBean, SpUtil and the stub shop state. Each step types into fields, clicks, and
 * reads what the screen started or showed. started, said, take and open share one list of started
 * intents, so each message or screen is matched once and then removed. SMS codes are read back
 * from the stub with lastSmsCode. The seeded account is 13800000000 with password 123456 and uid
 * 10001, as the first test's assertions show.
 */
package com.welnevan.hg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.app.core.configuration.Constants;
import com.welnevan.hg.activities.*;
import com.welnevan.hg.activities.common.CommDialogActivity;
import com.welnevan.hg.activities.common.CommWebViewActivity;
import com.welnevan.hg.activities.usercenter.FindUserPasswardActivity;
import com.welnevan.hg.activities.usercenter.UserRegisterActivity;
import com.welnevan.hg.activities.usercenter.UserUpdateTelActivity;
import com.welnevan.hg.bean.user.UserBean;
import com.welnevan.hg.bean.user.UserCommBean;
import com.welnevan.hg.utils.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import shopstub.User;

/** Log in, register, reset password, account security, and the older account screens. */
public class AccountTest extends AppTestSupport {
	private static final String SEEDED = "13800000000";
	/**
	 * Holds intents drained from the shadow activity queue; JUnit makes a new instance per test,
	 * so this list starts empty in each test.
	 */
	private final List<Intent> started = new ArrayList<Intent>();

	/**
	 * Going to the reset screen and back, with window focus restored, must leave the back button
	 * visible. After submitting, the screen finishes with a fixed result code, and the session
	 * user, its stub token and the saved login all carry uid 10001.
	 */
	@Test
	public void logInWithPhoneAndPassword() {
		ActivityController<LoginActivityV2> front = Robolectric.buildActivity(LoginActivityV2.class).setup();
		LoginActivityV2 login = front.get();
		type(login, R.id.login_tel_editText, SEEDED);
		type(login, R.id.login_password_editText, "123456");
		click(login, R.id.login_reset_password_textView);
		open(login, FindUserPasswardActivity.class).finish();
		front.windowFocusChanged(true);
		assertEquals(View.VISIBLE, login.findViewById(R.id.iv_comm_back).getVisibility());
		click(login, R.id.bt_comm_bottom);
		waitFor(login::isFinishing);
		assertEquals(52011, shadowOf(login).getResultCode());
		assertEquals("10001", App.currentUserBean.uid);
		assertEquals(shop.state().userByUid("10001").token, App.currentUserBean.token);
		assertEquals("10001", SpUtil.getInstance(login).getLoginData().uid);
	}

	/**
	 * Empty fields keep the button disabled, so nothing starts. A three-character password is
	 * refused by the screen itself, and a wrong six-character one is refused by the stub; the
	 * screen stays open and no user is set.
	 */
	@Test
	public void loginRefusesEmptyFieldsAndWrongPassword() {
		LoginActivityV2 login = logIn("", "");
		assertFalse(login.findViewById(R.id.bt_comm_bottom).isEnabled());
		assertTrue(started(login).isEmpty());
		type(login, R.id.login_tel_editText, SEEDED);
		type(login, R.id.login_password_editText, "123");
		click(login, R.id.bt_comm_bottom);
		assertTrue(said(login, "请输入6位以上密码"));
		type(login, R.id.login_password_editText, "654321");
		click(login, R.id.bt_comm_bottom);
		waitFor(() -> said(login, "账号或密码错误"));
		assertFalse(login.isFinishing());
		assertNull(App.currentUserBean);
	}

	/**
	 * The agreement link opens the web view with the agreement address as its extra. The null code
	 * makes register request one first, and the stub stores the password that was typed.
	 */
	@Test
	public void registerWithTheSmsCode() {
		UserRegisterActivity reg = build(UserRegisterActivity.class);
		click(reg, R.id.tv_reg_protocol);
		assertEquals("http://m.shop.example/html5/register_agreement.html",
				take(reg, CommWebViewActivity.class).getStringExtra(Constants.COMM_WEBVIEW));
		register(reg, "13900000001", null, "abc123");
		waitFor(reg::isFinishing);
		assertEquals(52013, shadowOf(reg).getResultCode());
		assertEquals("13900000001", App.currentUserBean.mobile);
		assertEquals("abc123", shop.state().userByMobile("13900000001").password);
	}

	/**
	 * Traced in order: a code issued for ...0002 is refused for ...0003. A newer code requested
	 * for ...0002 from RegisterActivity is refused on this screen, while the first code still
	 * registers the number. Asking again for the now-registered number is refused. A
	 * password-reset code works once and is refused when sent again.
	 */
	@Test
	public void smsCodeWorksOnceForItsPhoneAndPurposeAndTakenPhoneIsRefused() {
		UserRegisterActivity reg = build(UserRegisterActivity.class);
		register(reg, "13900000002", null, null);
		String code = shop.lastSmsCode("13900000002");
		register(reg, "13900000003", code, "abc123");
		waitFor(() -> said(reg, "验证码错误或已失效"));
		RegisterActivity old = build(RegisterActivity.class);
		type(old, R.id.register_tel_editText, "13900000002");
		click(old, R.id.get_security_code_button);
		// The stub's latest code for the number differing from the first proves the second request
		// went through.
		waitFor(() -> !code.equals(shop.lastSmsCode("13900000002")));
		register(reg, "13900000002", shop.lastSmsCode("13900000002"), "abc123");
		waitFor(() -> said(reg, "验证码错误或已失效"));
		register(reg, "13900000002", code, "abc123");
		waitFor(reg::isFinishing);
		UserRegisterActivity again = build(UserRegisterActivity.class);
		type(again, R.id.et_reg_tel, "13900000002");
		click(again, R.id.bt_get_verify_code);
		waitFor(() -> said(again, "该手机号已注册"));

		FindUserPasswardActivity find = findPassword(null);
		waitFor(find::isFinishing);
		FindUserPasswardActivity reuse = findPassword(shop.lastSmsCode(SEEDED));
		waitFor(() -> said(reuse, "验证码错误或已失效"));
	}

	/**
	 * The reset does not log the user in; only the new password, 654321, does afterwards.
	 */
	@Test
	public void forgotPasswordThenLogInWithTheNewOne() {
		FindUserPasswardActivity find = findPassword(null);
		waitFor(find::isFinishing);
		assertNull(App.currentUserBean);
		LoginActivityV2 login = logIn(SEEDED, "654321");
		waitFor(login::isFinishing);
		assertEquals("10001", App.currentUserBean.uid);
	}

	/**
	 * The steps share state: the final login with the new number uses 654321 because the password
	 * was changed earlier in this test.
	 */
	@Test
	public void accountSecurity() {
		login();
		User inviter = addUser("10003", "13700000000", "12345678");
		UserManageActivityV3 manage = build(UserManageActivityV3.class);
		assertEquals(SEEDED, text(manage, R.id.tv_current_tel));

		click(manage, R.id.rl_usermanage_modify_password);
		ResetPasswordActivityV3 reset = open(manage, ResetPasswordActivityV3.class);
		type(reset, R.id.et_old_pwd, "123456");
		type(reset, R.id.et_new_pwd, "654321");
		type(reset, R.id.et_new_pwd_confirm, "654321");
		click(reset, R.id.bt_update_pwd_commit);
		waitFor(reset::isFinishing);
		assertTrue(texts(open(reset, SuccessActivity.class).getWindow().getDecorView()).contains("密码修改成功"));
		assertEquals("654321", shop.state().userByUid("10001").password);

		click(manage, R.id.rl_usermanage_withdraw_invite);
		MyInviterActivityV3 bind = open(manage, MyInviterActivityV3.class);
		waitFor(() -> bind.findViewById(R.id.ll_inviter_no).getVisibility() == View.VISIBLE);
		type(bind, R.id.edit_myinviter_num, "12345678");
		type(bind, R.id.edit_myinviter_num_sure, "12345678");
		click(bind, R.id.button_myinviter_commit);
		waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
		// Binding copies the inviter's invite code into this user's from_member_invite.
		assertEquals(inviter.invite_code, shop.state().userByUid("10001").from_member_invite);

		click(manage, R.id.rl_update_tel);
		UserUpdateTelActivity tel = open(manage, UserUpdateTelActivity.class);
		type(tel, R.id.et_update_tel, "13600000000");
		click(tel, R.id.bt_get_verify_code);
		waitFor(() -> said(tel, "获取验证码成功"));
		type(tel, R.id.et_update_tel_verify_code, shop.lastSmsCode("13600000000"));
		click(tel, R.id.bt_comm_bottom);
		waitFor(tel::isFinishing);
		// Changing the phone ends the session, finishes the manage screen and opens login from the
		// phone screen.
		assertNull(App.currentUserBean);
		assertTrue(manage.isFinishing());
		LoginActivityV2 again = open(tel, LoginActivityV2.class);
		type(again, R.id.login_tel_editText, "13600000000");
		type(again, R.id.login_password_editText, "654321");
		click(again, R.id.bt_comm_bottom);
		waitFor(again::isFinishing);
		assertEquals("10001", App.currentUserBean.uid);
	}

	/**
	 * Two registration flows. RegisterActivity takes the code, a repeated password, an invite code
	 * and the protocol box, which must be checked. NewRegisterActivity, started with the extra
	 * value 52019, checks the code and passes the number to SetPasswordActivity.
	 */
	@Test
	public void oldRegistrationScreens() {
		RegisterActivity reg = build(RegisterActivity.class);
		type(reg, R.id.register_tel_editText, "13900000004");
		click(reg, R.id.get_security_code_button);
		waitFor(() -> shop.lastSmsCode("13900000004") != null);
		type(reg, R.id.register_security_editText, shop.lastSmsCode("13900000004"));
		type(reg, R.id.register_password_editText, "abc123");
		type(reg, R.id.register_password2_editText, "abc123");
		type(reg, R.id.register_invite_code_editText, "HG10001");
		((CheckBox) reg.findViewById(R.id.register_protocol_checkBox)).setChecked(true);
		click(reg, R.id.register_button);
		waitFor(reg::isFinishing);
		assertEquals("13900000004", App.currentUserBean.mobile);
		assertEquals("HG10001", shop.state().userByMobile("13900000004").from_member_invite);

		NewRegisterActivity start = build(NewRegisterActivity.class, new Intent().putExtra("register_or_shenfen", 52019));
		type(start, R.id.register_phone_editText, "13900000005");
		click(start, R.id.get_security_code_button);
		waitFor(() -> said(start, "获取验证码成功"));
		type(start, R.id.register_security_code_editText, shop.lastSmsCode("13900000005"));
		click(start, R.id.register_sure_button);
		waitFor(start::isFinishing);
		SetPasswordActivity set = open(start, SetPasswordActivity.class);
		assertEquals("账号：13900000005", text(set, R.id.setpassword_zhanghao));
		type(set, R.id.setpassword_password_editText, "abc123");
		type(set, R.id.setpassword_sure_password_editText, "abc124");
		click(set, R.id.setpassword_sure_button);
		// A mismatched confirmation shows the error view at once and keeps the screen open, so no
		// wait is needed here.
		assertEquals(View.VISIBLE, set.findViewById(R.id.setpassword_display).getVisibility());
		type(set, R.id.setpassword_sure_password_editText, "abc123");
		click(set, R.id.setpassword_sure_button);
		waitFor(set::isFinishing);
		assertEquals("13900000005", App.currentUserBean.mobile);
		assertEquals("abc123", shop.state().userByMobile("13900000005").password);
	}

	@Test
	public void bindANewPhone() {
		login();
		NewBindingPhoneActivity start = build(NewBindingPhoneActivity.class);
		// The current number is shown with its middle four digits masked, 13800000000 becoming
		// 138****0000.
		assertEquals("138****0000", text(start, R.id.text_newbindingphone_tel));
		click(start, R.id.rl_newbindingphone_verify);
		BindingPhoneActivity phone = open(start, BindingPhoneActivity.class);
		click(phone, R.id.rl_bindingphone_address);
		Intent pick = take(phone, BindingPhoneAreaActivity.class);
		BindingPhoneAreaActivity area = build(BindingPhoneAreaActivity.class, pick);
		ViewGroup rows = (ViewGroup) area.findViewById(R.id.ll1);
		// The first five texts are the group heading followed by name and code pairs; the third
		// child of the rows layout is the Hong Kong row, as the area text checked below shows.
		assertEquals(Arrays.asList("常用", "中国", "+86", "中国香港", "+852"), texts(rows).subList(0, 5));
		rows.getChildAt(2).performClick();
		// Robolectric does not carry the picker's result back by itself, so the test forwards its
		// result code and intent.
		shadowOf(phone).receiveResult(pick, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
		assertEquals("中国香港+852", text(phone, R.id.text_binding_phone_area));

		type(phone, R.id.edit_binding_phone, SEEDED);
		click(phone, R.id.button_bindingphone_next_sure);
		// The seeded number already belongs to another account and is refused with a toast.
		waitFor(() -> "该手机号已被其他账户绑定，请用该手机号登录".equals(ShadowToast.getTextOfLatestToast()));
		type(phone, R.id.edit_binding_phone, "13600000001");
		click(phone, R.id.button_bindingphone_next_sure);
		waitFor(() -> started(phone).size() > 0);
		BindingPhoneCodeActivity code = open(phone, BindingPhoneCodeActivity.class);
		waitFor(() -> shop.lastSmsCode("13600000001") != null);
		type(code, R.id.editText_bindingphonecode_security_code, shop.lastSmsCode("13600000001"));
		click(code, R.id.button_bindingphonecode_next_sure);
		waitFor(code::isFinishing);
		assertEquals("13600000001", shop.state().userByUid("10001").mobile);
		BindingPhoneBackActivity back = open(code, BindingPhoneBackActivity.class);
		// The final screen's button ends the session and opens login.
		click(back, R.id.button_bindingname_back);
		assertNull(App.currentUserBean);
		open(back, LoginActivityV2.class);
	}

	@Test
	public void checkTheOldPhoneThenRealName() {
		// The old number receives the code that moves the account to the new_phone extra, and both
		// the stub and the session then hold that number. The real-name check then sends its code
		// to the new number.
		login();
		BindingPhoneVerifyActivity verify = build(BindingPhoneVerifyActivity.class, new Intent().putExtra("new_phone", "13600000002"));
		click(verify, R.id.rl_binding_phone_verify);
		BindingNameActivity byOld = open(verify, BindingNameActivity.class);
		click(byOld, R.id.button_bindingname_security_code);
		waitFor(() -> shop.lastSmsCode(SEEDED) != null);
		type(byOld, R.id.editText_bindingname_security_code, shop.lastSmsCode(SEEDED));
		click(byOld, R.id.button_bindingname_next_sure);
		waitFor(byOld::isFinishing);
		assertEquals("13600000002", shop.state().userByUid("10001").mobile);
		assertEquals("13600000002", App.currentUserBean.mobile);
		open(byOld, BindingNameBackActivity.class);

		BindingNameActivity check = build(BindingNameActivity.class);
		click(check, R.id.button_bindingname_security_code);
		waitFor(() -> shop.lastSmsCode("13600000002") != null);
		type(check, R.id.editText_bindingname_security_code, shop.lastSmsCode("13600000002"));
		click(check, R.id.button_bindingname_next_sure);
		waitFor(check::isFinishing);
		BindingNameSureActivity sure = open(check, BindingNameSureActivity.class);
		type(sure, R.id.edit_binding_name, "张小三");
		type(sure, R.id.edit_binding_id_num, "110105199003071234");
		click(sure, R.id.button_bindingname_commit);
		// The two ID numbers differ only in the last digit; the first is refused without a
		// request, so the toast is checked straight away.
		assertEquals("身份证号格式错误", ShadowToast.getTextOfLatestToast());
		type(sure, R.id.edit_binding_id_num, "110105199003071239");
		click(sure, R.id.button_bindingname_commit);
		waitFor(sure::isFinishing);
		assertEquals("110105199003071239", shop.state().userByUid("10001").navi_rz_card_num);
		BindingNameBackActivity back = open(sure, BindingNameBackActivity.class);
		// The expected masking keeps only the last character of the name and the first three and
		// last four digits of the ID number.
		assertEquals("已认证：**三，身份证号 110***********1239", text(back, R.id.text_binding_name_message));
	}

	@Test
	public void profileAndSocialScreens() {
		// The girl option stores member_sex 2, the student box stores member_is_stud 1, and the
		// boy option on the other identity screen stores member_sex 1.
		login();
		MyIdentityActivityV3 identity = build(MyIdentityActivityV3.class);
		click(identity, R.id.ll_myidentity_girl);
		((CheckBox) identity.findViewById(R.id.checkbox_myidentity_student)).setChecked(true);
		click(identity, R.id.button_myidentity_sure);
		waitFor(identity::isFinishing);
		User me = shop.state().userByUid("10001");
		assertEquals(2, me.member_sex);
		assertEquals(1, me.member_is_stud);
		MyIdentityActivity old = build(MyIdentityActivity.class);
		click(old, R.id.act_myidentity_boyitem);
		click(old, R.id.act_myidentity_enterbutton);
		// me is the stub's own User object, so this condition sees the change once the stub stores
		// it.
		waitFor(() -> "身份已保存".equals(ShadowToast.getTextOfLatestToast()) && me.member_sex == 1);

		User inviter = addUser("10003", "13700000000", "12345678");
		MyInviterActivity bind = build(MyInviterActivity.class);
		type(bind, R.id.myinviter_num, "12345678");
		click(bind, R.id.myinviter_buttom);
		waitFor(() -> bind.findViewById(R.id.set_myinviter_num).getVisibility() == View.VISIBLE);
		assertEquals("12345678", text(bind, R.id.set_myinviter_num));
		assertEquals("12345678", me.from_member_invite);

		// Replaces the session with a bare user carrying only the inviter's uid; the friend list
		// is then expected to show at least one data row, with the add-friend view hidden.
		App.currentUserBean = new UserBean();
		App.currentUserBean.uid = inviter.uid;
		MyfriendActivity friends = build(MyfriendActivity.class);
		ListView rows = (ListView) friends.findViewById(R.id.integration_customListView);
		waitFor(() -> rows.getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
		assertEquals(View.GONE, friends.findViewById(R.id.addfriend).getVisibility());
		// Data rows start after the header rows, so the first one is at getHeaderViewsCount().
		assertEquals("普通会员", ((UserCommBean) rows.getItemAtPosition(rows.getHeaderViewsCount())).level);

		HashMap<String, String[]> districts = new HashMap<String, String[]>();
		districts.put("南京市", new String[] {"玄武区", "秦淮区"});
		ArrayList<Object> byCity = new ArrayList<Object>();
		byCity.add(districts);
		// country_list is a list holding a map from city name to its districts; clicking the first
		// city opens CountryActivity titled with the province and city, listing that city's
		// districts in order.
		CityActivity city = build(CityActivity.class, new Intent().putExtra("privince", "江苏省")
				.putExtra("city_list", new String[] {"南京市", "苏州市"}).putExtra("country_list", byCity));
		ListView list = (ListView) city.findViewById(R.id.listview_province);
		list.getAdapter().getView(0, null, list).performClick();
		CountryActivity country = open(city, CountryActivity.class);
		assertEquals("江苏省 南京市", text(country, R.id.text_province_list_title));
		ListView places = (ListView) country.findViewById(R.id.listview_province);
		assertEquals("秦淮区", places.getAdapter().getItem(1));
	}

	/** A second account with an 8-digit invite code, logged in elsewhere (php calls need a session). */
	private User addUser(String uid, String mobile, String inviteCode) {
		User u = new User();
		u.uid = uid;
		u.mobile = mobile;
		u.password = "123456";
		// The token follows the uid, so uid 10003 gets token-10003.
		u.token = "token-" + uid;
		u.invite_code = inviteCode;
		shop.state().users.add(u);
		return u;
	}

	/**
	 * Submits without waiting; callers wait for the outcome they expect.
	 */
	private LoginActivityV2 logIn(String mobile, String password) {
		LoginActivityV2 login = build(LoginActivityV2.class);
		type(login, R.id.login_tel_editText, mobile);
		type(login, R.id.login_password_editText, password);
		click(login, R.id.bt_comm_bottom);
		return login;
	}

	/** Fills the register form; without a code it asks for one first (and fills it in). */
	private void register(UserRegisterActivity reg, String mobile, String code, String password) {
		type(reg, R.id.et_reg_tel, mobile);
		// With no code given, it requests one and reads it back from the stub.
		if (code == null) {
			click(reg, R.id.bt_get_verify_code);
			waitFor(() -> said(reg, "获取验证码成功"));
			code = shop.lastSmsCode(mobile);
		}
		type(reg, R.id.et_reg_verify_code, code);
		// A null password leaves the form unsent, which lets a test obtain a code without
		// registering.
		if (password != null) {
			type(reg, R.id.et_reg_setpwd, password);
			type(reg, R.id.et_reg_confim_setpwd, password);
			click(reg, R.id.bt_user_reg);
		}
	}

	/** Resets the seeded user's password to 654321, with the given code or a new one. */
	private FindUserPasswardActivity findPassword(String code) {
		FindUserPasswardActivity find = build(FindUserPasswardActivity.class);
		type(find, R.id.et_reg_tel, SEEDED);
		if (code == null) {
			click(find, R.id.bt_get_verify_code);
			waitFor(() -> said(find, "获取验证码成功"));
			code = shop.lastSmsCode(SEEDED);
		}
		type(find, R.id.et_reg_verify_code, code);
		type(find, R.id.et_reg_setpwd, "654321");
		click(find, R.id.bt_comm_bottom);
		return find;
	}

	private static <T extends Activity> T build(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	private static <T extends Activity> T build(Class<T> type, Intent intent) {
		// setClass points the given intent at the activity being built, changing the caller's
		// intent object.
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The intents started so far (Android's queue drained into a list the test keeps). */
	private List<Intent> started(Activity a) {
		// getNextStartedActivity removes each intent from the shadow's queue, so they are kept
		// here for later searches.
		for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null;) {
			started.add(i);
		}
		return started;
	}

	/** Whether the screen showed the text in a common dialog or a toast (each showing is heard once). */
	private boolean said(Activity a, String text) {
		// Common dialogs are started as CommDialogActivity with the text in EXTRA_CONTENT, and
		// they are checked before toasts.
		for (Intent i : started(a)) {
			if (i.getComponent().getClassName().equals(CommDialogActivity.class.getName())
					&& text.equals(i.getStringExtra(Constants.EXTRA_CONTENT))) {
				// Removing and returning at once means the loop never continues over the list it
				// just changed; remove returns true here.
				return started.remove(i);
			}
		}
		boolean toast = text.equals(ShadowToast.getTextOfLatestToast());
		if (toast) {
			// Clearing the toast means a later check for the same text needs a new toast.
			ShadowToast.reset();
		}
		return toast;
	}

	/** Removes and returns the first started intent for the class. */
	private Intent take(Activity a, Class<? extends Activity> type) {
		for (Intent i : started(a)) {
			if (i.getComponent().getClassName().equals(type.getName())) {
				started.remove(i);
				return i;
			}
		}
		// Failing here fails the test with the simple name of the screen that was not started.
		throw new AssertionError(type.getSimpleName() + " not started");
	}

	/** Starts the screen the activity opened, as Android would. */
	private <T extends Activity> T open(Activity a, Class<T> type) {
		// Builds the activity from the captured intent, so it receives the extras the screen put
		// there.
		return Robolectric.buildActivity(type, take(a, type)).setup().get();
	}
}
