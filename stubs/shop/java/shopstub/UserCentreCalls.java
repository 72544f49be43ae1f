// Stand-in for the shop server: the calls of user centre, avatar, red packets, messages, settings, feedback, push.
package shopstub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** Handlers of user centre, avatar, red packets, messages, settings, feedback, push. */
class UserCentreCalls {
	static final int PAGE_SIZE = 10;
	/** Smallest withdrawal in yuan, as the default withdraw notice says. */
	static final double MIN_WITHDRAW = 10;

	static void register(Calls c) {
		c.member.put("get_my_red", x -> account(x, 1));
		c.member.put("get_my_fenhong", x -> account(x, 2));
		c.member.put("get_withdraw_page", UserCentreCalls::withdrawPage);
		c.member.put("submit_withdraw", UserCentreCalls::withdraw);
		c.member.put("get_message_list", UserCentreCalls::messages);
		c.member.put("submit_message_read", UserCentreCalls::read);
		c.member.put("submit_upload_user_head", UserCentreCalls::head);
		c.member.put("submit_user_app_push_bind", UserCentreCalls::pushBind);
		c.member.put("get_push_switch_status", x -> Reply.ok(switchOf(x)));
		c.member.put("submit_update_push_switch_status", UserCentreCalls::setSwitch);
		c.member.put("submit_user_logout", UserCentreCalls::logout);
		c.open.put("submit_feedback", UserCentreCalls::feedback);
		c.php.put("getIndexversion", UserCentreCalls::version);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** The balance of the red-packet (1) or bonus (2) account. */
	static double balance(User u, int type) {
		return Double.parseDouble(type == 2 ? u.fenhong : u.red_money);
	}

	static String notice(User u) {
		return u.withdraw_notice != null ? u.withdraw_notice : "满" + (int) MIN_WITHDRAW + "元可提现";
	}

	/** get_my_red / get_my_fenhong: balances and one page of the ledger, newest first. */
	static JSONObject account(Call c, int type) {
		double balance = balance(c.user, type);
		double withdrawn = 0;
		for (JSONObject w : c.state.withdrawals) {
			if (w.getString("uid").equals(c.user.uid) && w.getIntValue("withdraw_type") == type) {
				withdrawn += w.getDoubleValue("withdraw_money");
			}
		}
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject r : c.state.redLedger) {
			if (r.getString("uid").equals(c.user.uid) && r.getIntValue("withdraw_type") == type) {
				rows.add(r);
			}
		}
		Collections.reverse(rows);
		JSONObject data = new JSONObject(true);
		data.put("total_money", Reply.money(balance + withdrawn));
		data.put("can_withdraw_money", Reply.money(balance >= MIN_WITHDRAW ? balance : 0));
		data.put("usable_money", Reply.money(balance));
		data.put("withdraw_notice", notice(c.user));
		data.put("detail_count", rows.size());
		data.put("detail_list", Reply.page(rows, Math.max(1, c.num("page", 1)), PAGE_SIZE));
		return Reply.ok(data);
	}

	/** get_withdraw_page: the balance, the bound Alipay account (fixed once used) and the notices. */
	static JSONObject withdrawPage(Call c) {
		int type = c.num("withdraw_type", 1);
		User u = c.user;
		double balance = balance(u, type);
		JSONObject data = new JSONObject(true);
		data.put("title", type == 2 ? "分红提现" : "红包提现");
		data.put("desc", "提现到支付宝，1-3个工作日到账；" + notice(u));
		data.put("can_withdraw_money", Reply.money(balance));
		data.put("money_input_notice", "最低提现" + (int) MIN_WITHDRAW + "元");
		data.put("alipay_account_notice", "请输入支付宝账号");
		data.put("alipay_realname_notice", "请输入支付宝实名");
		data.put("alipay_idcard_notice", "请输入身份证号");
		data.put("alipay_account", u.navi_zhifubao_num);
		data.put("alipay_realname", u.navi_zhifubao_num == null ? null : u.member_truename);
		data.put("alipay_idcard", u.navi_rz_card_num);
		data.put("is_can_edit", u.navi_zhifubao_num == null ? 1 : 0);
		return Reply.ok(data);
	}

