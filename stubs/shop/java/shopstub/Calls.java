// Stand-in for the shop server: the method tables of both wire styles and their dispatch.
package shopstub;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Method name to handler. open: anonymous-friendly Style B methods; member: Style B methods that
 * need a logged-in caller (else err_code 10079); php: Style A names (/api/mobile/NAME.php).
 * Each area class adds its methods in register(Calls).
 */
public class Calls {
	/** Answers one call from the state. */
	public interface Handler {
		JSONObject handle(Call c);
	}

	public final Map<String, Handler> open = new HashMap<>();
	public final Map<String, Handler> member = new HashMap<>();
	public final Map<String, Handler> php = new HashMap<>();

	Calls() {
		SessionCalls.register(this);
		CatalogueCalls.register(this);
		CartCalls.register(this);
		AccountCalls.register(this);
		ShoppingCalls.register(this);
		UserCentreCalls.register(this);
		PointsCalls.register(this);
		BonusCalls.register(this);
	}

	/** Answers a Style B call. */
	JSONObject styleB(Call c) {
		if (c.method == null) {
			return Reply.fail(Reply.ERROR, "no method");
		}
		Handler h = member.get(c.method);
		if (h != null) {
			return c.user == null ? Reply.fail(Reply.NO_TOKEN, "请先登录") : h.handle(c);
		}
		h = open.get(c.method);
		return h == null ? Reply.fail(Reply.ERROR, "unknown method " + c.method) : h.handle(c);
	}

	/** Answers a Style A call. */
	JSONObject styleA(Call c) {
		Handler h = php.get(c.method);
		return h == null ? Reply.php(0, "unknown method " + c.method, new Object[0], 0, 0) : h.handle(c);
	}
}
