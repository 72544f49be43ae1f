// Stand-in for the shop server: the calls of bonus, invitation, withdrawal, agent (issue 11).
package shopstub;

/** Handlers of bonus, invitation, withdrawal, agent (issue 11). */
class BonusCalls {
	static void register(Calls c) {
	}
}
