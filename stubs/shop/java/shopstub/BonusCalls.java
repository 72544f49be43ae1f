// Stand-in for the shop server: the calls of bonus, invitation, withdrawal, agent.
package shopstub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Handlers of bonus, invitation, withdrawal, agent. The bonus balance is User.fenhong and
 * State.bonusLog holds its rows; invitees are the users whose from_member_invite is the caller's invite_code.
 */
class BonusCalls {
	static final int MIN_WITHDRAW = 10;

	static void register(Calls c) {
		c.member.put("get_user_level", BonusCalls::level);
		c.member.put("get_user_bonus_info", BonusCalls::bonusInfo);
		c.member.put("get_invite_friends_list", BonusCalls::friends);
		c.member.put("get_user_bonus_list", BonusCalls::bonusList);
		c.php.put("getIndexinvitenum", BonusCalls::inviteNum);
		c.php.put("getIndexdaili", BonusCalls::daili);
		c.php.put("getIndexsignup", BonusCalls::signup);
		// The account calls may serve getIndexcode too; either one keeps the code in State.smsCodes.
		c.php.putIfAbsent("getIndexcode", x -> mobileOk(x.str("mobile")) && x.state.newSmsCode(x.str("mobile")) != null
				? php(1, "验证码已发送") : php(0, "手机号格式不正确"));
		c.php.put("getIndexpasswd", x -> password(x, false));
		c.php.put("getIndexzhifupw", x -> password(x, true));
		c.php.put("getIndexpanzhifupw", x -> x.user == null ? php(0, "请先登录")
				: x.user.pay_password != null ? php(1, "已设置支付密码") : php(-1, "未设置支付密码"));
		c.php.put("getIndexbangding", BonusCalls::bind);
		c.php.put("getIndexalipay", x -> account(x, true));
		c.php.put("getIndexbank", x -> account(x, false));
		c.php.put("getIndextixian", BonusCalls::withdraw);
	}

