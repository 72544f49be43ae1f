// Stand-in for the shop server: one request as the handlers see it (method name, params, caller).
package shopstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A parsed call: Style B envelope {method, params, token, ...} or Style A php query/form fields. */
public class Call {
	static final List<String> METHOD_KEYS = Arrays.asList("method", "method_name", "action", "act", "api", "service", "cmd");
	static final List<String> PARAM_KEYS = Arrays.asList("params", "param", "data", "args", "body");
	static final List<String> FIELD_KEYS = Arrays.asList("data", "json", "request", "req", "params", "param", "body", "content");
	static final List<String> ENVELOPE_KEYS = Arrays.asList("token", "client_type", "appversion", "enc");

	public final State state;
	public final String method;
	public final JSONObject params;
	public final String token;
	/** The uid sent (params uid, or member_id for php), null when anonymous ("0", "", "null"). */
	public final String uid;
	/** The caller when uid names a user and the token matches it, else null. */
	public final User user;

	Call(State state, String method, JSONObject params, String token, String uid) {
		this.state = state;
		this.method = method;
		this.params = params;
		this.token = token;
		this.uid = uid;
		User u = uid == null ? null : state.userByUid(uid);
		this.user = u != null && u.token != null && u.token.equals(token) ? u : null;
	}

	/** A Style B call from the request, or null when no JSON envelope is found (protocol.md §1.2). */
	static Call styleB(State state, String body, Map<String, String> fields, String headerToken) {
		JSONObject env = object(body);
		for (int i = 0; env == null && i < FIELD_KEYS.size(); i++) {
			env = object(fields.get(FIELD_KEYS.get(i)));
		}
		for (String v : fields.values()) {
			if (env == null) {
				env = object(v);
			}
		}
		if (env == null) {
			return null;
		}
		String method = first(env, METHOD_KEYS);
		JSONObject params = null;
		for (int i = 0; params == null && i < PARAM_KEYS.size(); i++) {
			Object p = env.get(PARAM_KEYS.get(i));
			params = p instanceof JSONObject ? (JSONObject) p : p instanceof String ? object((String) p) : null;
		}
		if (params == null) {
			params = new JSONObject(env);
			for (String k : METHOD_KEYS) {
				params.remove(k);
			}
			for (String k : ENVELOPE_KEYS) {
				params.remove(k);
			}
		}
		String token = env.getString("token");
		if (empty(token)) {
			token = params.getString("token");
		}
		if (empty(token)) {
			token = headerToken;
		}
		return new Call(state, method, params, token, uidOf(params.getString("uid")));
	}

	/** A Style A call: the php name and its query/form fields; member_id names the user. */
	static Call styleA(State state, String name, Map<String, String> fields) {
		JSONObject params = new JSONObject(new LinkedHashMap<>(fields));
		String uid = uidOf(fields.get("member_id"));
		User u = uid == null ? null : state.userByUid(uid);
		return new Call(state, name, params, u == null ? null : u.token, uid);
	}

	/** The text of a param, null when absent or blank. */
	public String str(String key) {
		String v = params.getString(key);
		return empty(v) ? null : v.trim();
	}

	/** A param read as a whole number (JSON number or digit string), def when absent or not a number. */
	public int num(String key, int def) {
		try {
			String v = str(key);
			return v == null ? def : (int) Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** A param read as a decimal number, null when absent or not a number. */
	public Double dbl(String key) {
		try {
			String v = str(key);
			return v == null ? null : Double.valueOf(v);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static String uidOf(String v) {
		return empty(v) || v.trim().equals("0") || v.trim().equals("null") ? null : v.trim();
	}

	static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static String first(JSONObject o, List<String> keys) {
		for (String k : keys) {
			String v = o.getString(k);
			if (!empty(v)) {
				return v.trim();
			}
		}
		return null;
	}

	/** The text parsed as a JSON object, or null. */
	static JSONObject object(String text) {
		if (text == null || !text.trim().startsWith("{")) {
			return null;
		}
		try {
			return JSON.parseObject(text.trim());
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Fields of a query string or urlencoded body (later duplicates win). */
	static Map<String, String> urlEncoded(String text, Map<String, String> into) {
		if (text == null) {
			return into;
		}
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(decode(k), decode(v));
		}
		return into;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** Text fields of a multipart/form-data body (file parts are kept as their raw bytes in ISO-8859-1). */
	static Map<String, String> multipart(byte[] body, String boundary, Map<String, String> into) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + boundary)) {
			int head = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (head < 0 || name < 0 || name > head) {
				continue;
			}
			String key = part.substring(name + 6, part.indexOf('"', name + 6));
			String value = part.substring(head + 4);
			if (value.endsWith("\r\n")) {
				value = value.substring(0, value.length() - 2);
			}
			boolean file = part.substring(0, head).contains("filename=");
			into.put(key, file ? value : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
		return into;
	}
}
