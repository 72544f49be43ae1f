// Stand-in for the shop server: the calls of product detail, favourites, checkout, payment, orders, addresses.
package shopstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Handlers of product detail, favourites, checkout, payment, orders, addresses. */
class ShoppingCalls {
	/** Order status texts by code 1..6 (protocol.md §2 ORDER). */
	static final String[] STATUS = {"", "待付款", "待发货", "待收货", "已完成", "交易关闭", "售后中"};
	/** get_order_list type to status (all: 0). */
	static final Map<String, Integer> TYPES = new LinkedHashMap<>();

	static {
		TYPES.put("all", 0);
		TYPES.put("notpay", 1);
		TYPES.put("notsend", 2);
		TYPES.put("notconfirm", 3);
		TYPES.put("finished", 4);
		TYPES.put("service", 6);
	}

	static void register(Calls c) {
		c.open.put("get_temai_product_detail", ShoppingCalls::detail);
		c.member.put("submit_add_cang", ShoppingCalls::addCang);
		c.member.put("submit_delete_cang", ShoppingCalls::deleteCang);
		c.member.put("get_cang_list", ShoppingCalls::cangList);
		c.member.put("get_address_list", ShoppingCalls::addressList);
		c.member.put("submit_add_address", x -> saveAddress(x, null));
		c.member.put("submit_edit_address", x -> saveAddress(x, address(x)));
		c.member.put("submit_delete_address", ShoppingCalls::deleteAddress);
		c.member.put("submit_default_address", ShoppingCalls::defaultAddress);
		c.member.put("get_red_deduction", ShoppingCalls::redDeduction);
		c.member.put("submit_create_order", ShoppingCalls::createOrder);
		c.member.put("submit_continuepay", ShoppingCalls::continuePay);
		c.member.put("submit_update_payservice", ShoppingCalls::payService);
		c.member.put("submit_order_payback", ShoppingCalls::payBack);
		c.member.put("get_order_list", ShoppingCalls::orderList);
		c.member.put("get_order_info", x -> {
			Order o = order(x);
			return o == null ? Reply.fail(Reply.ERROR, "订单不存在") : Reply.ok(order(o));
		});
		c.member.put("submit_cancel_order", x -> move(x, 1, 5, "订单已取消"));
		c.member.put("submit_notice_merchant", x -> move(x, 2, 2, "已提醒卖家发货"));
		c.member.put("submit_confirm_receive", x -> move(x, 3, 4, "已确认收货"));
		c.member.put("submit_apply_service", x -> move(x, 4, 6, "已申请售后"));
		c.member.put("submit_cancel_service", x -> move(x, 6, 4, "已取消售后"));
		c.member.put("submit_move_recyclebin", x -> move(x, 4, 0, null));
	}

	/** The product page (protocol.md §2 PD): stock per colour/size pair keyed by md5, the caller's cang and cart count. */
	static JSONObject detail(Call c) {
		Product p = c.state.product(c.str("product_id"));
		if (p == null) {
			return Reply.fail(Reply.ERROR, "商品不存在");
		}
		String uid = c.user == null ? null : c.user.uid;
		JSONObject o = CatalogueCalls.item(c.state, p, uid);
		o.put("uid", p.merchant_uid);
		o.put("shop_name", p.merchant_name);
		o.put("original_price_yuan", Reply.money(p.original_price));
		o.put("current_price_yuan", Reply.money(p.current_price));
		o.put("stock", String.valueOf(p.totalStock()));
		o.put("stock_id_default", p.stocks.get(0).temai_stock_id);
		o.put("img_property", o.getString("img_url"));
		JSONArray imgs = new JSONArray();
		for (String url : p.images) {
			imgs.add(new JSONObject().fluentPut("img_url", url));
		}
		o.put("imgs", imgs);
		o.put("temai_desc_url", "http://m.shop.example/item/desc/" + p.product_id + ".html");
		o.put("property_1", p.property_1);
		o.put("property_2", p.property_2);
		o.put("property_num", String.valueOf((p.values_1.isEmpty() ? 0 : 1) + (p.values_2.isEmpty() ? 0 : 1)));
		o.put("property_1_value", values(p.values_1));
		o.put("property_2_value", values(p.values_2));
		JSONArray map = new JSONArray();
		for (Product.Stock s : p.stocks) {
			map.add(new JSONObject(true).fluentPut("md5key", s.md5key).fluentPut("temai_stock_id", s.temai_stock_id)
					.fluentPut("stock_num", String.valueOf(s.stock_num)).fluentPut("unit_price_yuan", Reply.money(s.unit_price)));
		}
		o.put("stock_map", map);
		o.put("cang", o.getString("is_cang"));
		int count = 0;
		if (uid != null) {
			for (CartLine l : c.state.cartOf(uid)) {
				count += l.product_num;
			}
			List<String> seen = c.state.browse.computeIfAbsent(uid, k -> new ArrayList<>());
			seen.remove(p.product_id);
			seen.add(0, p.product_id);
		}
		o.put("shopcart_count", String.valueOf(count));
		o.put("baoyou", p.baoyou ? "1" : "0");
		o.put("red_deduction_prompt", "红包可抵扣订单金额的10%");
		return Reply.ok(o);
	}

