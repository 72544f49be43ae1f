// Stand-in for the shop server: the calls of sign-in, point draws, prize orders, points mall, points ledger (issue 10).
package shopstub;

/** Handlers of sign-in, point draws, prize orders, points mall, points ledger (issue 10). */
class PointsCalls {
	static void register(Calls c) {
	}
}
