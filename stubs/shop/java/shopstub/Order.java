// Stand-in for the shop server: a shop order with its goods and buyer snapshot (protocol.md §2 ORDER).
package shopstub;

import java.util.ArrayList;
import java.util.List;

/** A shop order of one merchant; order_status 1 unpaid .. 6 after-sale (protocol.md §2). */
public class Order {
	public String temai_order_id;
	public String pay_order_id;
	public String uid;
	public String merchant_uid;
	public String merchant_shop_name;
	public int order_status = 1;
	public double total_money;
	public double total_fee;
	public double red_deduction;
	/** True once the user moved the order to the recycle bin. */
	public boolean recycled;
	public String buyer_name;
	public String buyer_telphone;
	public String buyer_area;
	public String buyer_address;
	public String buyer_zipcode;
	public String create_time;
	public List<String> order_log = new ArrayList<>();
	public List<Item> sub_list = new ArrayList<>();

	/** One bought stock unit, copied from the product when the order was made. */
	public static class Item {
		public String product_id;
		public String temai_stock_id;
		public String title;
		public String logo_url;
		public String property_1;
		public String property_1_value;
		public String property_2;
		public String property_2_value;
		public double unit_price;
		public String original_price;
		public int product_num;
	}
}