	private static JSONArray values(List<String> values) {
		JSONArray a = new JSONArray();
		for (String v : values) {
			a.add(new JSONObject().fluentPut("value", v));
		}
		return a;
	}

	static JSONObject addCang(Call c) {
		Product p = c.state.product(c.str("product_id"));
		if (p == null) {
			return Reply.fail(Reply.ERROR, "商品不存在");
		}
		List<String> favs = c.state.cangOf(c.user.uid);
		favs.remove(p.product_id);
		favs.add(0, p.product_id);
		return Reply.ok(new JSONObject().fluentPut("product_id", p.product_id).fluentPut("is_cang", "1"));
	}

	static JSONObject deleteCang(Call c) {
		String id = c.str("product_id");
		if (!c.state.cangOf(c.user.uid).remove(id)) {
			return Reply.fail(Reply.ERROR, "该商品不在收藏中");
		}
		return Reply.ok(new JSONObject().fluentPut("product_id", id).fluentPut("is_cang", "0"));
	}

	/** The caller's favourites, newest first, as a product page. */
	static JSONObject cangList(Call c) {
		List<Product> favs = new ArrayList<>();
		for (String id : c.state.cangOf(c.user.uid)) {
			Product p = c.state.product(id);
			if (p != null) {
				favs.add(p);
			}
		}
		return Reply.ok(CatalogueCalls.page(c, favs, false));
	}

	// ---------------------------------------------------------------- addresses

	/** The caller's addresses, the default one first. */
	static JSONObject addressList(Call c) {
		JSONArray list = new JSONArray();
		for (Address a : c.state.addresses) {
			if (a.uid.equals(c.user.uid)) {
				list.add(a.state ? 0 : list.size(), JSON.toJSON(a));
			}
		}
		return Reply.ok(new JSONObject().fluentPut("address_list", list));
	}

	/** The caller's address named by address_id, or null. */
	static Address address(Call c) {
		for (Address a : c.state.addresses) {
			if (a.uid.equals(c.user.uid) && a.address_id.equals(c.str("address_id"))) {
				return a;
			}
		}
		return null;
	}

	/** Adds (a null) or edits an address after checking its fields; state 1, or the user's first address, makes it the default. */
	static JSONObject saveAddress(Call c, Address a) {
		if (a == null && c.str("address_id") != null) {
			return Reply.fail(Reply.ERROR, "地址不存在");
		}
		String name = c.str("true_name");
		String mobile = c.str("mobile");
		String zip = c.str("zip_code");
		String error = name == null || name.length() > 20 ? "请填写收货人姓名（20字以内）"
				: mobile == null || !mobile.matches("1[3-9]\\d{9}") ? "请填写正确的手机号"
				: c.str("area_info") == null ? "请填写所在地区"
				: c.str("address") == null ? "请填写详细地址"
				: zip != null && !zip.matches("\\d{6}") ? "邮编应为6位数字" : null;
		if (error != null) {
			return Reply.fail(Reply.ERROR, error);
		}
		boolean first = defaultOf(c) == null;
		if (a == null) {
			a = new Address();
			a.address_id = String.valueOf(100 + ++c.state.seq);
			a.uid = c.user.uid;
			c.state.addresses.add(a);
		}
		a.true_name = name;
		a.mob_phone = mobile;
		a.area_info = c.str("area_info");
		a.address = c.str("address");
		a.zip_code = zip == null ? "" : zip;
		if (c.num("state", 0) == 1 || first) {
			makeDefault(c, a);
		} else if (a.state) {
			a.state = false;
			promote(c);
		}
		JSONObject data = (JSONObject) JSON.toJSON(a);
		data.put("address_info", JSON.toJSON(a));
		return Reply.ok(data);
	}

