// Stand-in for the shop server: the calls of accounts: register, SMS codes, passwords, phone, inviter, identity (issue 6).
package shopstub;

/** Handlers of accounts: register, SMS codes, passwords, phone, inviter, identity (issue 6). */
class AccountCalls {
	static void register(Calls c) {
	}
}
