// Stand-in for the shop server: home focus, categories, product lists and search (protocol.md §3.2).
package shopstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/** Catalogue methods: all open to anonymous callers. */
public final class CatalogueCalls {
	private CatalogueCalls() {
	}

	static void register(Calls calls) {
		calls.open.put("get_index_focus", c -> Reply.ok(JSON.parseObject(c.state.focus.toJSONString())));
		calls.open.put("get_guide_category_list", CatalogueCalls::categories);
		calls.open.put("get_search", CatalogueCalls::search);
		calls.open.put("get_index_product_list", CatalogueCalls::indexList);
		calls.open.put("click_count", CatalogueCalls::clickCount);
		calls.member.put("get_browse_list", c -> Reply.ok(page(c, seen(c.state, c.state.browse.get(c.user.uid)), false)));
		calls.php.put("getIndexsale", c -> legacyPage(c, onSale(c.state, p -> p.temai), "btdesc"));
		calls.php.put("getIndexblock", c -> legacyPage(c, onSale(c.state, p -> in(c, p)), BLOCK_SORT[Math.max(0, Math.min(4, c.num("bid", 1)))]));
		calls.php.put("getIndexblock2", c -> legacyPage(c, onSale(c.state, p -> p.current_price <= 9.9 && in(c, p)), BLOCK_SORT[Math.max(0, Math.min(3, c.num("bid", 1)))]));
		calls.php.put("getIndextrailer", c -> legacyPage(c, new ArrayList<>(c.state.trailer), null));
		calls.php.put("getIndexgoods", c -> legacyPage(c, new ArrayList<>(c.state.trailer), null));
		calls.php.put("getIndexcollect", c -> c.user == null ? Reply.php(0, "请先登录", new Object[0], 0, 0)
				: legacyPage(c, seen(c.state, c.state.cangOf(c.user.uid)), null));
		calls.php.put("getIndexsaleactivity", CatalogueCalls::saleActivities);
		calls.php.put("getIndexcategorylist", CatalogueCalls::legacyCategories);
		calls.php.put("getIndexcategorypage", c -> Reply.php(1, "ok", c.state.categories, c.state.categories.size(), 1));
		calls.php.put("getIndexqxcollection", CatalogueCalls::cancelCollect);
		calls.php.put("getIndexsearchwish", CatalogueCalls::wishes);
		calls.php.put("getIndexwish", CatalogueCalls::addWish);
		calls.php.put("getIndexdelwish", CatalogueCalls::deleteWish);
	}

	/** getIndexqxcollection: drops the products gid (comma-separated) from the user's reminders. */
	static JSONObject cancelCollect(Call c) {
		if (c.user == null) {
			return Reply.php(0, "请先登录", new Object[0], 0, 0);
		}
		c.state.cangOf(c.user.uid).removeAll(Arrays.asList(String.valueOf(c.str("gid")).split(",")));
		return Reply.php(1, "ok", new Object[0], 0, 0);
	}

	/** getIndexblock bid: 1 newest, 2 sales, 3 price up, 4 price down (0 unused). */
	static final String[] BLOCK_SORT = {"btdesc", "btdesc", "dasc", "pasc", "pdesc"};

	/** Products on sale passing the test, in seed order. */
	static List<Product> onSale(State s, java.util.function.Predicate<Product> test) {
		List<Product> found = new ArrayList<>();
		for (Product p : s.products) {
			if ("1".equals(p.product_status) && test.test(p)) {
				found.add(p);
			}
		}
		return found;
	}

	/** True when the aid sent names no category, or the product's category or its top category. */
	static boolean in(Call c, Product p) {
		String aid = c.str("aid");
		return aid == null || c.state.topOf(aid) == null || aid.equals(p.cid) || aid.equals(p.parent_cid);
	}

	/** The products of the ids, in that order (unknown ids left out). */
	static List<Product> seen(State s, List<String> ids) {
		List<Product> found = new ArrayList<>();
		for (String id : ids == null ? new ArrayList<String>() : ids) {
			if (s.product(id) != null) {
				found.add(s.product(id));
			}
		}
		return found;
	}

