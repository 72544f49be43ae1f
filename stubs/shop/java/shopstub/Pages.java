// Stand-in for the shop server: the small web pages the app opens in its WebViews (protocol.md §5.1).
package shopstub;

import java.util.Map;

/** Pages: the red-packet page (tab 3) from the caller's account, any other path a page titled after it. */
public final class Pages {
	private Pages() {
	}

	/** The HTML for a GET of path with its query fields. */
	static String html(State s, String path, Map<String, String> query) {
		if (path.endsWith("/red/get_red.html")) {
			return redPacket(s, query);
		}
		String name = path.substring(path.lastIndexOf('/') + 1);
		name = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
		Product p = s.product(name);
		String title = p != null ? p.title : name.isEmpty() ? "首页" : name;
		return page(title, "<p>" + esc(path) + "</p>");
	}

	/** The red-packet page: the user's red money and invite link, or a login button (JS bridge "welnevan"). */
	static String redPacket(State s, Map<String, String> query) {
		User u = s.userByUid(String.valueOf(query.get("uid")));
		if (u == null || u.token == null || !u.token.equals(query.get("token"))) {
			return page("红包", "<p>登录后领取红包</p><button id=\"login\" onclick=\"welnevan.jump_login()\">登录</button>");
		}
		String desc = u.invite_desc == null ? "邀请好友一起领红包" : u.invite_desc;
		String url = u.invite_url == null ? "" : u.invite_url;
		return page("红包", "<p id=\"red\">我的红包 " + esc(u.red_money) + " 元</p><p>邀请码 " + esc(u.invite_code) + "</p>"
				+ "<button id=\"share\" data-desc=\"" + esc(desc) + "\" data-url=\"" + esc(url)
				+ "\" onclick=\"welnevan.shareInvite(this.dataset.desc, this.dataset.url)\">邀请好友</button>");
	}

	static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
				+ esc(title) + "</h1>" + body + "</body></html>";
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}
}
