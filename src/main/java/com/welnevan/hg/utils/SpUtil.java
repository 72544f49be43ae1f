/*
 * Persists the logged-in user's profile, session cookie and several app flags in one private
 * SharedPreferences file. getInstance creates a single SpUtil the first time it is called, and
 * createSp fills the static sp and edit fields; every method then reads through sp and writes
 * through edit followed by commit. saveLoginData and getLoginData map UserBean fields to keys one
 * to one, and deleteLoginData resets them. getLoginData treats an empty user id as logged out. The
 * session value saved from a CookieStore is later rebuilt into a new BasicCookieStore.
 */
package com.welnevan.hg.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.welnevan.hg.bean.user.UserBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * 保存用户登录数据
 **/
public class SpUtil {
	/**
	 * Key under which saveLoadingTxt stores the comma-joined loading texts.
	 */
	private final String LOAD_TXT = "load_txt";
	private static final String SP_FILENAME = "welnevan";
	/**
	 * Static and shared by every caller; a single Editor is reused, so puts made by any method
	 * stay pending on it until some commit writes them out.
	 */
	private static SharedPreferences sp;
	private static SharedPreferences.Editor edit;
	private static SpUtil spUtil;

	private SpUtil(Context context) {
		createSp(context);
	}

	/**
	 * Lazy singleton with no synchronisation; only the Context passed on the first call is used to
	 * open the preferences, and later contexts are ignored.
	 */
	public static SpUtil getInstance(Context context) {
		if (spUtil == null) {
			spUtil = new SpUtil(context);
		}
		return spUtil;
	}

	/**
	 * Returns null until getInstance has run once.
	 */
	public static SharedPreferences getSp() {
		return sp;
	}

	/**
	 * Only a cookie whose name equals SP_KEY_SESSION is stored, and each match is committed
	 * immediately, so the last such cookie in the list wins. Other cookies are ignored, and an
	 * empty list writes nothing.
	 */
	public void saveCookieStore(CookieStore cs) {
		List<Cookie> list = cs.getCookies();
		for (Cookie item : list) {
			if (SP_KEY_SESSION.equals(item.getName())) {
				edit.putString(SP_KEY_SESSION, item.getValue());
				edit.commit();
			}
		}
	}

	/**
	 * 用于获取CookieStore
	 * 
	 * @return
	 */
	public CookieStore getCookieStore() {
		// Returns null when no session is saved, for example after deleteLoginData removed it.
		// Otherwise it builds a fresh store holding one cookie of that name, with a fixed domain
		// and root path.
		String val = sp.getString(SP_KEY_SESSION, "");

		if (TextUtils.isEmpty(val)) {
			return null;
		}

		CookieStore cookieStore = new BasicCookieStore();

		BasicClientCookie cookie = new BasicClientCookie(SP_KEY_SESSION, val);
		cookie.setDomain("www.mall.example");
		cookie.setPath("/");

		cookieStore.addCookie(cookie);

		return cookieStore;
	}

	/**
	 * Fills the static fields only if either one is unset, so once opened they are reused by every
	 * later construction.
	 */
	private void createSp(Context context) {
		if (sp == null || edit == null) {
			sp = context.getSharedPreferences(SP_FILENAME, Context.MODE_PRIVATE);
			edit = sp.edit();
		}
	}