	static JSONObject php(int resultNo, String info) {
		return Reply.php(resultNo, info, new Object[0], 0, 0);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	static boolean mobileOk(String m) {
		return m != null && m.matches("1[3-9]\\d{9}");
	}

	static List<User> invitees(State s, User u) {
		List<User> r = new ArrayList<>();
		for (User f : s.users) {
			if (u.invite_code != null && u.invite_code.equals(f.from_member_invite)) {
				r.add(f);
			}
		}
		return r;
	}

	/** The first level the user has not reached with n invitees, or null at the top. */
	static JSONObject nextLevel(State s, int n) {
		for (Object o : s.bonus.getJSONArray("levels")) {
			if (((JSONObject) o).getIntValue("invites") > n) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** The user's ledger rows of the kind (null: all), newest first. */
	static List<JSONObject> rows(State s, String uid, String kind) {
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject row : s.bonusLog) {
			if (row.getString("uid").equals(uid) && (kind == null || kind.equals(row.getString("kind")))) {
				r.add(row);
			}
		}
		Collections.reverse(r);
		return r;
	}

	/** get_user_level: the level table, how many invitees the next level still needs. */
	static JSONObject level(Call c) {
		int n = invitees(c.state, c.user).size();
		JSONObject next = nextLevel(c.state, n);
		JSONArray list = new JSONArray();
		for (Object o : c.state.bonus.getJSONArray("levels")) {
			JSONObject l = (JSONObject) o, row = new JSONObject(true);
			int need = l.getIntValue("invites");
			row.put("level", l.getString("level"));
			row.put("condition", need == 0 ? "注册即可" : "邀请" + need + "位好友");
			row.put("privilege", l.getString("privilege"));
			list.add(row);
		}
		JSONObject data = new JSONObject(true);
		data.put("level_next", next == null ? "您已是最高等级"
				: "再邀请" + (next.getIntValue("invites") - n) + "位好友可升级为" + next.getString("level"));
		data.put("bottom_desc", "您已邀请" + n + "位好友，邀请越多等级越高");
		data.put("list_head", new String[] {"等级", "升级条件", "等级特权"});
		data.put("list", list);
		return Reply.ok(data);
	}

	/** get_user_bonus_info: bonus earned so far, invitee count, the rules and the invite link. */
	static JSONObject bonusInfo(Call c) {
		double earned = 0;
		for (JSONObject row : rows(c.state, c.user.uid, null)) {
			earned += Math.max(0, row.getDoubleValue("bonus_value"));
		}
		JSONObject data = new JSONObject(true);
		data.put("total_value", Reply.money(earned));
		data.put("invite_number", invitees(c.state, c.user).size());
		data.put("notice_string", c.state.bonus.getString("notice"));
		data.put("invite_url", c.user.invite_url);
		data.put("invite_desc", c.user.invite_desc);
		return Reply.ok(data);
	}

	/** get_invite_friends_list: one page (10) of the invitees. */
	static JSONObject friends(Call c) {
		List<JSONObject> all = new ArrayList<>();
		for (User f : invitees(c.state, c.user)) {
			JSONObject row = new JSONObject(true);
			row.put("mobile", f.mobile);
			row.put("level", f.level_desc == null ? f.level : f.level_desc);
			row.put("create_time", c.state.bonus.getJSONObject("joined").getString(f.uid));
			all.add(row);
		}
		int page = Math.max(1, c.num("page", 1));
		JSONObject data = new JSONObject(true);
		data.put("current_page", page);
		data.put("total_count", all.size());
		data.put("list", Reply.page(all, page, 10));
		return Reply.ok(data);
	}

	/** get_user_bonus_list: one page (10) of the ledger; type 1 income only, 2 spending only. */
	static JSONObject bonusList(Call c) {
		int type = c.num("type", 0);
		List<JSONObject> all = new ArrayList<>();
		for (JSONObject row : rows(c.state, c.user.uid, null)) {
			double v = row.getDoubleValue("bonus_value");
			if (type == 0 || (type == 1) == (v > 0)) {
				JSONObject o = new JSONObject(true);
				o.put("title", row.getString("title"));
				o.put("create_time", row.getString("create_time"));
				o.put("bonus_value", (v > 0 ? "+" : "") + row.getString("bonus_value"));
				all.add(o);
			}
		}
		int page = Math.max(1, c.num("page", 1));
		JSONObject data = new JSONObject(true);
		data.put("withdraw_notice", c.user.withdraw_notice);
		data.put("current_page", page);
		data.put("total_count", all.size());
		data.put("list", Reply.page(all, page, 10));
		return Reply.ok(data);
	}

	/** getIndexinvitenum: invitees (num) and how many more the next level needs (yu). */
	static JSONObject inviteNum(Call c) {
		if (c.user == null) {
			return php(0, "请先登录");
		}
		int n = invitees(c.state, c.user).size();
		JSONObject next = nextLevel(c.state, n), r = php(1, "");
		r.put("num", n);
		r.put("yu", next == null ? 0 : next.getIntValue("invites") - n);
		return r;
	}

	/** getIndexdaili: one page (20) of agent income, each with the balance (yue) after it. */
	static JSONObject daili(Call c) {
		if (c.user == null) {
			return php(0, "请先登录");
		}
		List<JSONObject> all = new ArrayList<>();
		double yue = 0;
		for (JSONObject row : c.state.bonusLog) {
			if (!row.getString("uid").equals(c.user.uid)) {
				continue;
			}
			yue += row.getDoubleValue("bonus_value");
			if ("daili".equals(row.getString("kind"))) {
				JSONObject o = new JSONObject(true);
				o.put("id", String.valueOf(c.state.bonusLog.indexOf(row) + 1));
				o.put("sort", row.getString("title"));
				o.put("content", row.getString("title"));
				o.put("num", row.getString("bonus_value"));
				o.put("add_time", row.getString("create_time"));
				o.put("yue", Reply.money(yue));
				all.add(0, o);
			}
		}
		int page = Math.max(1, c.num("page", 1));
		return Reply.php(1, "", Reply.page(all, page, 20), all.size(), page);
	}

	/** getIndexsignup: an agent application; one per phone (2 on a repeat). */
	static JSONObject signup(Call c) {
		String name = c.str("sign_up_name"), phone = c.str("s_phone");
		if (name == null || name.length() < 2 || name.length() > 16 || !mobileOk(phone)) {
			return php(0, "请填写2-16字的姓名和正确的手机号");
		}
		if (c.str("s_area_info") == null || c.str("s_city_info") == null) {
			return php(0, "请选择省份和城市");
		}
		for (JSONObject a : c.state.applications) {
			if (phone.equals(a.getString("s_phone"))) {
				return php(2, "不能重复报名");
			}
		}
		JSONObject a = new JSONObject(true);
		for (String k : new String[] {"sign_up_name", "s_phone", "s_area_info", "s_city_info"}) {
			a.put(k, c.str(k));
		}
		a.put("create_time", now());
		c.state.applications.add(a);
		return php(1, "报名成功，请耐心等待客服联系");
	}

	/** getIndexpasswd (login password, by mobile) / getIndexzhifupw (pay password of the caller): the SMS code works once. */
	static JSONObject password(Call c, boolean pay) {
		String mobile = c.str("mobile"), pwd = c.str(pay ? "password" : "passwd");
		User u = pay ? c.user : mobile == null ? null : c.state.userByMobile(mobile);
		if (u == null || !u.mobile.equals(mobile)) {
			return php(0, pay ? "请先登录，并填写本账号的手机号" : "该手机号未注册");
		}
		String code = c.str("captcha");
		if (code == null || !code.equals(c.state.smsCodes.get(mobile))) {
			return php(0, "验证码错误或已失效");
		}
		if (pwd == null || pwd.length() < 6) {
			return php(0, "请输入6位以上密码");
		}
		c.state.smsCodes.remove(mobile);
		if (pay) {
			u.pay_password = pwd;
		} else {
			u.password = pwd;
		}
		return php(1, pay ? "支付密码设置成功" : "密码修改成功");
	}

	static boolean alipayOk(String a) {
		return mobileOk(a) || a != null && a.matches("[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}");
	}

	/** getIndexbangding: real name and Alipay account for withdrawals. */
	static JSONObject bind(Call c) {
		String name = c.str("member_truename"), alipay = c.str("navi_zhifubao_num");
		if (c.user == null) {
			return php(0, "请先登录");
		}
		if (name == null || name.length() < 2 || name.length() > 16 || !alipayOk(alipay)) {
			return php(0, "请填写2-16字的真实姓名和正确的支付宝账号");
		}
		c.user.member_truename = name;
		c.user.navi_zhifubao_num = alipay;
		return php(1, "绑定成功");
	}

	/** getIndexalipay / getIndexbank: binds another Alipay account or bank card (16-19 digits). */
	static JSONObject account(Call c, boolean alipay) {
		String num = c.str(alipay ? "alipay_num" : "bank_num");
		if (c.user == null) {
			return php(0, "请先登录");
		}
		if (alipay ? !alipayOk(num) : num == null || !num.matches("\\d{16,19}")) {
			return php(0, alipay ? "支付宝账号格式不正确" : "银行卡号格式不正确");
		}
		if (num.equals(alipay ? c.user.navi_zhifubao_num : c.user.navi_bank_num)) {
			return php(0, "该账号已绑定");
		}
		if (alipay) {
			c.user.navi_zhifubao_num = num;
		} else {
			c.user.navi_bank_num = num;
		}
		return php(1, "绑定成功");
	}

	/** getIndextixian: pay password, a bound Alipay account, a whole amount from 10 up to the balance; debits it. */
	static JSONObject withdraw(Call c) {
		User u = c.user;
		if (u == null) {
			return php(0, "请先登录");
		}
		if (u.pay_password == null || !u.pay_password.equals(c.str("pass"))) {
			return php(-1, u.pay_password == null ? "请先设置支付密码" : "支付密码错误");
		}
		if (u.navi_zhifubao_num == null) {
			return php(-2, "请先绑定支付宝账号");
		}
		String money = c.str("money");
		if (money == null || !money.matches("[1-9]\\d{0,6}") || Integer.parseInt(money) < MIN_WITHDRAW) {
			return php(-3, "提现金额须为不低于" + MIN_WITHDRAW + "元的整数");
		}
		double balance = Double.parseDouble(u.fenhong);
		if (Integer.parseInt(money) > balance + 1e-9) {
			return php(-4, "可提现余额不足");
		}
		u.fenhong = Reply.money(balance - Integer.parseInt(money));
		JSONObject row = new JSONObject(true);
		row.put("uid", u.uid);
		row.put("kind", "withdraw");
		row.put("title", "提现到支付宝");
		row.put("bonus_value", "-" + Reply.money(Integer.parseInt(money)));
		row.put("create_time", now());
		row.put("account", u.navi_zhifubao_num);
		c.state.bonusLog.add(row);
		return php(1, "提现申请已提交");
	}
}