	static JSONObject deleteAddress(Call c) {
		Address a = address(c);
		if (a == null) {
			return Reply.fail(Reply.ERROR, "地址不存在");
		}
		c.state.addresses.remove(a);
		if (a.state) {
			promote(c);
		}
		return Reply.ok(new JSONObject().fluentPut("address_id", a.address_id));
	}

	static JSONObject defaultAddress(Call c) {
		Address a = address(c);
		if (a == null) {
			return Reply.fail(Reply.ERROR, "地址不存在");
		}
		makeDefault(c, a);
		return Reply.ok(new JSONObject().fluentPut("address_id", a.address_id));
	}

	private static Address defaultOf(Call c) {
		for (Address a : c.state.addresses) {
			if (a.uid.equals(c.user.uid) && a.state) {
				return a;
			}
		}
		return null;
	}

	private static void makeDefault(Call c, Address d) {
		for (Address a : c.state.addresses) {
			if (a.uid.equals(c.user.uid)) {
				a.state = a == d;
			}
		}
	}

	/** Makes the caller's first address the default when none is left. */
	private static void promote(Call c) {
		for (Address a : c.state.addresses) {
			if (defaultOf(c) == null && a.uid.equals(c.user.uid)) {
				a.state = true;
			}
		}
	}

	// ---------------------------------------------------------------- checkout and payment

	/** The lines of product_num_data ([{temai_stock_id, product_num}]) as stock units and counts; null when one is not buyable. */
	static Map<Product.Stock, Integer> lines(Call c) {
		Map<Product.Stock, Integer> lines = new LinkedHashMap<>();
		JSONArray data;
		try {
			data = JSON.parseArray(c.str("product_num_data"));
		} catch (RuntimeException e) {
			return null;
		}
		for (int i = 0; data != null && i < data.size(); i++) {
			Product.Stock s = c.state.stock(data.getJSONObject(i).getString("temai_stock_id"));
			int n = data.getJSONObject(i).getIntValue("product_num");
			if (s == null || n < 1 || n > s.stock_num || !"1".equals(c.state.product(s.product_id).product_status)) {
				return null;
			}
			lines.put(s, n);
		}
		return lines.isEmpty() ? null : lines;
	}

	/** Goods total of the lines in yuan. */
	static double total(Map<Product.Stock, Integer> lines) {
		double t = 0;
		for (Map.Entry<Product.Stock, Integer> e : lines.entrySet()) {
			t += e.getKey().unit_price * e.getValue();
		}
		return t;
	}

	/** Red packets pay at most 10 % of the goods total, and no more than the user holds. */
	static double deduction(User u, double total) {
		return Math.min(Double.parseDouble(u.red_money), Math.floor(total * 10) / 100);
	}

	static JSONObject redDeduction(Call c) {
		Map<Product.Stock, Integer> lines = lines(c);
		JSONObject data = new JSONObject(true);
		double red = lines == null ? 0 : deduction(c.user, total(lines));
		data.put("red_deduction", red);
		data.put("prompt", "红包余额" + c.user.red_money + "元，本单可抵扣");
		data.put("button_status", lines == null ? 1 : 0);
		data.put("button_text", lines == null ? "商品库存不足" : "提交订单");
		data.put("notice", new String[] {"红包最多抵扣商品金额的10%", "取消订单后红包退回账户"});
		return Reply.ok(data);
	}