	/**
	 * A null input leaves storage untouched. All fields are put and then written by a single
	 * commit; if an exception occurs partway, it is printed and the puts already made stay pending
	 * on the shared editor until the next commit. The password is kept separately by changePwd.
	 */
	public void saveLoginData(UserBean info) {
		if (info == null) {
			return;
		}
		try {
			edit.putString(SP_KEY_USER_ID, info.uid);
			edit.putString(SP_USER_TOKEN, info.token);
			edit.putString(SP_KEY_USER_USERNAME, info.member_name);
			edit.putInt(SP_KEY_USER_INTEGRAL, info.score);
			edit.putString(SP_KEY_USER_MOBILE, info.mobile);
			edit.putInt(SP_KEY_USER_VIP_ID, info.member_grade_id);
			edit.putString(SP_KEY_USER_VIP_NAME, info.level_desc);
			edit.putInt(SP_KEY_USER_SEX, info.member_sex);
			edit.putString(SP_KEY_USER_INVITE, info.invite_code);
			edit.putString(SP_KEY_USER_FROM_INVITE, info.from_member_invite);
			edit.putString(SP_KEY_USER_TRUE_NAME, info.member_truename);
			edit.putString(SP_KEY_ALIPAY_NUM, info.navi_zhifubao_num);
			edit.putString(SP_KEY_BANK_NUM, info.navi_bank_num);
			edit.putBoolean(SP_KEY_IS_AGENT, info.is_dls);
			edit.putString(SP_KEY_TOU_XIANG, info.head);
			edit.putString(SP_KEY_USER_VIP_NUM, info.level);
			edit.putString(SP_KEY_IDENTITY_CARD, info.navi_rz_card_num);
			edit.putInt(SP_KEY_USER_IS_STUD, info.member_is_stud);
			edit.putString(SCORE_ABOUT, info.score_about);
			edit.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Stored apart from the profile; deleteLoginData removes it.
	 */
	public void changePwd(String pwd) {
		try {
			edit.putString(SP_KEY_USER_PWD, pwd);
			edit.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads every profile key, defaulting to an empty string, 0 or false. An empty user id means
	 * nobody is logged in: the method calls deleteLoginData to clear the stored keys and returns
	 * null, so callers must handle null.
	 */
	public UserBean getLoginData() {
		String userId = sp.getString(SP_KEY_USER_ID, "");
		String token = sp.getString(SP_USER_TOKEN, "");
		String username = sp.getString(SP_KEY_USER_USERNAME, "");
		int integral = sp.getInt(SP_KEY_USER_INTEGRAL, 0);
		String mobile = sp.getString(SP_KEY_USER_MOBILE, "");
		int vipId = sp.getInt(SP_KEY_USER_VIP_ID, 0);
		String vipName = sp.getString(SP_KEY_USER_VIP_NAME, "");
		int sex = sp.getInt(SP_KEY_USER_SEX, 0);
		String invite = sp.getString(SP_KEY_USER_INVITE, "");
		String from_invite = sp.getString(SP_KEY_USER_FROM_INVITE, "");
		String user_truename = sp.getString(SP_KEY_USER_TRUE_NAME, "");
		String alipay_num = sp.getString(SP_KEY_ALIPAY_NUM, "");
		String bank_num = sp.getString(SP_KEY_BANK_NUM, "");
		boolean isAgent = sp.getBoolean(SP_KEY_IS_AGENT, false);
		String touxiangUrl = sp.getString(SP_KEY_TOU_XIANG, "");
		String vipLevelNum = sp.getString(SP_KEY_USER_VIP_NUM, "");
		String identityCard = sp.getString(SP_KEY_IDENTITY_CARD, "");
		int is_stud = sp.getInt(SP_KEY_USER_IS_STUD, 0);

		UserBean user = null;
		if (TextUtils.isEmpty(userId)) {
			deleteLoginData();
		} else {
			user = new UserBean();
			user.uid = userId;
			user.token = token;
			user.member_name = username;
			user.score = integral;
			user.mobile = mobile;
			user.member_grade_id = vipId;
			user.level_desc = vipName;
			user.member_sex = sex;
			user.invite_code = invite;
			user.from_member_invite = from_invite;
			user.member_truename = user_truename;
			user.navi_zhifubao_num = alipay_num;
			user.navi_bank_num = bank_num;
			user.is_dls = isAgent;
			user.head = touxiangUrl;
			user.level = vipLevelNum;
			user.navi_rz_card_num = identityCard;
			user.member_is_stud = is_stud;
			user.score_about = sp.getString(SCORE_ABOUT, "");

		}
		return user;
	}

	/**
	 * Profile keys are overwritten with their defaults rather than removed, while password,
	 * session and token are removed outright. The integral-consume dialog flag is also reset to
	 * false. All changes go out in one commit.
	 */
	public void deleteLoginData() {
		edit.putString(SP_KEY_USER_ID, "");
		edit.putString(SP_KEY_USER_USERNAME, "");
		edit.putInt(SP_KEY_USER_INTEGRAL, 0);
		edit.putString(SP_KEY_USER_MOBILE, "");
		edit.putInt(SP_KEY_USER_VIP_ID, 0);
		edit.putString(SP_KEY_USER_VIP_NAME, "");
		edit.putInt(SP_KEY_USER_SEX, 0);
		edit.putString(SP_KEY_USER_INVITE, "");
		edit.putString(SP_KEY_USER_FROM_INVITE, "");
		edit.putString(SP_KEY_USER_TRUE_NAME, "");
		edit.putString(SP_KEY_ALIPAY_NUM, "");
		edit.putString(SP_KEY_BANK_NUM, "");
		edit.putBoolean(SP_KEY_IS_AGENT, false);
		edit.putString(SP_KEY_TOU_XIANG, "");
		edit.putString(SP_KEY_USER_VIP_NUM, "");
		edit.putString(SP_KEY_IDENTITY_CARD, "");
		edit.putInt(SP_KEY_USER_IS_STUD, 0);
		edit.putBoolean(SP_KEY_INTEGRAL_CONSUME_DIALOG_HIDDEN_FLAG, false);
		edit.remove(SP_KEY_USER_PWD);
		edit.remove(SP_KEY_SESSION);
		edit.remove(SP_USER_TOKEN);

		edit.commit();
	}

	/**
	 * These strings are the keys stored on disk, so changing one leaves data saved under the old
	 * key unread.
	 */
	private static final String SP_KEY_SESSION = "ECS_ID";

	private static final String SP_KEY_FIRST_TAG = "first_tag";
	private static final String SP_KEY_USER_MOBILE = "mobile";
	private static final String SP_KEY_LAST_OPEN_TIME = "last_time";
	private static final String SP_KEY_PUSH_TAG = "push_tag";
	private static final String SP_KEY_PUSH_CLIENT_ID_TAG = "push_client_id";
	private static final String SP_KEY_LAST_LOGIN_NAME = "last_login_name";
	private static final String SP_KEY_INTEGRAL_CONSUME_DIALOG_HIDDEN_FLAG = "integral_consume_dialog_hidden_flag";
	private static final String SP_KEY_SIGN_IN_REMIND_TAG = "sign_in_remind";

	private static final String SP_KEY_USER_ID = "userId";
	private static final String SP_KEY_USER_USERNAME = "username";
	private static final String SP_KEY_USER_VIP_NUM = "vipLevelNum";
	private static final String SP_KEY_USER_INTEGRAL = "integral";
	private static final String SP_KEY_USER_VIP_ID = "vipId";
	private static final String SP_KEY_USER_VIP_NAME = "vipName";
	private static final String SP_KEY_USER_SEX = "user_sex";
	private static final String SP_KEY_USER_PWD = "password";
	private static final String SP_KEY_USER_INVITE = "user_invite";
	private static final String SP_KEY_USER_TRUE_NAME = "user_truename";
	private static final String SP_KEY_ALIPAY_NUM = "alipay_num";
	private static final String SP_KEY_BANK_NUM = "bank_num";
	private static final String SP_KEY_USER_FROM_INVITE = "user_from_invite";
	private static final String SP_KEY_TOU_XIANG = "member_avatar";
	private static final String SP_KEY_IDENTITY_CARD = "identity_card";
	private static final String SP_KEY_USER_IS_STUD = "is_stud";
	private static final String SCORE_ABOUT = "score_about";
	private static final String SP_KEY_IS_AGENT = "is_dls";
	private static final String SP_USER_TOKEN = "token";

	/** 判断今天是否首次开启软件 */
	public boolean isFirstOpen() {
		// Compares the stored yyyy-MM-dd string with today's, formatted in the device's default
		// time zone. It returns true when nothing has been saved yet (empty string) or when the
		// saved day differs from today.
		String timeLast = sp.getString(SP_KEY_LAST_OPEN_TIME, "");
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		String timeNow = dateFormat.format(new Date(System.currentTimeMillis()));
		return !timeLast.equals(timeNow);
	}

	/** 保存软件打开的日期 */
	public void saveOpenDate() {
		// Pairs with isFirstOpen, which returns false after this call until the formatted date
		// changes.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		String timeNow = dateFormat.format(new Date(System.currentTimeMillis()));
		edit.putString(SP_KEY_LAST_OPEN_TIME, timeNow);
		edit.commit();
	}

	/** 判断是否可以推送 */
	public boolean isCouldPush() {
		// Defaults to true when never saved.
		return sp.getBoolean(SP_KEY_PUSH_TAG, true);
	}

	/** 保存是否可以推送标志位 */
	public void savePushTag(boolean tag) {
		edit.putBoolean(SP_KEY_PUSH_TAG, tag);
		edit.commit();
	}

	/**
	 * A null or empty array leaves the stored value unchanged. Each entry is followed by a comma,
	 * so {"a","b"} is stored as "a,b,"; an entry that contains a comma comes back split into
	 * separate entries.
	 */
	public void saveLoadingTxt(String[] loading_txts) {
		if (loading_txts == null || loading_txts.length < 1) {
			return;
		}
		String str = "";
		for (int i = 0; i < loading_txts.length; i++) {
			str += loading_txts[i] + ",";
		}
		edit.putString(LOAD_TXT, str);
		edit.commit();
	}

	public String[] getLoadingTxt() {
		String str_txt = sp.getString(LOAD_TXT, "");

		// String.split drops trailing empty strings, so "a,b," reads back as {"a","b"}; the method
		// returns null when nothing is stored.
		return !TextUtils.isEmpty(str_txt) ? str_txt.split(",") : null;
	}

	public boolean isFirst() {
		// Defaults to true until saveFirstTag stores a value.
		return sp.getBoolean(SP_KEY_FIRST_TAG, true);
	}

	public void saveFirstTag(boolean tag) {
		edit.putBoolean(SP_KEY_FIRST_TAG, tag);
		edit.commit();
	}
	
	public void saveLastLoginName(String loginName){
		edit.putString(SP_KEY_LAST_LOGIN_NAME, loginName);
		edit.commit();
	}
	
	public String getLastLoginName(){
		return sp.getString(SP_KEY_LAST_LOGIN_NAME, "");
	}
	
	public boolean isHiddenIntegralConsumeDialog() {
		// Defaults to false; deleteLoginData also resets it to false.
		return sp.getBoolean(SP_KEY_INTEGRAL_CONSUME_DIALOG_HIDDEN_FLAG, false);
	}
	
	public void saveHiddenIntegralConsumeDialog(boolean tag) {
		edit.putBoolean(SP_KEY_INTEGRAL_CONSUME_DIALOG_HIDDEN_FLAG, tag);
		edit.commit();
	}
	
	public boolean isSignInRemind(){
		// Defaults to true when never saved.
		return sp.getBoolean(SP_KEY_SIGN_IN_REMIND_TAG, true);
	}
	
	public void saveSignInRemind(boolean tag){
		edit.putBoolean(SP_KEY_SIGN_IN_REMIND_TAG, tag);
		edit.commit();
	}
	
	public String getPushClientId(){
		// Returns an empty string until savePushClientId has stored an id.
		return sp.getString(SP_KEY_PUSH_CLIENT_ID_TAG, "");
	}
		
	public void savePushClientId(String clientId){
		edit.putString(SP_KEY_PUSH_CLIENT_ID_TAG, clientId);
		edit.commit();
	}
}
