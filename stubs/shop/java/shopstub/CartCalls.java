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
