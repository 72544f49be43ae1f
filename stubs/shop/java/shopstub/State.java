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

	// State of the account calls (issue 6).

	// State of the catalogue calls (issue 7).

	// State of the shopping calls (issue 8).

	// State of the user centre calls (issue 9).

	// State of the points calls (issue 10).

	// State of the bonus calls (issue 11).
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
		for (int i = 0; i < products.size(); i++) {
			Product p = products.get(i);
			p.init(i, loadTime);
			Category top = topOf(p.cid);
			p.parent_cid = top == null ? p.cid : top.cid;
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