	/**
	 * Makes one unpaid order per merchant under one pay_order_id: snapshots the address and goods,
	 * takes the stock and the red packets used, and removes the bought lines from the cart.
	 */
	static JSONObject createOrder(Call c) {
		Address addr = address(c);
		Map<Product.Stock, Integer> lines = lines(c);
		if (addr == null) {
			return Reply.fail(Reply.ERROR, "请选择收货地址");
		} else if (lines == null) {
			return Reply.fail(Reply.ERROR, "商品已下架或库存不足");
		}
		double red = "y".equals(c.str("if_use_red")) ? deduction(c.user, total(lines)) : 0;
		c.user.red_money = Reply.money(Double.parseDouble(c.user.red_money) - red);
		String pay = "P" + (20000 + ++c.state.seq);
		Map<String, Order> byMerchant = new LinkedHashMap<>();
		for (Map.Entry<Product.Stock, Integer> e : lines.entrySet()) {
			Product p = c.state.product(e.getKey().product_id);
			Order o = byMerchant.get(p.merchant_uid);
			if (o == null) {
				o = new Order();
				o.temai_order_id = "T" + (20000 + ++c.state.seq);
				o.pay_order_id = pay;
				o.uid = c.user.uid;
				o.merchant_uid = p.merchant_uid;
				o.merchant_shop_name = p.merchant_name;
				o.buyer_name = addr.true_name;
				o.buyer_telphone = addr.mob_phone;
				o.buyer_area = addr.area_info;
				o.buyer_address = addr.address;
				o.buyer_zipcode = addr.zip_code;
				o.create_time = now();
				o.order_log.add(o.create_time + " 订单已提交");
				byMerchant.put(p.merchant_uid, o);
				c.state.orders.add(o);
			}
			o.sub_list.add(item(p, e.getKey(), e.getValue()));
			o.total_money += e.getKey().unit_price * e.getValue();
			e.getKey().stock_num -= e.getValue();
			c.state.cart.removeIf(l -> l.uid.equals(c.user.uid) && l.temai_stock_id.equals(e.getKey().temai_stock_id));
		}
		for (Order o : byMerchant.values()) {
			o.red_deduction = Math.min(red, o.total_money);
			red -= o.red_deduction;
			o.total_money -= o.red_deduction;
			o.total_fee = o.total_money;
		}
		return payReply(new ArrayList<>(byMerchant.values()), pay);
	}

	private static Order.Item item(Product p, Product.Stock s, int n) {
		Order.Item i = new Order.Item();
		i.product_id = p.product_id;
		i.temai_stock_id = s.temai_stock_id;
		i.title = p.title;
		i.logo_url = p.images.isEmpty() ? "" : p.images.get(0);
		i.property_1 = p.property_1;
		i.property_1_value = s.value_1;
		i.property_2 = p.property_2;
		i.property_2_value = s.value_2;
		i.unit_price = s.unit_price;
		i.original_price = Reply.money(p.original_price);
		i.product_num = n;
		return i;
	}

	/** {total_fee, pay_order_id, temai_order_id} of the orders to pay together. */
	private static JSONObject payReply(List<Order> orders, String pay) {
		double fee = 0;
		for (Order o : orders) {
			fee += o.total_fee;
		}
		return Reply.ok(new JSONObject(true).fluentPut("total_fee", fee).fluentPut("pay_order_id", pay)
				.fluentPut("temai_order_id", orders.get(0).temai_order_id));
	}

	/** Pays an unpaid order later: it gets a pay_order_id of its own. */
	static JSONObject continuePay(Call c) {
		Order o = order(c);
		if (o == null || o.order_status != 1) {
			return Reply.fail(Reply.ERROR, o == null ? "订单不存在" : "该订单不是待付款订单");
		}
		o.pay_order_id = "P" + (20000 + ++c.state.seq);
		List<Order> one = new ArrayList<>();
		one.add(o);
		return payReply(one, o.pay_order_id);
	}

	/** The unpaid orders of the caller under pay_order_id. */
	private static List<Order> unpaid(Call c) {
		List<Order> r = new ArrayList<>();
		for (Order o : c.state.ordersOf(c.user.uid)) {
			if (o.order_status == 1 && o.pay_order_id.equals(c.str("pay_order_id"))) {
				r.add(o);
			}
		}
		return r;
	}

	/** Records the pay service and hands out the Alipay order info the app signs into its pay string. */
	static JSONObject payService(Call c) {
		List<Order> orders = unpaid(c);
		if (orders.isEmpty()) {
			return Reply.fail(Reply.ERROR, "没有待付款的订单");
		} else if (!"alipay".equals(c.str("pay_service"))) {
			return Reply.fail(Reply.ERROR, "不支持的支付方式");
		}
		c.state.payServices.put(c.str("pay_order_id"), "alipay");
		double fee = 0;
		for (Order o : orders) {
			fee += o.total_fee;
		}
		JSONObject rsa = new JSONObject(true);
		rsa.put("partner", "2088000000000000");
		rsa.put("seller_id", "pay@shop.example");
		rsa.put("out_trade_no", c.str("pay_order_id"));
		rsa.put("subject", orders.get(0).sub_list.get(0).title);
		rsa.put("body", orders.size() + "个订单");
		rsa.put("total_fee", Reply.money(fee));
		rsa.put("notify_url", "http://api.shop.example/alipay/notify");
		rsa.put("service", "mobile.securitypay.pay");
		rsa.put("payment_type", "1");
		rsa.put("_input_charset", "utf-8");
		rsa.put("it_b_pay", "30m");
		rsa.put("sign", Product.md5(rsa.toJSONString()));
		rsa.put("sign_type", "MD5");
		return Reply.ok(new JSONObject(true).fluentPut("pay_order_id", c.str("pay_order_id")).fluentPut("rsa_data", rsa));
	}

