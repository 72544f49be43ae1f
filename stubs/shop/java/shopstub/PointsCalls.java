// Stand-in for the shop server: the calls of sign-in, point draws, prize orders, points mall, points ledger.
package shopstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Handlers of sign-in, point draws, prize orders, points mall, points ledger. Every
 * gain and spend goes through log(), so the ledger always adds up to the user's score.
 */
class PointsCalls {
	/** err_code of submit_integration_confirm when the user's points are too few. */
	static final int NOT_ENOUGH_POINTS = 10043;
	static final int PAGE = 10;

	static void register(Calls c) {
		c.member.put("get_user_points", PointsCalls::userPoints);
		c.member.put("submit_checkin", PointsCalls::checkin);
		c.member.put("get_user_score_list", PointsCalls::scoreList);
		c.open.put("get_integration_list", PointsCalls::drawList);
		c.open.put("get_integration_detail", PointsCalls::drawDetail);
		c.member.put("submit_integration_confirm", PointsCalls::enterDraw);
		c.member.put("get_integration_order", PointsCalls::entryList);
		c.member.put("get_integral_order_info", PointsCalls::entryInfo);
		if (!c.open.containsKey("get_address_list")) {
			c.member.putIfAbsent("get_address_list", PointsCalls::addressList);
		}
		c.php.put("getIndexcountpoints", PointsCalls::countPoints);
		c.php.put("getIndexexpiredpoints", PointsCalls::expired);
		c.php.put("getIndexshopintegral", PointsCalls::mallList);
		c.php.put("getIndexdraw", PointsCalls::oldDraw);
		c.php.put("getIndexdrawcheck", PointsCalls::oldDrawEnter);
		c.php.put("getIndexbidding", PointsCalls::auction);
		c.php.put("getIndexbidd", PointsCalls::bidHistory);
		c.php.put("getIndexauctioncheck", PointsCalls::bid);
		c.php.put("getIndexexchange", PointsCalls::exchange);
		c.php.put("getIndexaddressmanage", c2 -> Reply.php(1, "ok", addresses(c2.state, c2.uid), 0, 1));
		c.php.put("getIndexchangecheck", PointsCalls::exchangeCheck);
		c.php.put("getIndexintegralorder", PointsCalls::giftList);
		c.php.put("getIndexreceipt", PointsCalls::receipt);
		c.php.put("getIndexlogistics", PointsCalls::logistics);
		c.php.put("getIndexevaluationlist", PointsCalls::reviews);
		c.php.put("getIndexevaluation", PointsCalls::review);
	}

	// ---- points, ledger, sign-in

	/** Adds score (negative = spend) to the user's points and writes the ledger line. */
	static void log(State s, User u, int score, String title, String kind) {
		u.score += score;
		JSONObject line = new JSONObject(true);
		line.put("uid", u.uid);
		line.put("title", title);
		line.put("score", score);
		line.put("create_time", time(now()));
		line.put("kind", kind);
		s.ledger.add(line);
	}

