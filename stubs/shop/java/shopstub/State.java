// Stand-in for the shop server: everything it knows, loaded from seed.json and changed by the calls.
package shopstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's memory. Calls run one at a time on it (the server locks it), so plain lists do.
 * Tests read it through ShopServer.start().state().
 */
public class State {
	/** Load time in Unix seconds: seed times are relative to it. */
	public final long loadTime = System.currentTimeMillis() / 1000;
	public final SecureRandom random = new SecureRandom();
	public List<User> users;
	public List<Category> categories;
	public List<Product> products;
	public List<CartLine> cart;
	public List<Order> orders;
	public List<Address> addresses;
	public List<Message> messages;
	/** Static parts of get_settings and get_index_focus, as in the seed. */
	public JSONObject settings;
	public JSONObject focus;
	/** Web links handed out with the user (help_link, about_link, score_about). */
	public JSONObject links;
	/** Price bands of the home index tabs: {price_label, min, max} (max 0 = no upper bound). */
	public JSONArray price_labels;
	/** Point draws (protocol.md §2 INTEG); end_in_hours becomes end_time on load. */
	public JSONArray draws;
	/** Favourite product ids per uid, newest first. */
	public final Map<String, List<String>> cang = new HashMap<>();
	/** Viewed product ids per uid, newest first. */
	public final Map<String, List<String>> browse = new HashMap<>();
	/** Clicks counted by click_count: "type_id:p_id" to count. */
	public final Map<String, Integer> clicks = new HashMap<>();
	/** Last SMS code sent to each mobile. */
	public final Map<String, String> smsCodes = new HashMap<>();

	// State of the account calls.
	/** Live SMS codes by "purpose:mobile"; a code is removed when used. */
	public final Map<String, String> codes = new HashMap<>();
	/** Join time ("yyyy-MM-dd HH:mm") of the accounts registered here, by uid. */
	public final Map<String, String> joined = new HashMap<>();

	// State of the catalogue calls.
	/** Wish names per uid, oldest first (getIndexwish / getIndexdelwish). */
	public final Map<String, List<String>> wishes = new HashMap<>();
	/** Tomorrow's preview (seed "trailer"): products not on sale yet, begin_days_ago negative. */
	public List<Product> trailer;

	// State of the shopping calls.
	/** Last number handed out to a new address, order or payment. */
	public int seq;
	/** Pay service chosen per pay_order_id (submit_update_payservice). */
	public final Map<String, String> payServices = new HashMap<>();

	// State of the user centre calls.
	/** Red-packet (withdraw_type 1) and bonus (2) ledger rows, oldest first: {uid, withdraw_type, type_desc, status_desc, money, create_time}. */
	public final List<JSONObject> redLedger = new ArrayList<>();
	/** Withdrawal requests: {uid, withdraw_type, withdraw_money, alipay_account, alipay_realname, alipay_idcard, create_time}. */
	public final List<JSONObject> withdrawals = new ArrayList<>();
	/** Feedback received: {uid, name, mobile, content, create_time}. */
	public final List<JSONObject> feedback = new ArrayList<>();
	/** Push switch per uid: "1" on (also when absent), "2" off. */
	public final Map<String, String> pushSwitch = new HashMap<>();
	/** Push client id bound to each uid. */
	public final Map<String, String> pushClients = new HashMap<>();
	/** Uploaded avatars: picture path to JPEG bytes. */
	public final Map<String, byte[]> avatars = new HashMap<>();
	/** The newest app build that getIndexversion.php offers (the app itself is version 1). */
	public JSONObject newestVersion = JSON.parseObject("{\"version_no\":1,\"version_name\":\"1.0\",\"version_size\":\"8.6M\","
			+ "\"version_content\":\"\",\"down_url\":\"http://m.shop.example/app/dl.html\"}");

	// State of the points calls.
	/** Points ledger, oldest first: {uid, title, score (+ gain, - spend), create_time, kind income|spend|expired}. */
	public final List<JSONObject> ledger = new ArrayList<>();
	/** Sign-in days (yyyyMMdd) per uid. */
	public final Map<String, List<String>> checkins = new HashMap<>();
	/** Point draw entries: {id, draw_id, uid, address_id, use_jifen, order_status 0 waiting|1 lost|2 won, create_time}. */
	public final List<JSONObject> drawEntries = new ArrayList<>();
	/** Older points mall goods {f_id, kind 抽奖|竞拍|兑换, ...}; start_hours_ago/end_in_hours become f_start_time/f_end_time. */
	public JSONArray mall;
	/** Auction bids: {f_id, uid, bid, add_time}, oldest first. */
	public final List<JSONObject> bids = new ArrayList<>();
	/** Gifts of the older mall (protocol.md §4.4 GIFT) plus uid, flag 1 draw|2 exchange|3 auction, logistics. */
	public final List<JSONObject> gifts = new ArrayList<>();
	/** Gift reviews: {g_id, uid, content, add_time, e_img [url]}; photos sent before the text wait in {g_id, uid, e_img} with no content. */
	public final List<JSONObject> reviews = new ArrayList<>();