	/** The app reports the Alipay answer: resultStatus 9000 marks the orders paid (status 2), anything else leaves them unpaid. */
	static JSONObject payBack(Call c) {
		String result = c.str("pay_result");
		boolean paid = result != null && result.startsWith("resultStatus={9000}")
				&& c.str("pay_service") != null && c.str("pay_service").equals(c.state.payServices.get(c.str("pay_order_id")));
		for (Order o : paid ? unpaid(c) : new ArrayList<Order>()) {
			o.order_status = 2;
			o.order_log.add(now() + " 付款成功");
		}
		return Reply.ok(new JSONObject().fluentPut("pay_order_id", c.str("pay_order_id")).fluentPut("paid", paid));
	}

	// ---------------------------------------------------------------- orders

	/** The caller's orders of one type (all, notpay, notsend, notconfirm, finished, service), newest first. */
	static JSONObject orderList(Call c) {
		Integer status = TYPES.get(c.str("type") == null ? "all" : c.str("type"));
		if (status == null) {
			return Reply.fail(Reply.ERROR, "未知的订单类型");
		}
		List<Order> found = new ArrayList<>();
		for (Order o : c.state.ordersOf(c.user.uid)) {
			if (!o.recycled && (status == 0 || o.order_status == status)) {
				found.add(0, o);
			}
		}
		int page = Math.max(1, c.num("page", 1));
		int size = Math.max(1, c.num("page_size", 10));
		JSONArray list = new JSONArray();
		for (Order o : Reply.page(found, page, size)) {
			list.add(order(o));
		}
		return Reply.ok(new JSONObject(true).fluentPut("type", c.str("type")).fluentPut("page", page)
				.fluentPut("page_size", size).fluentPut("total_count", found.size()).fluentPut("list", list));
	}

	/** The caller's order named by temai_order_id, unless moved to the recycle bin. */
	static Order order(Call c) {
		for (Order o : c.state.ordersOf(c.user.uid)) {
			if (!o.recycled && o.temai_order_id.equals(c.str("temai_order_id"))) {
				return o;
			}
		}
		return null;
	}

	/** An order as the app reads it (protocol.md §2 ORDER). */
	static JSONObject order(Order o) {
		JSONObject j = (JSONObject) JSON.toJSON(o);
		j.remove("uid");
		j.remove("recycled");
		j.put("order_status_text", STATUS[o.order_status]);
		j.put("is_can_notice", o.order_status == 2 ? 1 : 0);
		j.put("is_can_recyclebin", o.order_status == 4 || o.order_status == 5 ? 1 : 0);
		j.put("pay_status", o.order_status == 1 || o.order_status == 5 ? "0" : "1");
		j.put("remain_time_text", o.order_status == 1 ? "请尽快付款，超时订单将自动关闭" : o.order_status == 3 ? "商家已发货，请注意查收" : "");
		return j;
	}

	/**
	 * Moves the caller's order from status from to status to (0: the recycle bin, where
	 * finished and closed orders may go); any other status is refused. A cancelled order gives
	 * back its stock and red packets.
	 */
	static JSONObject move(Call c, int from, int to, String log) {
		Order o = order(c);
		if (o == null) {
			return Reply.fail(Reply.ERROR, "订单不存在");
		} else if (to == 0 ? o.order_status != 4 && o.order_status != 5 : o.order_status != from) {
			return Reply.fail(Reply.ERROR, "当前订单状态（" + STATUS[o.order_status] + "）不能进行此操作");
		}
		if (to == 0) {
			o.recycled = true;
		} else {
			o.order_status = to;
			o.order_log.add(now() + " " + log);
		}
		if (to == 5) {
			for (Order.Item i : o.sub_list) {
				Product.Stock s = c.state.stock(i.temai_stock_id);
				if (s != null) {
					s.stock_num += i.product_num;
				}
			}
			c.user.red_money = Reply.money(Double.parseDouble(c.user.red_money) + o.red_deduction);
		}
		return Reply.ok(new JSONObject().fluentPut("temai_order_id", o.temai_order_id).fluentPut("order_status", o.order_status));
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
