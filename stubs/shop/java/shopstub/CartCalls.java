// Stand-in for the shop server: the user's cart (protocol.md §3.4, §2 STORE/CITEM).
package shopstub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** Cart methods: all need a logged-in caller. */
public final class CartCalls {
	private CartCalls() {
	}

	static void register(Calls calls) {
		calls.member.put("get_shopcart_list", CartCalls::list);
		calls.member.put("submit_add_shopcart", CartCalls::add);
		calls.member.put("submit_set_shopcart", CartCalls::set);
		calls.member.put("submit_delete_shopcart", CartCalls::delete);
	}

	/** Adds product_num of a stock unit of an on-shelf product; the line may not hold more than the stock. */
	static JSONObject add(Call c) {
		Product p = c.state.product(c.str("product_id"));
		Product.Stock s = p == null ? null : p.stock(c.str("temai_stock_id"));
		int n = c.num("product_num", 0);
		if (s == null) {
			return Reply.fail(Reply.ERROR, "请选择商品规格");
		} else if (!"1".equals(p.product_status)) {
			return Reply.fail(Reply.ERROR, "该商品已下架");
		}
		CartLine line = line(c, s.temai_stock_id);
		int total = n + (line == null ? 0 : line.product_num);
		if (n < 1 || total > s.stock_num) {
			return Reply.fail(Reply.ERROR, "库存不足");
		}
		if (line == null) {
			line = new CartLine();
			line.uid = c.user.uid;
			line.product_id = p.product_id;
			line.temai_stock_id = s.temai_stock_id;
			c.state.cart.add(line);
		}
		line.product_num = total;
		return Reply.ok(new JSONObject().fluentPut("temai_stock_id", s.temai_stock_id).fluentPut("product_num", total));
	}

	/** Sets the count of a cart line to product_num (1 up to the stock). */
	static JSONObject set(Call c) {
		CartLine line = line(c, c.str("temai_stock_id"));
		Product.Stock s = c.state.stock(c.str("temai_stock_id"));
		int n = c.num("product_num", 0);
		if (line == null || s == null) {
			return Reply.fail(Reply.ERROR, "购物车中没有该商品");
		} else if (n < 1 || n > s.stock_num) {
			return Reply.fail(Reply.ERROR, "库存不足");
		}
		line.product_num = n;
		return Reply.ok(new JSONObject().fluentPut("temai_stock_id", s.temai_stock_id).fluentPut("product_num", n));
	}

	/** Removes the lines of temai_stock_id, one id or "id1, id2, ...". */
	static JSONObject delete(Call c) {
		String ids = c.str("temai_stock_id");
		int removed = 0;
		for (String id : ids == null ? new String[0] : ids.split(",")) {
			CartLine line = line(c, id.trim());
			if (line != null && c.state.cart.remove(line)) {
				removed++;
			}
		}
		if (removed == 0) {
			return Reply.fail(Reply.ERROR, "购物车中没有这些商品");
		}
		return Reply.ok(new JSONObject().fluentPut("deleted", removed));
	}

	/** The caller's line of that stock unit, or null. */
	static CartLine line(Call c, String stockId) {
		for (CartLine l : c.state.cartOf(c.user.uid)) {
			if (l.temai_stock_id.equals(stockId)) {
				return l;
			}
		}
		return null;
	}

	/** The cart lines grouped by merchant (is_merge 1) or one group per line. */
	static JSONObject list(Call c) {
		boolean merge = c.num("is_merge", 1) == 1;
		Map<String, JSONObject> stores = new LinkedHashMap<>();
		for (CartLine line : c.state.cartOf(c.user.uid)) {
			Product p = c.state.product(line.product_id);
			Product.Stock s = p == null ? null : p.stock(line.temai_stock_id);
			if (s == null) {
				continue;
			}
			String key = merge ? p.merchant_uid : line.temai_stock_id;
			JSONObject store = stores.get(key);
			if (store == null) {
				store = new JSONObject(true);
				store.put("merchant_uid", p.merchant_uid);
				store.put("merchant_name", p.merchant_name);
				store.put("product_list", new JSONArray());
				stores.put(key, store);
			}
			store.getJSONArray("product_list").add(line(p, s, line));
		}
		JSONObject data = new JSONObject();
		data.put("list", new JSONArray(new ArrayList<Object>(stores.values())));
		return Reply.ok(data);
	}

	/** One cart line (CITEM); is_ok 2 when the product is off shelf or the pair is sold out. */
	static JSONObject line(Product p, Product.Stock s, CartLine line) {
		JSONObject o = new JSONObject(true);
		o.put("product_id", p.product_id);
		o.put("temai_product_id", p.product_id);
		o.put("temai_stock_id", s.temai_stock_id);
		o.put("title", p.title);
		o.put("logo_url", p.images.isEmpty() ? "" : p.images.get(0));
		o.put("property_1", p.property_1);
		o.put("property_1_value", s.value_1);
		o.put("property_2", p.property_2);
		o.put("property_2_value", s.value_2);
		o.put("original_price", Reply.money(p.original_price));
		o.put("unit_price", s.unit_price);
		o.put("product_num", line.product_num);
		o.put("stock_num", s.stock_num);
		boolean onShelf = "1".equals(p.product_status);
		o.put("is_ok", onShelf && s.stock_num > 0 ? 1 : 2);
		o.put("msg", !onShelf ? "商品已下架" : s.stock_num <= 0 ? "没有库存" : "");
		o.put("merchant_uid", p.merchant_uid);
		o.put("merchant_name", p.merchant_name);
		o.put("discount_percent", p.discount());
		o.put("postage_fee", p.baoyou ? 0.0 : p.postage_fee);
		return o;
	}
}
