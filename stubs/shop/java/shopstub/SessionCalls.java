// Stand-in for the shop server: settings, login and the user's own account figures (protocol.md §3.1, §3.9).
package shopstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Session and account methods. */
public final class SessionCalls {
	private SessionCalls() {
	}

	static void register(Calls calls) {
		calls.open.put("get_settings", SessionCalls::getSettings);
		calls.open.put("submit_user_login", SessionCalls::login);
		calls.member.put("get_user_info", c -> Reply.ok(user(c.state, c.user)));
		calls.member.put("get_message_unread_num", SessionCalls::badges);
		calls.member.put("get_order_notice_count", SessionCalls::badges);
	}

	/** App settings from the seed, with the server's clock. */
	static JSONObject getSettings(Call c) {
		JSONObject data = JSON.parseObject(c.state.settings.toJSONString());
		JSONObject server = new JSONObject();
		long now = System.currentTimeMillis();
		server.put("time_int", String.valueOf(now / 1000));
		server.put("time_str", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
		data.put("server_env", server);
		return Reply.ok(data);
	}

	/** mobile + password: the user with a fresh token; a wrong pair fails with err_code 1. */
	static JSONObject login(Call c) {
		String mobile = c.str("mobile");
		String password = c.params.getString("password");
		if (mobile == null || password == null || password.isEmpty()) {
			return Reply.fail(Reply.ERROR, "请输入手机号和密码");
		}
		User u = c.state.userByMobile(mobile);
		if (u == null || !password.equals(u.password)) {
			return Reply.fail(Reply.ERROR, "账号或密码错误");
		}
		c.state.issueToken(u);
		return Reply.ok(user(c.state, u));
	}

	/** Badges of the user centre: unread messages (num) and orders needing action (total_count). */
	static JSONObject badges(Call c) {
		JSONObject data = new JSONObject();
		data.put("num", unread(c.state, c.user.uid));
		int orders = 0;
		for (Order o : c.state.ordersOf(c.user.uid)) {
			if (!o.recycled && o.order_status >= 1 && o.order_status <= 3) {
				orders++;
			}
		}
		data.put("total_count", orders);
		return Reply.ok(data);
	}

	/** The user as the app reads it (protocol.md §2 U): stored fields, counts and links. */
	static JSONObject user(State s, User u) {
		JSONObject o = (JSONObject) JSON.toJSON(u);
		o.remove("password");
		o.remove("pay_password");
		o.put("my_msg_count", unread(s, u.uid));
		o.put("my_favor_count", s.cangOf(u.uid).size());
		o.put("score_prompt", "我的积分");
		o.put("fenhong_prompt", "我的分红");
		o.put("red_prompt", "我的红包");
		if (s.links != null) {
			o.putAll(s.links);
		}
		JSONObject env = s.settings.getJSONObject("client_env");
		if (env != null) {
			o.put("service_telphone", env.getString("service_telphone"));
		}
		return o;
	}

	static int unread(State s, String uid) {
		int n = 0;
		for (Message m : s.messagesOf(uid)) {
			if (m.status != 2) {
				n++;
			}
		}
		return n;
	}
}
