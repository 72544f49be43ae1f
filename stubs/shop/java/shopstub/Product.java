// Stand-in for the shop server: a catalogue product with its colour/size stock (protocol.md §2 ITEM, PD, STOCK).
package shopstub;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A product of the seed. source is "mall" (own shop, is_tmsc 1), "tmall" or "taobao" (guide items
 * shown as web pages). stock holds the counts of the value pairs row by row (values_1 x values_2);
 * the stock ids are product_id followed by 1, 2, ... in that order (product 101: 1011, 1012, ...).
 */
public class Product {
	public String product_id;
	public String title;
	/** Sub-category id; parent_cid is filled from the categories on load. */
	public String cid;
	public String parent_cid;
	public String brand_id;
	public String merchant_uid;
	public String merchant_name;
	public String source = "mall";
	public double current_price;
	public double original_price;
	public int sales_volume;
	public List<String> images = new ArrayList<>();
	public String property_1 = "";
	public String property_2 = "";
	public List<String> values_1 = new ArrayList<>();
	public List<String> values_2 = new ArrayList<>();
	public List<Integer> stock = new ArrayList<>();
	/** Unit prices of the pairs in the order of stock; a pair without one costs current_price. */
	public List<Double> prices = new ArrayList<>();
	public boolean baoyou = true;
	/** Postage in yuan when not baoyou (free shipping). */
	public double postage_fee;
	/** Listed in the flash-sale ("特卖") tab. */
	public boolean temai;
	public String product_status = "1";
	/** Seed offsets from the load time, turned into begin_time/end_time (Unix seconds). */
	public int begin_days_ago;
	public int end_in_hours = 72;
	public long begin_time;
	public long end_time;
	/** Position in the seed: the default order of lists. */
	public int listorder;
	public List<Stock> stocks = new ArrayList<>();

	/** One stock unit: a colour/size pair, keyed by md5key as the client computes it. */
	public static class Stock {
		public String temai_stock_id;
		public String product_id;
		public String value_1;
		public String value_2;
		public String md5key;
		public int stock_num;
		public double unit_price;
	}

	/** Fills the derived fields: stock units, times and position. */
	void init(int position, long now) {
		listorder = position;
		begin_time = now - begin_days_ago * 86400L;
		end_time = now + end_in_hours * 3600L;
		stocks.clear();
		List<String> v1 = values_1.isEmpty() ? Collections.singletonList("") : values_1;
		List<String> v2 = values_2.isEmpty() ? Collections.singletonList("") : values_2;
		int k = 0;
		for (String a : v1) {
			for (String b : v2) {
				Stock s = new Stock();
				s.temai_stock_id = product_id + (k + 1);
				s.product_id = product_id;
				s.value_1 = a;
				s.value_2 = b;
				s.md5key = md5(a + b);
				s.stock_num = k < stock.size() ? stock.get(k) : 0;
				s.unit_price = k < prices.size() ? prices.get(k) : current_price;
				stocks.add(s);
				k++;
			}
		}
	}

	/** Units in stock over all pairs. */
	public int totalStock() {
		int n = 0;
		for (Stock s : stocks) {
			n += s.stock_num;
		}
		return n;
	}

	/** The stock unit with that id, or null. */
	public Stock stock(String stockId) {
		for (Stock s : stocks) {
			if (s.temai_stock_id.equals(stockId)) {
				return s;
			}
		}
		return null;
	}

	/** True for own-shop items, which open the native product page. */
	public boolean isMall() {
		return "mall".equals(source);
	}

	/** The source name shown in lists. */
	public String fromText() {
		return "tmall".equals(source) ? "天猫" : "taobao".equals(source) ? "淘宝" : "自营";
	}

	/** Discount in tenths ("6.0" = 60 % of the original price), as the lists show "N折". */
	public String discount() {
		return original_price <= 0 ? "10.0" : String.format(Locale.ROOT, "%.1f", current_price * 10 / original_price);
	}

	/** Lowercase hex md5 of the UTF-8 text: the key the client builds from value_1 + value_2. */
	public static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
