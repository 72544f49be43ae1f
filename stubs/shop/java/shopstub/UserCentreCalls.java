// Stand-in for the shop server: the calls of user centre, avatar, red packets, messages, settings, feedback, push (issue 9).
package shopstub;

/** Handlers of user centre, avatar, red packets, messages, settings, feedback, push (issue 9). */
class UserCentreCalls {
	static void register(Calls c) {
	}
}
