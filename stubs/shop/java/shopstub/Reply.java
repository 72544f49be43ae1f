// Stand-in for the shop server: the answer envelopes of both wire styles (protocol.md §1.1, §1.2).
package shopstub;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Locale;

/** Builds answers: Style B {err_code, message, showInfo, data}, Style A {resultNo, showInfo, parameters, ...}. */
public final class Reply {
	public static final int ERROR = 1;
	public static final int NO_TOKEN = 10079;

	private Reply() {
	}

	/** Style B success with its data. */
	public static JSONObject ok(Object data) {
		JSONObject r = envelope(0, "ok");
		r.put("data", data);
		return r;
	}

	/** Style B failure: the screen shows message (or showInfo). */
	public static JSONObject fail(int code, String message) {
		return envelope(code, message);
	}

	private static JSONObject envelope(int code, String message) {
		JSONObject r = new JSONObject(true);
		r.put("err_code", code);
		r.put("message", message);
		r.put("showInfo", message);
		return r;
	}

	/** Style A answer; resultNo 1 is success. Carries err_code/message too. */
	public static JSONObject php(int resultNo, String showInfo, Object parameters, int recordTotal, int recordPageNo) {
		JSONObject r = new JSONObject(true);
		r.put("resultNo", resultNo);
		r.put("showInfo", showInfo);
		r.put("parameters", parameters);
		r.put("recordTotal", recordTotal);
		r.put("recordPageNo", recordPageNo);
		r.put("err_code", resultNo == 1 ? 0 : ERROR);
		r.put("message", showInfo);
		return r;
	}

	/** Money as the app shows it: "59.00". */
	public static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	/** The items of one page (1-based) of a list. */
	public static <T> List<T> page(List<T> all, int page, int size) {
		int from = Math.min(all.size(), (page - 1) * size);
		return all.subList(from, Math.min(all.size(), from + size));
	}

	/** Number of pages of size for count items. */
	public static int pages(int count, int size) {
		return (count + size - 1) / size;
	}
}