	// State of the bonus calls.
	/** Bonus settings of the seed: notice, levels [{level, invites, privilege}], joined {uid: join time of seeded invitees}. */
	public JSONObject bonus;
	/** Bonus ledger, oldest first: {uid, kind share|daili|withdraw, title, bonus_value (signed money), create_time[, account]}; its sum per user is User.fenhong. */
	public final List<JSONObject> bonusLog = new ArrayList<>();
	/** Agent applications (getIndexsignup): {sign_up_name, s_phone, s_area_info, s_city_info, create_time}. */
	public final List<JSONObject> applications = new ArrayList<>();

	/** Reads the seed file (system property shop.seed, default stubs/shop/seed.json). */
	public static State load() {
		String path = System.getProperty("shop.seed", "stubs/shop/seed.json");
		try {
			return new State(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException("shop stand-in: cannot read seed " + path, e);
		}
	}

	State(String seedText) {
		JSONObject seed = JSON.parseObject(seedText);
		users = list(seed, "users", User.class);
		categories = list(seed, "categories", Category.class);
		products = list(seed, "products", Product.class);
		cart = list(seed, "cart", CartLine.class);
		orders = list(seed, "orders", Order.class);
		addresses = list(seed, "addresses", Address.class);
		messages = list(seed, "messages", Message.class);
		settings = seed.getJSONObject("settings");
		focus = seed.getJSONObject("focus");
		links = seed.getJSONObject("links");
		price_labels = seed.getJSONArray("price_labels");
		draws = seed.getJSONArray("draws");
		mall = seed.getJSONArray("mall");
		ledger.addAll(list(seed, "points_log", JSONObject.class));
		drawEntries.addAll(list(seed, "draw_entries", JSONObject.class));
		gifts.addAll(list(seed, "gifts", JSONObject.class));
		for (int i = 0; i < products.size(); i++) {
			Product p = products.get(i);
			p.init(i, loadTime);
			Category top = topOf(p.cid);
			p.parent_cid = top == null ? p.cid : top.cid;
		}
		trailer = list(seed, "trailer", Product.class);
		for (Product p : trailer) {
			p.init(products.size() + trailer.indexOf(p), loadTime);
		}
		for (Object d : draws) {
			JSONObject draw = (JSONObject) d;
			draw.put("end_time", String.valueOf(loadTime + draw.getIntValue("end_in_hours") * 3600L));
			draw.remove("end_in_hours");
		}
		JSONObject favs = seed.getJSONObject("cang");
		if (favs != null) {
			for (String uid : favs.keySet()) {
				cang.put(uid, new ArrayList<>(favs.getJSONArray(uid).toJavaList(String.class)));
			}
		}
		bonus = seed.getJSONObject("bonus");
		bonusLog.addAll(list(bonus, "log", JSONObject.class));
	}

	private static <T> List<T> list(JSONObject seed, String key, Class<T> type) {
		JSONArray a = seed.getJSONArray(key);
		return a == null ? new ArrayList<>() : new ArrayList<>(a.toJavaList(type));
	}

	public User userByUid(String uid) {
		for (User u : users) {
			if (u.uid.equals(uid)) {
				return u;
			}
		}
		return null;
	}

	public User userByMobile(String mobile) {
		for (User u : users) {
			if (u.mobile.equals(mobile)) {
				return u;
			}
		}
		return null;
	}

	public Product product(String id) {
		for (Product p : products) {
			if (p.product_id.equals(id)) {
				return p;
			}
		}
		return null;
	}

	/** The stock unit with that id in any product, or null. */
	public Product.Stock stock(String stockId) {
		for (Product p : products) {
			Product.Stock s = p.stock(stockId);
			if (s != null) {
				return s;
			}
		}
		return null;
	}

	/** The top category holding cid (itself when cid is a top category), or null. */
	public Category topOf(String cid) {
		for (Category c : categories) {
			if (c.cid.equals(cid)) {
				return c;
			}
			for (Category sub : c.sub_category) {
				if (sub.cid.equals(cid)) {
					return c;
				}
			}
		}
		return null;
	}

	public List<CartLine> cartOf(String uid) {
		List<CartLine> r = new ArrayList<>();
		for (CartLine l : cart) {
			if (l.uid.equals(uid)) {
				r.add(l);
			}
		}
		return r;
	}

	public List<Order> ordersOf(String uid) {
		List<Order> r = new ArrayList<>();
		for (Order o : orders) {
			if (o.uid.equals(uid)) {
				r.add(o);
			}
		}
		return r;
	}

	public List<Message> messagesOf(String uid) {
		List<Message> r = new ArrayList<>();
		for (Message m : messages) {
			if (m.uid.equals(uid)) {
				r.add(m);
			}
		}
		return r;
	}

	public List<String> cangOf(String uid) {
		return cang.computeIfAbsent(uid, k -> new ArrayList<>());
	}

	/** A new random token for the user (the previous one stops working). */
	public String issueToken(User u) {
		u.token = String.format("%016x%016x", random.nextLong(), random.nextLong());
		return u.token;
	}

	/** Makes a 6-digit code for the mobile, keeps it and prints it (the stand-in's "SMS"). */
	public String newSmsCode(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(mobile, code);
		System.out.println("shop stand-in: SMS code for " + mobile + " is " + code);
		return code;
	}
}
