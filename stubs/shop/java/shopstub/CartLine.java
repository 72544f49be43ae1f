// Stand-in for the shop server: one line of a user's cart (protocol.md §6 "Cart lines").
package shopstub;

/** One stock unit in a user's cart; a user has at most one line per temai_stock_id. */
public class CartLine {
	public String uid;
	public String product_id;
	public String temai_stock_id;
	public int product_num;
}