	/** submit_withdraw: amount between the minimum and the balance, a complete account; debits and records it. */
	static JSONObject withdraw(Call c) {
		int type = c.num("withdraw_type", 0);
		Double money = c.dbl("withdraw_money");
		String account = c.str("alipay_account");
		String name = c.str("alipay_realname");
		String idcard = c.str("alipay_idcard");
		User u = c.user;
		if (type != 1 && type != 2) {
			return Reply.fail(Reply.ERROR, "提现类型错误");
		}
		if (money == null || money <= 0) {
			return Reply.fail(Reply.ERROR, "请输入正确的金额");
		}
		if (money < MIN_WITHDRAW) {
			return Reply.fail(Reply.ERROR, "最低提现" + (int) MIN_WITHDRAW + "元");
		}
		if (money > balance(u, type) + 1e-9) {
			return Reply.fail(Reply.ERROR, "提现金额不能超过可提现金额");
		}
		if (account == null || name == null || idcard == null) {
			return Reply.fail(Reply.ERROR, "请填写完整的支付宝信息");
		}
		if (!idcard.matches("\\d{15}|\\d{17}[\\dXx]")) {
			return Reply.fail(Reply.ERROR, "身份证号格式不正确");
		}
		if (u.navi_zhifubao_num != null && !u.navi_zhifubao_num.equals(account)) {
			return Reply.fail(Reply.ERROR, "提现账号已绑定，不能修改");
		}
		u.navi_zhifubao_num = account;
		u.member_truename = name;
		u.navi_rz_card_num = idcard;
		String left = Reply.money(balance(u, type) - money);
		if (type == 2) {
			u.fenhong = left;
		} else {
			u.red_money = left;
		}
		JSONObject w = new JSONObject(true);
		w.put("uid", u.uid);
		w.put("withdraw_type", type);
		w.put("withdraw_money", money);
		w.put("alipay_account", account);
		w.put("alipay_realname", name);
		w.put("alipay_idcard", idcard);
		w.put("create_time", now());
		c.state.withdrawals.add(w);
		JSONObject row = new JSONObject(true);
		row.put("uid", u.uid);
		row.put("withdraw_type", type);
		row.put("type_desc", "提现到支付宝");
		row.put("status_desc", "审核中");
		row.put("money", "-" + Reply.money(money));
		row.put("create_time", w.getString("create_time"));
		c.state.redLedger.add(row);
		return Reply.ok(null);
	}

	/** get_message_list: one page of the user's messages, newest first. */
	static JSONObject messages(Call c) {
		List<Message> all = c.state.messagesOf(c.user.uid);
		all.sort((a, b) -> b.create_time.compareTo(a.create_time));
		int page = Math.max(1, c.num("page", 1));
		JSONArray list = new JSONArray();
		for (Message m : Reply.page(all, page, PAGE_SIZE)) {
			JSONObject o = new JSONObject(true);
			o.put("message_id", m.message_id);
			o.put("title", m.title);
			o.put("body", m.body);
			o.put("create_time", m.create_time);
			o.put("status", m.status);
			list.add(o);
		}
		JSONObject data = new JSONObject(true);
		data.put("current_page", page);
		data.put("page_size", PAGE_SIZE);
		data.put("total_rows", all.size());
		data.put("total_pages", Reply.pages(all.size(), PAGE_SIZE));
		data.put("list", list);
		return Reply.ok(data);
	}

	/** submit_message_read: the user's message becomes read (status 2). */
	static JSONObject read(Call c) {
		for (Message m : c.state.messagesOf(c.user.uid)) {
			if (m.message_id.equals(c.str("message_id"))) {
				m.status = 2;
				return Reply.ok(null);
			}
		}
		return Reply.fail(Reply.ERROR, "消息不存在");
	}

	/** submit_upload_user_head: stores the Base64 picture, serves it at the user's new head URL. */
	static JSONObject head(Call c) {
		byte[] picture;
		try {
			picture = Base64.getMimeDecoder().decode(String.valueOf(c.str("user_head_images")));
		} catch (IllegalArgumentException e) {
			picture = new byte[0];
		}
		if (picture.length < 4 || (picture[0] & 0xff) != 0xff || (picture[1] & 0xff) != 0xd8) {
			return Reply.fail(Reply.ERROR, "头像图片无效");
		}
		String path = "/img/head" + c.user.uid + "_" + (c.state.avatars.size() + 1) + ".jpg";
		c.state.avatars.put(path, picture);
		c.user.head = "http://shop.example" + path;
		return Reply.ok(SessionCalls.user(c.state, c.user));
	}

	static JSONObject pushBind(Call c) {
		if (c.str("client_id") != null) {
			c.state.pushClients.put(c.user.uid, c.str("client_id"));
		}
		return Reply.ok(null);
	}

	static JSONObject switchOf(Call c) {
		JSONObject data = new JSONObject();
		data.put("switch_status", c.state.pushSwitch.getOrDefault(c.user.uid, "1"));
		return data;
	}

	/** submit_update_push_switch_status: "1" on, "2" off. */
	static JSONObject setSwitch(Call c) {
		String s = c.str("switch_status");
		if (!"1".equals(s) && !"2".equals(s)) {
			return Reply.fail(Reply.ERROR, "开关状态错误");
		}
		c.state.pushSwitch.put(c.user.uid, s);
		return Reply.ok(switchOf(c));
	}

	/** submit_user_logout: the token stops working. */
	static JSONObject logout(Call c) {
		c.user.token = null;
		return Reply.ok(null);
	}

	/** submit_feedback: content of at least 2 characters; uid and name only from logged-in users. */
	static JSONObject feedback(Call c) {
		String content = c.str("content");
		if (content == null || content.length() < 2) {
			return Reply.fail(Reply.ERROR, "请输入您的建议");
		}
		JSONObject f = new JSONObject(true);
		f.put("uid", c.uid);
		f.put("name", c.str("name"));
		f.put("mobile", c.str("mobile"));
		f.put("content", content);
		f.put("create_time", now());
		c.state.feedback.add(f);
		return Reply.ok(null);
	}

	/** getIndexversion.php?version_no=N: the newest build when it is newer than N. */
	static JSONObject version(Call c) {
		JSONObject newest = c.state.newestVersion;
		if (newest.getIntValue("version_no") > c.num("version_no", 0)) {
			return Reply.php(1, "发现新版本", new Object[] {newest}, 1, 1);
		}
		return Reply.php(0, "已是最新版本", new Object[0], 0, 0);
	}
}
