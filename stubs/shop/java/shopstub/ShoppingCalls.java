// Stand-in for the shop server: the calls of product detail, favourites, checkout, payment, orders, addresses (issue 8).
package shopstub;

/** Handlers of product detail, favourites, checkout, payment, orders, addresses (issue 8). */
class ShoppingCalls {
	static void register(Calls c) {
	}
}
