// Stand-in for the shop server: the calls of accounts: register, SMS codes, passwords, phone, inviter, identity.
package shopstub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Handlers of accounts: register, SMS codes, passwords, phone, inviter, identity.
 * An SMS code is kept under its purpose and mobile and works once (protocol.md §6 SMS codes).
 */
class AccountCalls {
	static final String REGISTER = "register", RESET = "reset", CHANGE = "change", PHP = "php";

	static void register(Calls c) {
		c.open.put("get_user_register_sms_code", AccountCalls::registerCode);
		c.open.put("get_retrieve_password_sms_code", AccountCalls::resetCode);
		c.open.put("submit_check_sms_code", AccountCalls::checkCode);
		c.open.put("submit_user_register", AccountCalls::submitRegister);
		c.open.put("submit_new_password", AccountCalls::newPassword);
		c.member.put("submit_reset_password", AccountCalls::resetPassword);
		c.member.put("get_change_mobile_code", AccountCalls::changeCode);
		c.member.put("submit_user_change_mobile", AccountCalls::changeMobile);
		c.member.put("get_user_inviter", AccountCalls::inviter);
		c.member.put("submit_bind_inviter", AccountCalls::bindInviter);
		c.php.put("getIndexcode", AccountCalls::phpCode);
		c.php.put("getIndexregistered", AccountCalls::phpRegister);
		c.php.put("getIndexregisterv2", x -> php(has(x.state, PHP, x.str("mobile"), x.str("captcha")), "验证成功", "验证码错误"));
		c.php.put("getIndexverify", x -> php(use(x.state, PHP, x.str("mobile"), x.str("verify_code")), "验证成功", "验证码错误"));
		c.php.put("getIndexismobile", AccountCalls::isMobile);
		c.php.put("getIndexeditmobile", AccountCalls::editMobile);
		c.php.put("getIndexauth", AccountCalls::auth);
		c.php.put("getIndexidentity", AccountCalls::identity);
		c.php.put("getIndexinviter", AccountCalls::phpInviter);
		c.php.put("getIndexfriends", AccountCalls::friends);
	}

	static boolean mobileOk(String m) {
		return m != null && m.matches("1[3-9]\\d{9}");
	}

	/** Sends a new code for the purpose to the mobile (printed, and kept for ShopServer.lastSmsCode). */
	static void send(State s, String purpose, String mobile) {
		s.codes.put(purpose + ":" + mobile, s.newSmsCode(mobile));
	}

	/** Whether code is the live code of that purpose for the mobile. */
	static boolean has(State s, String purpose, String mobile, String code) {
		return code != null && code.equals(s.codes.get(purpose + ":" + mobile));
	}

	/** Checks the code and, when right, uses it up. */
	static boolean use(State s, String purpose, String mobile, String code) {
		return has(s, purpose, mobile, code) && s.codes.remove(purpose + ":" + mobile) != null;
	}

	static JSONObject ok(String message) {
		JSONObject r = Reply.ok(new JSONObject());
		r.put("message", message);
		r.put("showInfo", message);
		return r;
	}

	static JSONObject fail(String message) {
		return Reply.fail(Reply.ERROR, message);
	}

	static JSONObject php(boolean ok, String yes, String no) {
		return Reply.php(ok ? 1 : 0, ok ? yes : no, new Object[0], 0, 0);
	}

	static JSONObject registerCode(Call c) {
		String m = c.str("mobile");
		if (!mobileOk(m)) {
			return fail("手机号格式不正确");
		}
		if (c.state.userByMobile(m) != null) {
			return fail("该手机号已注册");
		}
		send(c.state, REGISTER, m);
		return ok("验证码已发送");
	}

	static JSONObject resetCode(Call c) {
		String m = c.str("mobile");
		if (c.state.userByMobile(m == null ? "" : m) == null) {
			return fail("该手机号未注册");
		}
		send(c.state, RESET, m);
		return ok("验证码已发送");
	}

	/** Checks a register or reset code without using it (the password step sends it again). */
	static JSONObject checkCode(Call c) {
		String m = c.str("mobile"), code = c.str("sms_code");
		return has(c.state, REGISTER, m, code) || has(c.state, RESET, m, code) ? ok("验证成功") : fail("验证码错误或已失效");
	}