	/** One page of 10 as a Style A list (HomeRecordListBean): ITEM plus the GoodsBean names of the old lists. */
	static JSONObject legacyPage(Call c, List<Product> all, String sort) {
		if (sort != null) {
			all.sort(order(sort));
		}
		int page = Math.max(1, c.num("page", 1));
		String uid = c.user == null ? null : c.user.uid;
		JSONArray list = new JSONArray();
		for (Product p : Reply.page(all, page, 10)) {
			JSONObject o = item(c.state, p, uid);
			o.put("gid", p.product_id);
			o.put("goods_name", p.title);
			o.put("goods_default_img_mobile", o.getString("img_url"));
			o.put("goods_url", o.getString("detail_url"));
			o.put("price_sale", p.current_price);
			o.put("price_market", p.original_price);
			o.put("rebate", p.discount());
			o.put("sale_num", p.sales_volume);
			o.put("is_post_free", p.baoyou ? 12 : 0);
			o.put("collect_flag", "1".equals(o.getString("is_cang")) ? 1 : 0);
			o.put("trailer_time", new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date(p.begin_time * 1000)));
			list.add(o);
		}
		return Reply.php(1, "ok", list, all.size(), page);
	}

	/** The sale tiles of the old home: today's sale, the first two top categories, tomorrow's preview. */
	static JSONObject saleActivities(Call c) {
		JSONArray list = new JSONArray();
		list.add(activity("jrtm001", "今日特卖", "http://shop.example/img/jrtm001.png"));
		for (Category cat : c.state.categories.subList(0, Math.min(2, c.state.categories.size()))) {
			list.add(activity(cat.cid, cat.category_name, cat.icon_url));
		}
		list.add(activity("mryg001", "明日预告", "http://shop.example/img/mryg001.png"));
		return Reply.php(1, "ok", list, list.size(), 1);
	}

	private static JSONObject activity(String id, String name, String img) {
		JSONObject o = new JSONObject(true);
		o.put("a_id", id);
		o.put("a_name", name);
		o.put("mo_img", img);
		o.put("mo2_img", img);
		return o;
	}

	/** The categories as the old screens read them (PopupWindowCategoryBean with store_crop_name). */
	static JSONObject legacyCategories(Call c) {
		JSONArray list = new JSONArray();
		for (Category cat : c.state.categories) {
			JSONObject o = legacyCategory(cat);
			JSONArray subs = new JSONArray();
			for (Category sub : cat.sub_category) {
				subs.add(legacyCategory(sub));
			}
			o.put("store_crop_name", subs);
			list.add(o);
		}
		return Reply.php(1, "ok", list, list.size(), 1);
	}

	private static JSONObject legacyCategory(Category cat) {
		JSONObject o = new JSONObject(true);
		o.put("gc_id", cat.cid);
		o.put("gc_name", cat.category_name);
		o.put("mobile_icon", cat.icon_url);
		o.put("insetsmobile_icon", cat.icon_url);
		return o;
	}

	/** The user's wishes, newest first, 10 a page. */
	static JSONObject wishes(Call c) {
		if (c.user == null) {
			return Reply.php(0, "请先登录", new Object[0], 0, 0);
		}
		List<String> all = new ArrayList<>(c.state.wishes.getOrDefault(c.user.uid, new ArrayList<>()));
		java.util.Collections.reverse(all);
		int page = Math.max(1, c.num("page", 1));
		return Reply.php(1, "ok", Reply.page(all, page, 10), all.size(), page);
	}

	/** Adds a wish: at most 20, no blank or repeated names. */
	static JSONObject addWish(Call c) {
		String name = c.str("w_name");
		if (c.user == null) {
			return Reply.php(0, "请先登录", new Object[0], 0, 0);
		}
		List<String> mine = c.state.wishes.computeIfAbsent(c.user.uid, k -> new ArrayList<>());
		if (name == null) {
			return Reply.php(0, "请输入您的商品愿望", new Object[0], 0, 0);
		} else if (mine.contains(name)) {
			return Reply.php(0, "这个心愿已经许过了", new Object[0], 0, 0);
		} else if (mine.size() >= 20) {
			return Reply.php(0, "只能设20个心愿，不要贪心哦", new Object[0], 0, 0);
		}
		mine.add(name);
		return Reply.php(1, "心愿添加成功", new Object[0], mine.size(), 1);
	}

	/** Deletes a wish by its name. */
	static JSONObject deleteWish(Call c) {
		List<String> mine = c.user == null ? null : c.state.wishes.get(c.user.uid);
		if (mine == null || !mine.remove(c.str("w_name"))) {
			return Reply.php(0, "没有这个心愿", new Object[0], 0, 0);
		}
		return Reply.php(1, "删除成功", new Object[0], mine.size(), 1);
	}

	/** The categories with their sub-categories and brands; is_with_count "1" adds product counts. */
	static JSONObject categories(Call c) {
		JSONArray list = new JSONArray();
		boolean counts = "1".equals(c.str("is_with_count"));
		for (Category cat : c.state.categories) {
			JSONObject o = (JSONObject) JSON.toJSON(cat);
			if (counts) {
				o.put("count", String.valueOf(count(c.state, cat.cid)));
				for (Object sub : o.getJSONArray("sub_category")) {
					JSONObject s = (JSONObject) sub;
					s.put("count", String.valueOf(count(c.state, s.getString("cid"))));
				}
			}
			list.add(o);
		}
		JSONObject data = new JSONObject();
		data.put("list", list);
		return Reply.ok(data);
	}

	private static int count(State s, String cid) {
		int n = 0;
		for (Product p : s.products) {
			if ("1".equals(p.product_status) && (cid.equals(p.cid) || cid.equals(p.parent_cid))) {
				n++;
			}
		}
		return n;
	}

	/** Products matching every filter sent, sorted by sort_type, one page of them. */
	static JSONObject search(Call c) {
		List<Product> found = new ArrayList<>();
		for (Product p : c.state.products) {
			if (matches(c, p)) {
				found.add(p);
			}
		}
		found.sort(order(c.str("sort_type")));
		return Reply.ok(page(c, found, true));
	}

	/** The home feed: products on shelf, newest first. */
	static JSONObject indexList(Call c) {
		List<Product> found = new ArrayList<>();
		for (Product p : c.state.products) {
			if ("1".equals(p.product_status)) {
				found.add(p);
			}
		}
		found.sort(order("btdesc"));
		return Reply.ok(page(c, found, false));
	}

	/** Counts a click on a product (type 1) or an ad (type 2); a user's product click goes to the browse history. */
	static JSONObject clickCount(Call c) {
		String pid = c.str("p_id");
		String type = c.str("type_id");
		if (pid == null) {
			return Reply.fail(Reply.ERROR, "p_id missing");
		}
		String key = type + ":" + pid;
		int n = c.state.clicks.getOrDefault(key, 0) + 1;
		c.state.clicks.put(key, n);
		if ("1".equals(type) && c.user != null && c.state.product(pid) != null) {
			List<String> seen = c.state.browse.computeIfAbsent(c.user.uid, k -> new ArrayList<>());
			seen.remove(pid);
			seen.add(0, pid);
		}
		JSONObject data = new JSONObject();
		data.put("p_id", pid);
		data.put("type_id", type);
		data.put("count", n);
		return Reply.ok(data);
	}

	static boolean matches(Call c, Product p) {
		if (!"1".equals(p.product_status)) {
			return false;
		}
		String cid = c.str("cid");
		if (cid != null && !cid.equals("0") && !cid.equals(p.cid) && !cid.equals(p.parent_cid)) {
			return false;
		}
		String brand = c.str("brand_id");
		if (brand != null && !brand.equals(p.brand_id)) {
			return false;
		}
		String query = c.str("query");
		if (query != null) {
			for (String term : query.toLowerCase(Locale.ROOT).split("\\s+")) {
				if (!p.title.toLowerCase(Locale.ROOT).contains(term)) {
					return false;
				}
			}
		}
		Double low = c.dbl("start_price");
		Double high = c.dbl("end_price");
		if (low != null && p.current_price < low || high != null && p.current_price > high) {
			return false;
		}
		String source = c.str("taobao_type");
		if ("1".equals(source) && !"tmall".equals(p.source) || "2".equals(source) && !"taobao".equals(p.source)) {
			return false;
		}
		String index = c.str("index_type");
		if ("temai".equals(index) && !p.temai
				|| "jiukuaijiu".equals(index) && p.current_price > 9.9
				|| "yizhetemai".equals(index) && p.current_price > p.original_price * 0.1 + 0.001) {
			return false;
		}
		int label = c.num("price_label", 0);
		if (label > 0 && c.state.price_labels != null) {
			for (Object o : c.state.price_labels) {
				JSONObject band = (JSONObject) o;
				if (band.getIntValue("price_label") == label) {
					double max = band.getDoubleValue("max");
					return p.current_price >= band.getDoubleValue("min") && (max <= 0 || p.current_price < max);
				}
			}
			return false;
		}
		return true;
	}

	/** dasc: sales; svdesc: Tmall first, then sales; pasc/pdesc: price; btdesc: newest; else seed order. */
	static Comparator<Product> order(String sort) {
		Comparator<Product> seed = Comparator.comparingInt(p -> p.listorder);
		Comparator<Product> sales = Comparator.comparingInt((Product p) -> -p.sales_volume);
		if ("dasc".equals(sort)) {
			return sales.thenComparing(seed);
		} else if ("svdesc".equals(sort)) {
			return Comparator.comparingInt((Product p) -> "tmall".equals(p.source) ? 0 : 1).thenComparing(sales).thenComparing(seed);
		} else if ("pasc".equals(sort)) {
			return Comparator.comparingDouble((Product p) -> p.current_price).thenComparing(seed);
		} else if ("pdesc".equals(sort)) {
			return Comparator.comparingDouble((Product p) -> -p.current_price).thenComparing(seed);
		} else if ("btdesc".equals(sort)) {
			return Comparator.comparingLong((Product p) -> -p.begin_time).thenComparing(seed);
		}
		return seed;
	}

	/** One page of products as PLIST (protocol.md §2); search adds gyl_list when nothing matched. */
	static JSONObject page(Call c, List<Product> all, boolean guess) {
		int page = Math.max(1, c.num("page", 1));
		int size = Math.max(1, Math.min(100, c.num("page_size", 12)));
		String uid = c.user == null ? null : c.user.uid;
		JSONArray list = new JSONArray();
		for (Product p : Reply.page(all, page, size)) {
			list.add(item(c.state, p, uid));
		}
		JSONObject data = new JSONObject(true);
		data.put("list", list);
		data.put("total_rows", String.valueOf(all.size()));
		data.put("total_count", String.valueOf(all.size()));
		data.put("total_pages", String.valueOf(Reply.pages(all.size(), size)));
		data.put("current_page", String.valueOf(page));
		data.put("page_size", String.valueOf(size));
		JSONArray prompt = new JSONArray();
		prompt.add(prompt("共有", "#666666"));
		prompt.add(prompt(String.valueOf(all.size()), "#E4393C"));
		prompt.add(prompt("件商品", "#666666"));
		data.put("total_count_prompt", prompt);
		JSONObject conditions = new JSONObject();
		for (String k : new String[] {"cid", "page", "page_size", "query", "sort_type", "index_type", "start_price", "end_price", "taobao_type"}) {
			conditions.put(k, c.str(k));
		}
		data.put("conditions", conditions);
		if (guess && all.isEmpty()) {
			List<Product> liked = new ArrayList<>();
			for (Product p : c.state.products) {
				if ("1".equals(p.product_status)) {
					liked.add(p);
				}
			}
			liked.sort(order("dasc"));
			JSONArray gyl = new JSONArray();
			for (Product p : Reply.page(liked, 1, 4)) {
				gyl.add(item(c.state, p, uid));
			}
			data.put("gyl_list", gyl);
		}
		return data;
	}

	private static JSONObject prompt(String words, String color) {
		JSONObject o = new JSONObject();
		o.put("words", words);
		o.put("color", color);
		return o;
	}

	/** A product as a list item (protocol.md §2 ITEM); is_cang for the given uid. */
	static JSONObject item(State s, Product p, String uid) {
		long now = System.currentTimeMillis() / 1000;
		JSONObject o = new JSONObject(true);
		o.put("product_id", p.product_id);
		o.put("title", p.title);
		o.put("img_url", p.images.isEmpty() ? "" : p.images.get(0));
		o.put("detail_url", "http://m.shop.example/item/" + p.product_id + ".html");
		o.put("current_price", Reply.money(p.current_price));
		o.put("original_price", Reply.money(p.original_price));
		o.put("discount_percent", p.discount());
		o.put("sales_volume", String.valueOf(p.sales_volume));
		o.put("is_cang", uid != null && s.cangOf(uid).contains(p.product_id) ? "1" : "0");
		o.put("is_tmsc", p.isMall() ? "1" : "0");
		o.put("from_text", p.fromText());
		o.put("taobao_type", "tmall".equals(p.source) ? "1" : "taobao".equals(p.source) ? "2" : "0");
		o.put("is_baoyou", p.baoyou ? "1" : "0");
		o.put("is_jrsx", now - p.begin_time < 86400 ? "1" : "0");
		int stock = p.totalStock();
		o.put("stock_remark", stock <= 20 ? "仅剩" + stock + "件" : "");
		o.put("begin_time", String.valueOf(p.begin_time));
		o.put("end_time", String.valueOf(p.end_time));
		o.put("surplus_time", String.valueOf(Math.max(0, p.end_time - now)));
		o.put("product_status", p.product_status);
		o.put("sub_cid", p.cid);
		o.put("parent_cid", p.parent_cid);
		o.put("listorder", String.valueOf(p.listorder));
		o.put("share_title", p.title);
		o.put("share_desc", p.fromText() + " " + Reply.money(p.current_price) + "元");
		o.put("share_pic", p.images.isEmpty() ? "" : p.images.get(0));
		o.put("share_url", "http://m.shop.example/p/" + p.product_id + ".html");
		o.put("bought_text", "已有" + p.sales_volume + "人购买");
		return o;
	}
}