	/** The user's ledger lines of a kind (null = all), newest first. */
	static List<JSONObject> ledger(State s, String uid, String kind) {
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject l : s.ledger) {
			if (l.getString("uid").equals(uid) && (kind == null || kind.equals(l.getString("kind")))) {
				r.add(0, l);
			}
		}
		return r;
	}

	/** get_user_score_list: type 0 all, 1 income, 2 spend; page of 10. */
	static JSONObject scoreList(Call c) {
		int type = c.num("type", 0);
		List<JSONObject> all = ledger(c.state, c.user.uid, type == 1 ? "income" : type == 2 ? "spend" : null);
		JSONObject data = new JSONObject();
		data.put("score_about", c.state.links.getString("score_about"));
		data.put("total_rows", all.size());
		data.put("list", Reply.page(all, c.num("page", 1), PAGE));
		return Reply.ok(data);
	}

	/** getIndexexpiredpoints: the expired points, in the Style B envelope the screen reads. */
	static JSONObject expired(Call c) {
		if (c.user == null) {
			return Reply.fail(Reply.NO_TOKEN, "请先登录");
		}
		JSONObject data = new JSONObject();
		data.put("list", Reply.page(ledger(c.state, c.user.uid, "expired"), c.num("page", 1), PAGE));
		return Reply.ok(data);
	}

	/** getIndexcountpoints: the user (with score) as parameters[0]. */
	static JSONObject countPoints(Call c) {
		return c.user == null ? noUser() : Reply.php(1, "ok", Collections.singletonList(SessionCalls.user(c.state, c.user)), 1, 1);
	}

	/** Points of the n-th day of a sign-in streak: 10, 15, ... up to 30. */
	static int signInPoints(int n) {
		return Math.min(10 + 5 * (n - 1), 30);
	}

	/** Days signed in a row, counting back from today (when done today) or yesterday. */
	static int streak(List<String> days, boolean today) {
		int n = 0;
		while (days.contains(day(-n - (today ? 0 : 1)))) {
			n++;
		}
		return n;
	}

	/** get_user_points: this month's sign-ins, today's state, streak and points (protocol.md §2 POINTS). */
	static JSONObject userPoints(Call c) {
		List<String> days = c.state.checkins.computeIfAbsent(c.user.uid, k -> new ArrayList<>());
		boolean done = days.contains(day(0));
		int streak = streak(days, done);
		JSONArray month = new JSONArray();
		for (String d : days) {
			if (d.startsWith(day(0).substring(0, 6))) {
				JSONObject o = new JSONObject();
				o.put("date", d);
				month.add(o);
			}
		}
		JSONObject data = new JSONObject(true);
		data.put("pic_list", c.state.focus.getJSONArray("slide_list"));
		data.put("checkin_days", String.valueOf(month.size()));
		data.put("today_checkin_state", done ? "1" : "0");
		data.put("today_points", String.valueOf(signInPoints(done ? streak : streak + 1)));
		data.put("tomorrow_points", String.valueOf(signInPoints(done ? streak + 1 : streak + 2)));
		data.put("total_points", String.valueOf(c.user.score));
		data.put("xu_days", String.valueOf(streak));
		data.put("arr_checkin_days", month);
		return Reply.ok(data);
	}

	/** submit_checkin: once a day; credits the streak's points. */
	static JSONObject checkin(Call c) {
		List<String> days = c.state.checkins.computeIfAbsent(c.user.uid, k -> new ArrayList<>());
		if (days.contains(day(0))) {
			return Reply.fail(Reply.ERROR, "今天已经签到过了，明天再来吧");
		}
		int points = signInPoints(streak(days, false) + 1);
		days.add(day(0));
		log(c.state, c.user, points, "每日签到", "income");
		return Reply.ok(null);
	}

	// ---- point draws (Style B)

	/** The draw with its status from the clock ("0" not started, "1" running, "2" ended); an ended draw picks its winners. */
	static JSONObject draw(State s, JSONObject d) {
		if (!d.containsKey("start_time")) {
			d.put("start_time", String.valueOf("0".equals(d.getString("status")) ? s.loadTime + 86400 : d.getLongValue("end_time") - 7 * 86400));
		}
		long now = now();
		String status = now < d.getLongValue("start_time") ? "0" : now < d.getLongValue("end_time") ? "1" : "2";
		if (status.equals("2") && !"2".equals(d.getString("status"))) {
			List<JSONObject> entries = new ArrayList<>();
			for (JSONObject e : s.drawEntries) {
				if (e.getString("draw_id").equals(d.getString("id"))) {
					entries.add(e);
				}
			}
			Collections.shuffle(entries, s.random);
			for (int i = 0; i < entries.size(); i++) {
				entries.get(i).put("order_status", i < d.getIntValue("total_num") ? "2" : "1");
			}
		}
		d.put("status", status);
		d.put("open_time", time(d.getLongValue("end_time")));
		return d;
	}

	static JSONObject draw(State s, String id) {
		for (Object o : s.draws) {
			if (((JSONObject) o).getString("id").equals(id)) {
				return draw(s, (JSONObject) o);
			}
		}
		return null;
	}

	/** get_integration_list: the draws, page_size a page. */
	static JSONObject drawList(Call c) {
		List<JSONObject> all = new ArrayList<>();
		for (Object o : c.state.draws) {
			all.add(draw(c.state, (JSONObject) o));
		}
		int size = c.num("page_size", 12);
		JSONObject data = new JSONObject();
		data.put("list", Reply.page(all, c.num("page", 1), size));
		data.put("total_pages", String.valueOf(Reply.pages(all.size(), size)));
		data.put("total_rows", all.size());
		data.put("current_page", c.num("page", 1));
		data.put("page_size", size);
		return Reply.ok(data);
	}

	/** get_integration_detail: the draw, with taking_part_in for the caller. */
	static JSONObject drawDetail(Call c) {
		JSONObject d = draw(c.state, c.str("id"));
		if (d == null) {
			return Reply.fail(Reply.ERROR, "活动不存在");
		}
		JSONObject detail = (JSONObject) d.clone();
		detail.put("image_mobile", d.getString("image"));
		detail.put("need_jifen_pc", d.getString("need_jifen_mobile"));
		detail.put("notice", d.getString("rules"));
		detail.put("taking_part_in", c.user != null && !entries(c.state, c.user.uid, d.getString("id")).isEmpty() ? "1" : "0");
		JSONObject data = new JSONObject();
		data.put("detail_data", detail);
		return Reply.ok(data);
	}

	/** The user's entries (of one draw, or all when drawId is null), newest first. */
	static List<JSONObject> entries(State s, String uid, String drawId) {
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject e : s.drawEntries) {
			if (e.getString("uid").equals(uid) && (drawId == null || e.getString("draw_id").equals(drawId))) {
				r.add(0, e);
			}
		}
		return r;
	}

	/** submit_integration_confirm: spends need_jifen_mobile points for one entry (10043 when too few). */
	static JSONObject enterDraw(Call c) {
		JSONObject d = draw(c.state, c.str("id"));
		if (d == null || !"1".equals(d.getString("status"))) {
			return Reply.fail(Reply.ERROR, "活动未开始或已结束");
		}
		Address a = address(c.state, c.user.uid, c.str("address_id"));
		if (a == null) {
			return Reply.fail(Reply.ERROR, "请先选择收货地址");
		}
		int cost = d.getIntValue("need_jifen_mobile");
		if (c.user.score < cost) {
			return Reply.fail(NOT_ENOUGH_POINTS, "您的积分不足");
		}
		log(c.state, c.user, -cost, "参与积分抽奖：" + d.getString("title"), "spend");
		JSONObject e = (JSONObject) JSON.toJSON(a);
		e.put("id", String.valueOf(c.state.drawEntries.size() + 1));
		e.put("draw_id", d.getString("id"));
		e.put("use_jifen", String.valueOf(cost));
		e.put("order_status", "0");
		e.put("create_time", time(now()));
		c.state.drawEntries.add(e);
		d.put("people_count", String.valueOf(d.getIntValue("people_count") + 1));
		return Reply.ok(e);
	}

	/** An entry as the prize list reads it (protocol.md §2 IORDER): the entry over its draw's fields. */
	static JSONObject order(State s, JSONObject e) {
		JSONObject d = draw(s, e.getString("draw_id"));
		JSONObject o = (JSONObject) d.clone();
		o.putAll(e);
		o.put("product_id", d.getString("id"));
		o.put("status", d.getString("status"));
		String st = e.getString("order_status");
		o.put("is_win", "2".equals(st) ? "1" : "0");
		o.put("lottery", st);
		o.put("status_text", "0".equals(st) ? "等待开奖" : "1".equals(st) ? "未中奖" : "已中奖");
		o.put("open_time_text", d.getString("open_time"));
		return o;
	}

	/** get_integration_order: the user's entries. */
	static JSONObject entryList(Call c) {
		List<JSONObject> all = new ArrayList<>();
		for (JSONObject e : entries(c.state, c.user.uid, null)) {
			all.add(order(c.state, e));
		}
		int size = c.num("page_size", 12);
		JSONObject data = new JSONObject();
		data.put("list", Reply.page(all, c.num("page", 1), size));
		data.put("total_pages", String.valueOf(Reply.pages(all.size(), size)));
		return Reply.ok(data);
	}

	/** get_integral_order_info: one entry with its draw's winners and the entry's address. */
	static JSONObject entryInfo(Call c) {
		for (JSONObject e : entries(c.state, c.user.uid, null)) {
			if (e.getString("id").equals(c.str("order_id"))) {
				JSONObject o = order(c.state, e);
				JSONArray winners = new JSONArray();
				for (JSONObject w : c.state.drawEntries) {
					User u = c.state.userByUid(w.getString("uid"));
					if (w.getString("draw_id").equals(e.getString("draw_id")) && "2".equals(w.getString("order_status")) && u != null) {
						JSONObject n = new JSONObject();
						n.put("name", u.member_name);
						n.put("mobile", u.mobile);
						winners.add(n);
					}
				}
				JSONObject data = new JSONObject();
				data.put("order_info", o);
				data.put("draw_users", winners);
				data.put("address_info", e);
				data.put("product_info", draw(c.state, e.getString("draw_id")));
				return Reply.ok(data);
			}
		}
		return Reply.fail(Reply.ERROR, "订单不存在");
	}

	// ---- addresses

	/** The user's addresses, the default one first. */
	static List<Address> addresses(State s, String uid) {
		List<Address> r = new ArrayList<>();
		for (Address a : s.addresses) {
			if (a.uid.equals(uid)) {
				r.add(a.state ? 0 : r.size(), a);
			}
		}
		return r;
	}

	static Address address(State s, String uid, String id) {
		for (Address a : addresses(s, uid)) {
			if (a.address_id.equals(id)) {
				return a;
			}
		}
		return null;
	}

	/** get_address_list for the draw's address choice, unless the shopping calls answer it: {address_list}. */
	static JSONObject addressList(Call c) {
		JSONObject data = new JSONObject();
		data.put("address_list", addresses(c.state, c.user.uid));
		return Reply.ok(data);
	}

	// ---- older points mall (Style A)

	static JSONObject noUser() {
		return Reply.php(0, "请先登录", new JSONArray(), 0, 0);
	}

	/** A mall good by id (and kind), its times set from the load time on first use; an ended draw or auction is settled. */
	static JSONObject goods(State s, String id, String kind) {
		for (Object o : s.mall) {
			JSONObject g = (JSONObject) o;
			if ((id == null || g.getString("f_id").equals(id)) && (kind == null || kind.equals(g.getString("kind")))) {
				if (!g.containsKey("f_end_time")) {
					g.put("f_start_time", s.loadTime - g.getLongValue("start_hours_ago") * 3600);
					g.put("f_end_time", s.loadTime + g.getLongValue("end_in_hours") * 3600);
				}
				if (flag(g) >= 3 && !g.getBooleanValue("settled")) {
					settle(s, g);
				}
				return g;
			}
		}
		return null;
	}

	/** 1 not started, 2 running, 3 ended, 4 drawn (a settled draw). */
	static int flag(JSONObject g) {
		long now = now();
		return now < g.getLongValue("f_start_time") ? 1 : now < g.getLongValue("f_end_time") ? 2
				: g.getBooleanValue("settled") && "抽奖".equals(g.getString("kind")) ? 4 : 3;
	}

	/** At the end: a draw picks f_num winners among its entries; an auction's top bidder wins, the others failed. */
	static void settle(State s, JSONObject g) {
		g.put("settled", true);
		List<JSONObject> own = giftsOf(s, null, g.getString("f_id"));
		Collections.shuffle(own, s.random);
		JSONObject top = topBid(s, g.getString("f_id"));
		int won = 0;
		for (JSONObject gift : own) {
			boolean win = "抽奖".equals(g.getString("kind")) ? won < g.getIntValue("f_num")
					: top != null && top.getString("uid").equals(gift.getString("uid"));
			won += win ? 1 : 0;
			gift.put("lottery", 2);
			gift.put("winners", win ? 2 : 1);
			gift.put("mark", 2);
			gift.put("success", win ? 2 : 1);
			gift.put("fail", win ? 0 : gift.getIntValue("use_integra"));
			gift.put("status", win ? 1 : 0);
			gift.put("succ_time", time(now()));
		}
	}

	/** The gifts of a user (null = all users) for a good (null = all goods), newest first. */
	static List<JSONObject> giftsOf(State s, String uid, String fId) {
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject g : s.gifts) {
			if ((uid == null || g.getString("uid").equals(uid)) && (fId == null || g.getString("points_goods_id").equals(fId))) {
				r.add(0, g);
			}
		}
		return r;
	}

	/** A new gift record of the user for the good. */
	static JSONObject gift(State s, User u, JSONObject g, int flag) {
		JSONObject r = new JSONObject(true);
		r.put("id", String.valueOf(s.gifts.size() + 1));
		r.put("uid", u.uid);
		r.put("flag", flag);
		r.put("points_goods_id", g.getString("f_id"));
		r.put("points_goods_name", g.getString("goods_name"));
		r.put("f_image", g.getString("f_image_mobile"));
		r.put("price_market", g.getFloatValue("price_market"));
		r.put("status", 0);
		r.put("lottery", 1);
		r.put("mark", 1);
		r.put("num", 1);
		r.put("succ_time", time(now()));
		s.gifts.add(r);
		return r;
	}

	static JSONObject topBid(State s, String fId) {
		JSONObject top = null;
		for (JSONObject b : s.bids) {
			if (b.getString("f_id").equals(fId) && (top == null || b.getIntValue("bid") > top.getIntValue("bid"))) {
				top = b;
			}
		}
		return top;
	}

	/** A mall good as the lists read it (IntegralGoodsRecordBean). */
	static JSONObject record(State s, JSONObject g) {
		JSONObject r = (JSONObject) g.clone();
		JSONObject top = topBid(s, g.getString("f_id"));
		r.put("f_flag", flag(g));
		r.put("bidd", top == null ? 0 : top.getIntValue("bid"));
		r.put("f_required", g.getIntValue(g.containsKey("yi_jifen") ? "yi_jifen" : g.containsKey("f_sp") ? "f_sp" : "f_required"));
		r.put("f_degree", giftsOf(s, null, g.getString("f_id")).size());
		return r;
	}

	/** getIndexshopintegral: the goods of one kind (class_name 竞拍 / 兑换 / 抽奖). */
	static JSONObject mallList(Call c) {
		List<JSONObject> all = new ArrayList<>();
		for (Object o : c.state.mall) {
			String kind = ((JSONObject) o).getString("kind");
			if (kind.equals(c.str("class_name"))) {
				all.add(record(c.state, goods(c.state, ((JSONObject) o).getString("f_id"), kind)));
			}
		}
		int page = c.num("page", 1);
		return Reply.php(1, "ok", Reply.page(all, page, PAGE), all.size(), page);
	}

	/** getIndexdraw: a draw of the older mall, with its winners once drawn. */
	static JSONObject oldDraw(Call c) {
		JSONObject g = goods(c.state, c.str("f_id"), "抽奖");
		if (g == null) {
			return Reply.php(0, "活动不存在", new JSONArray(), 0, 0);
		}
		JSONObject r = record(c.state, g);
		JSONArray winners = new JSONArray();
		for (JSONObject gift : giftsOf(c.state, null, g.getString("f_id"))) {
			User u = c.state.userByUid(gift.getString("uid"));
			if (gift.getIntValue("winners") == 2 && u != null) {
				JSONObject w = new JSONObject();
				w.put("name", u.mobile);
				w.put("mobile", u.mobile);
				winners.add(w);
			}
		}
		r.put("member_name", winners);
		r.put("f_number", r.getIntValue("f_degree"));
		r.put("f_Drawingtime", g.getLongValue("f_end_time"));
		return Reply.php(1, "ok", Collections.singletonList(r), 1, 1);
	}

	/** getIndexdrawcheck: one entry into an older-mall draw for yi_jifen points. */
	static JSONObject oldDrawEnter(Call c) {
		JSONObject g = goods(c.state, c.str("g_id"), "抽奖");
		if (c.user == null) {
			return noUser();
		}
		if (g == null || flag(g) != 2) {
			return Reply.php(3, "活动未开始或已结束", new JSONArray(), 0, 0);
		}
		if (addresses(c.state, c.user.uid).isEmpty()) {
			return Reply.php(2, "请先填写收货地址", new JSONArray(), 0, 0);
		}
		int cost = g.getIntValue("yi_jifen");
		if (c.user.score < cost) {
			return Reply.php(-1, "您的积分不足", new JSONArray(), 0, 0);
		}
		log(c.state, c.user, -cost, "积分抽奖报名：" + g.getString("goods_name"), "spend");
		gift(c.state, c.user, g, 1).put("yi_jifen", cost);
		return Reply.php(1, "报名成功", new JSONArray(), 0, 0);
	}

	/** getIndexbidding: an auction with its current highest bid (and the winner once ended). */
	static JSONObject auction(Call c) {
		JSONObject g = goods(c.state, c.str("f_id"), "竞拍");
		if (g == null) {
			return Reply.php(0, "竞拍不存在", new JSONArray(), 0, 0);
		}
		JSONObject r = record(c.state, g);
		r.put("gid", g.getString("f_id"));
		r.put("price_market", Reply.money(g.getDoubleValue("price_market")));
		JSONArray won = new JSONArray();
		JSONObject top = topBid(c.state, g.getString("f_id"));
		if (flag(g) == 3 && top != null) {
			won.add(history(c.state, top));
		}
		r.put("bidding", won);
		return Reply.php(1, "ok", Collections.singletonList(r), 1, 1);
	}

	static JSONObject history(State s, JSONObject bid) {
		JSONObject h = new JSONObject(true);
		h.put("member_name", s.userByUid(bid.getString("uid")).mobile);
		h.put("use_integra", bid.getIntValue("bid"));
		h.put("add_time", bid.getString("add_time"));
		return h;
	}

	/** getIndexbidd: the auction's bids, newest first. */
	static JSONObject bidHistory(Call c) {
		List<JSONObject> all = new ArrayList<>();
		for (JSONObject b : c.state.bids) {
			if (b.getString("f_id").equals(c.str("f_id"))) {
				all.add(0, history(c.state, b));
			}
		}
		int page = c.num("page", 1);
		return Reply.php(1, "ok", Reply.page(all, page, PAGE), all.size(), page);
	}

	/**
	 * getIndexauctioncheck: a bid must beat the current highest one (and the start price) and be
	 * covered by the user's points. Its points are frozen (spent); the outbid leader's come back.
	 */
	static JSONObject bid(Call c) {
		JSONObject g = goods(c.state, c.str("g_id"), "竞拍");
		if (c.user == null) {
			return noUser();
		}
		if (g == null || flag(g) != 2) {
			return Reply.php(3, "竞拍未开始或已结束", new JSONArray(), 0, 0);
		}
		int bid = c.num("bid", 0);
		JSONObject top = topBid(c.state, g.getString("f_id"));
		int current = top == null ? 0 : top.getIntValue("bid");
		if (bid < g.getIntValue("f_sp") || bid <= current) {
			return Reply.php(0, "出价须高于当前最高出价" + Math.max(current, g.getIntValue("f_sp") - 1) + "分", new JSONArray(), 0, 0);
		}
		if (addresses(c.state, c.user.uid).isEmpty()) {
			return Reply.php(2, "请先填写收货地址", new JSONArray(), 0, 0);
		}
		boolean leader = top != null && top.getString("uid").equals(c.user.uid);
		if (c.user.score + (leader ? current : 0) < bid) {
			return Reply.php(-1, "您的积分不足", new JSONArray(), 0, 0);
		}
		String name = g.getString("goods_name");
		if (top != null) {
			log(c.state, c.state.userByUid(top.getString("uid")), current, "竞拍出价被超过，积分解冻：" + name, "income");
		}
		log(c.state, c.user, -bid, "竞拍冻结积分：" + name, "spend");
		JSONObject b = new JSONObject(true);
		b.put("f_id", g.getString("f_id"));
		b.put("uid", c.user.uid);
		b.put("bid", bid);
		b.put("add_time", time(now()));
		c.state.bids.add(b);
		List<JSONObject> mine = giftsOf(c.state, c.user.uid, g.getString("f_id"));
		JSONObject gift = mine.isEmpty() ? gift(c.state, c.user, g, 3) : mine.get(0);
		gift.put("f_sp", g.getIntValue("f_sp"));
		gift.put("f_number", gift.getIntValue("f_number") + 1);
		gift.put("use_integra", bid);
		gift.put("offer", bid);
		return Reply.php(1, "出价成功，已冻结" + bid + "积分", new JSONArray(), 0, 0);
	}

	/** getIndexexchange: an exchange good with its stock. */
	static JSONObject exchange(Call c) {
		JSONObject g = goods(c.state, c.str("f_id"), "兑换");
		if (g == null) {
			return Reply.php(0, "商品不存在", new JSONArray(), 0, 0);
		}
		JSONObject r = record(c.state, g);
		r.put("f_num", g.getString("f_num"));
		r.put("time", time(g.getLongValue("f_end_time")));
		return Reply.php(1, "ok", Collections.singletonList(r), 1, 1);
	}

	/** getIndexchangecheck: num pieces for f_required points each, from the stock, to a gift sent to address_id. */
	static JSONObject exchangeCheck(Call c) {
		JSONObject g = goods(c.state, c.str("g_id"), "兑换");
		if (c.user == null) {
			return noUser();
		}
		int num = c.num("num", 0);
		String fail = g == null || flag(g) != 2 ? "兑换未开始或已结束" : num <= 0 ? "请选择兑换数量" : null;
		if (fail != null) {
			return Reply.php(0, fail, new JSONArray(), 0, 0);
		}
		if (num > g.getIntValue("f_num")) {
			return Reply.php(3, "库存不足", new JSONArray(), 0, 0);
		}
		Address to = address(c.state, c.user.uid, c.str("address_id"));
		if (to == null) {
			return Reply.php(2, "请先填写收货地址", new JSONArray(), 0, 0);
		}
		int cost = g.getIntValue("f_required") * num;
		if (c.user.score < cost) {
			return Reply.php(-1, "您的积分不足", new JSONArray(), 0, 0);
		}
		log(c.state, c.user, -cost, "积分兑换：" + g.getString("goods_name") + " x" + num, "spend");
		g.put("f_num", g.getIntValue("f_num") - num);
		JSONObject gift = gift(c.state, c.user, g, 2);
		gift.put("status", 1);
		gift.put("need_jifen", cost);
		gift.put("num", num);
		gift.put("address_id", to.address_id);
		return Reply.php(1, "兑换成功，请等待发货", new JSONArray(), 0, 0);
	}

	/** getIndexintegralorder: the user's gifts of one kind (flag 1 draws, 2 exchanges, 3 auctions). */
	static JSONObject giftList(Call c) {
		if (c.user == null) {
			return noUser();
		}
		List<JSONObject> all = new ArrayList<>();
		for (JSONObject g : giftsOf(c.state, c.user.uid, null)) {
			goods(c.state, g.getString("points_goods_id"), null);
			if (g.getIntValue("flag") == c.num("flag", 0)) {
				all.add(g);
			}
		}
		int page = c.num("page", 1);
		return Reply.php(1, "ok", Reply.page(all, page, PAGE), all.size(), page);
	}

	/** getIndexreceipt: confirms receipt of the user's shipped gift of good id (status 2 to 3). */
	static JSONObject receipt(Call c) {
		if (c.user == null) {
			return noUser();
		}
		for (JSONObject g : giftsOf(c.state, c.user.uid, c.str("id"))) {
			if (g.getIntValue("status") == 2) {
				g.put("status", 3);
				return Reply.php(1, "已确认收货", new JSONArray(), 0, 0);
			}
		}
		return Reply.php(0, "该礼品还未发货", new JSONArray(), 0, 0);
	}

	/** getIndexlogistics: the shipping of the user's gift of good g_id. */
	static JSONObject logistics(Call c) {
		JSONArray r = new JSONArray();
		for (JSONObject g : c.user == null ? new ArrayList<JSONObject>() : giftsOf(c.state, c.user.uid, c.str("g_id"))) {
			if (g.getIntValue("flag") == c.num("flag", 0) && g.containsKey("l_number")) {
				JSONObject l = new JSONObject(true);
				l.put("id", "LP" + g.getString("id"));
				l.put("l_companies", g.getString("l_companies"));
				l.put("l_number", g.getString("l_number"));
				r.add(l);
			}
		}
		return Reply.php(1, "ok", r, r.size(), 1);
	}

	/** getIndexevaluationlist: the gift (parameters, an object) and the good's reviews (data). */
	static JSONObject reviews(Call c) {
		JSONObject gift = null;
		for (JSONObject g : c.state.gifts) {
			gift = g.getString("id").equals(c.str("id")) ? g : gift;
		}
		if (gift == null) {
			return Reply.php(0, "礼品不存在", new JSONObject(), 0, 0);
		}
		JSONObject head = new JSONObject(true);
		head.put("f_image", gift.getString("f_image"));
		head.put("goods_name", gift.getString("points_goods_name"));
		head.put("num", gift.getIntValue("num"));
		head.put("price_market", gift.getFloatValue("price_market"));
		head.put("succ_time", gift.getString("succ_time"));
		head.put("use_integra", gift.getIntValue("need_jifen") + gift.getIntValue("yi_jifen") + gift.getIntValue("use_integra"));
		JSONArray data = new JSONArray();
		for (JSONObject r : c.state.reviews) {
			User u = c.state.userByUid(r.getString("uid"));
			if (r.getString("g_id").equals(c.str("g_id")) && r.containsKey("content")) {
				JSONObject o = (JSONObject) r.clone();
				o.put("m_name", u.mobile);
				o.put("member_id", u.mobile);
				o.put("grade", u.level_desc);
				data.add(0, o);
			}
		}
		JSONObject answer = Reply.php(1, "ok", head, data.size(), 1);
		answer.put("data", data);
		return answer;
	}

	/** getIndexevaluation: a photo (multipart g_img, kept until the text comes) or the text (10+ characters) of a received gift's review. */
	static JSONObject review(Call c) {
		if (c.user == null) {
			return noUser();
		}
		boolean received = false;
		for (JSONObject g : giftsOf(c.state, c.user.uid, c.str("g_id"))) {
			received |= g.getIntValue("status") == 3;
		}
		if (!received) {
			return Reply.php(0, "确认收货后才能评价", new JSONArray(), 0, 0);
		}
		JSONObject pending = null;
		for (JSONObject r : c.state.reviews) {
			pending = r.getString("uid").equals(c.user.uid) && r.getString("g_id").equals(c.str("g_id")) && !r.containsKey("content") ? r : pending;
		}
		if (pending == null) {
			pending = new JSONObject(true);
			pending.put("g_id", c.str("g_id"));
			pending.put("uid", c.user.uid);
			pending.put("e_img", new JSONArray());
			c.state.reviews.add(pending);
		}
		if (c.params.containsKey("g_img")) {
			JSONArray imgs = pending.getJSONArray("e_img");
			if (imgs.size() >= 5) {
				return Reply.php(0, "最多上传5张图片", new JSONArray(), 0, 0);
			}
			imgs.add("http://shop.example/img/review_" + c.user.uid + "_" + c.state.reviews.size() + "_" + imgs.size() + ".jpg");
			return Reply.php(1, "图片已上传", new JSONArray(), 0, 0);
		}
		String text = c.str("g_content");
		if (text == null || text.length() < 10) {
			return Reply.php(0, "评价不能少于10个字", new JSONArray(), 0, 0);
		}
		pending.put("content", text);
		pending.put("add_time", time(now()));
		return Reply.php(1, "评价成功", new JSONArray(), 0, 0);
	}

	// ---- time

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** Unix seconds as "yyyy-MM-dd HH:mm". */
	static String time(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
	}

	/** The date (yyyyMMdd) offset days from today. */
	static String day(int offset) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyyMMdd").format(cal.getTime());
	}
}