	static JSONObject submitRegister(Call c) {
		String m = c.str("mobile"), pwd = c.str("password");
		if (!mobileOk(m) || pwd == null || pwd.length() < 6) {
			return fail("请输入手机号和6位以上密码");
		}
		if (c.state.userByMobile(m) != null) {
			return fail("该手机号已注册");
		}
		if (!use(c.state, REGISTER, m, c.str("sms_code"))) {
			return fail("验证码错误或已失效");
		}
		User u = newUser(c.state, m, pwd);
		c.state.issueToken(u);
		return Reply.ok(SessionCalls.user(c.state, u));
	}

	/** A new account: next uid, an 8-digit invite code of its own, the join time kept. */
	static User newUser(State s, String mobile, String password) {
		User u = new User();
		int uid = 10000;
		for (User o : s.users) {
			uid = Math.max(uid, Integer.parseInt(o.uid));
		}
		u.uid = String.valueOf(uid + 1);
		u.mobile = mobile;
		u.password = password;
		u.member_name = mobile;
		u.user_type_text = "普通会员";
		do {
			u.invite_code = String.format("%08d", s.random.nextInt(100000000));
		} while (byInvite(s, u.invite_code) != null);
		u.invite_url = "http://m.shop.example/app/dl.html?invite=" + u.invite_code;
		s.users.add(u);
		s.joined.put(u.uid, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		return u;
	}

	static User byInvite(State s, String code) {
		for (User u : s.users) {
			if (code != null && code.equals(u.invite_code)) {
				return u;
			}
		}
		return null;
	}

	static JSONObject newPassword(Call c) {
		String m = c.str("mobile"), pwd = c.str("password");
		User u = m == null ? null : c.state.userByMobile(m);
		if (u == null || pwd == null || pwd.length() < 6) {
			return fail(u == null ? "该手机号未注册" : "请输入6位以上密码");
		}
		if (!use(c.state, RESET, m, c.str("sms_code"))) {
			return fail("验证码错误或已失效");
		}
		u.password = pwd;
		c.state.issueToken(u);
		return Reply.ok(SessionCalls.user(c.state, u));
	}

	static JSONObject resetPassword(Call c) {
		String old = c.params.getString("old_password"), pwd = c.str("new_password");
		if (old == null || !old.equals(c.user.password)) {
			return fail("原密码错误");
		}
		if (pwd == null || pwd.length() < 6 || !pwd.equals(c.str("new_password_confirm"))) {
			return fail("新密码不正确");
		}
		c.user.password = pwd;
		return ok("修改密码成功");
	}

	static JSONObject changeCode(Call c) {
		String m = c.str("new_mobile");
		if (!mobileOk(m)) {
			return fail("手机号格式不正确");
		}
		if (c.state.userByMobile(m) != null) {
			return fail("该手机号已被其他账户绑定");
		}
		send(c.state, CHANGE, m);
		return ok("验证码已发送");
	}

	/** The new mobile for the caller; the session ends (the app logs in again). */
	static JSONObject changeMobile(Call c) {
		String m = c.str("new_mobile");
		if (m == null || c.state.userByMobile(m) != null) {
			return fail("该手机号已被其他账户绑定");
		}
		if (!use(c.state, CHANGE, m, c.str("sms_code"))) {
			return fail("验证码错误或已失效");
		}
		c.user.mobile = m;
		c.user.token = null;
		return ok("修改手机号成功");
	}

	static JSONObject inviter(Call c) {
		User by = byInvite(c.state, c.user.from_member_invite);
		JSONObject data = new JSONObject();
		data.put("inviter_mobile", by == null ? "" : by.mobile);
		data.put("prompt", "邀请人绑定后不可更改");
		return Reply.ok(data);
	}

	/** Links the caller to the owner of the code; the reason when it cannot. */
	static String link(State s, User u, String code) {
		User by = byInvite(s, code);
		if (u.from_member_invite != null && !u.from_member_invite.isEmpty()) {
			return "已绑定邀请人";
		}
		if (by == null || by == u) {
			return by == null ? "邀请码不存在" : "不能输入自己的邀请码";
		}
		u.from_member_invite = code;
		u.inviter_mobile = by.mobile;
		return null;
	}

	static JSONObject bindInviter(Call c) {
		String code = c.str("invite_code");
		if (code == null || !code.equals(c.str("invite_code_confirm"))) {
			return fail("两次输入的邀请码不一致");
		}
		String why = link(c.state, c.user, code);
		return why == null ? ok("绑定成功") : fail(why);
	}

	static JSONObject phpCode(Call c) {
		String m = c.str("mobile");
		if (!mobileOk(m)) {
			return php(false, "", "手机号格式不正确");
		}
		send(c.state, PHP, m);
		return php(true, "验证码已发送", "");
	}

	static JSONObject phpRegister(Call c) {
		String m = c.str("mobile"), pwd = c.str("passwd"), invite = c.str("invite");
		String why = !mobileOk(m) || pwd == null || pwd.length() < 6 ? "请输入手机号和6位以上密码"
				: c.state.userByMobile(m) != null ? "该手机号已注册"
				: invite != null && byInvite(c.state, invite) == null ? "邀请码不存在"
				: !use(c.state, PHP, m, c.str("captcha")) ? "验证码错误或已失效" : null;
		if (why != null) {
			return php(false, "", why);
		}
		User u = newUser(c.state, m, pwd);
		if (invite != null) {
			link(c.state, u, invite);
		}
		c.state.issueToken(u);
		List<Object> list = new ArrayList<>();
		list.add(SessionCalls.user(c.state, u));
		return Reply.php(1, "注册成功", list, 1, 1);
	}

	static JSONObject isMobile(Call c) {
		String m = c.str("mobile");
		if (!mobileOk(m)) {
			return php(false, "", "手机号格式不正确");
		}
		return c.state.userByMobile(m) != null ? Reply.php(-1, "该手机号已被其他账户绑定", new Object[0], 0, 0) : php(true, "可以绑定", "");
	}

	/** Binds the new mobile with a code sent to the new or the old one. */
	static JSONObject editMobile(Call c) {
		String m = c.str("new_mobile"), code = c.str("verify_code");
		String why = c.user == null ? "请先登录"
				: !mobileOk(m) || c.state.userByMobile(m) != null ? "该手机号不能绑定"
				: !use(c.state, PHP, m, code) && !use(c.state, PHP, c.user.mobile, code) ? "验证码错误或已失效" : null;
		if (why != null) {
			return php(false, "", why);
		}
		c.user.mobile = m;
		return php(true, "手机号修改成功", "");
	}

	static JSONObject auth(Call c) {
		String name = c.str("name"), id = c.str("id_num");
		boolean ok = c.user != null && name != null && name.length() >= 2 && id != null && id.matches("\\d{15}|\\d{17}[\\dXx]");
		if (ok) {
			c.user.member_truename = name;
			c.user.navi_rz_card_num = id;
		}
		return php(ok, "认证成功", c.user == null ? "请先登录" : "姓名或身份证号不正确");
	}

	static JSONObject identity(Call c) {
		int sex = c.num("sex", 0);
		boolean ok = c.user != null && sex >= 1 && sex <= 3;
		if (ok) {
			c.user.member_sex = sex;
			c.user.member_is_stud = c.num("is_stud", c.user.member_is_stud);
		}
		return php(ok, "身份已保存", c.user == null ? "请先登录" : "请选择身份");
	}

	static JSONObject phpInviter(Call c) {
		String why = c.user == null ? "请先登录" : link(c.state, c.user, c.str("invite"));
		return why == null ? php(true, "绑定成功", "") : Reply.php(why.startsWith("已") ? -1 : 0, why, new Object[0], 0, 0);
	}

	/** The caller's invitees, 10 a page. */
	static JSONObject friends(Call c) {
		if (c.user == null) {
			return php(false, "", "请先登录");
		}
		JSONArray all = new JSONArray();
		for (User u : c.state.users) {
			if (c.user.invite_code != null && c.user.invite_code.equals(u.from_member_invite)) {
				JSONObject f = new JSONObject(true);
				f.put("add_time", c.state.joined.get(u.uid));
				f.put("member_grade_name", u.user_type_text);
				f.put("member_name", u.member_name);
				all.add(f);
			}
		}
		int page = Math.max(1, c.num("page", 1));
		return Reply.php(1, "", Reply.page(all, page, 10), all.size(), page);
	}
}
