/*
 * Clears web content left on disk and in the cookie store, and adds the logged-in user's identity
 * to page URLs. clearWebViewCache drops two WebView databases, then uses deleteFile to remove
 * three cache directories one by one, then wipes cookies. WebUrl reads the current user that App
 * shares.
 */
package com.app.core.util;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.welnevan.hg.App;
import com.welnevan.hg.utils.AppUtil;

import java.io.File;

public class WebUtils {

	private static final String TAG = "WebUtils";

	private static final String APP_CACHE_DIRNAME = "/app_webview";

	public static void clearWebViewCache() {

		try {
			// Failures here are only printed, so the directory and cookie cleanup below still
			// runs.
			App.getInstance().deleteDatabase("webview.db");
			App.getInstance().deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}

		File appCacheDir = new File(App.getInstance().getFilesDir()
				.getAbsolutePath() + "/webcache");

		File webviewCacheDir = new File(App.getInstance().getCacheDir()
				.getAbsolutePath() + "/webviewCache");

		if (webviewCacheDir.exists()) {
			deleteFile(webviewCacheDir);
		}

		if (appCacheDir.exists()) {
			deleteFile(appCacheDir);
		}

		File app_cache = new File("/data/data/com.welnevan.hg"
				+ APP_CACHE_DIRNAME);
		if (app_cache.exists()) {
			deleteFile(app_cache);
		}

		removeCookie();
	}

	public static void deleteFile(File file) {

		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				// Children are removed first because File.delete succeeds on a directory only once
				// it is empty.
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			file.delete();
		}
	}

	@SuppressWarnings("deprecation")
	private static void removeCookie() {
		CookieSyncManager.createInstance(App.getInstance());
		CookieManager.getInstance().removeAllCookie();
		CookieManager.getInstance().removeSessionCookie();
	}

	// 为网页增加版本、token等信息
	public static String WebUrl(String url) {
		if (App.currentUserBean != null) {
			// 未登录不拼接uid和token
			url += url.indexOf("?") == -1 ? "?" : "&";
			url += "uid=" + App.currentUserBean.uid;
			url += "&token=" + App.currentUserBean.token;
			url += "&client_type=" + "android";
			url += "&appversion=" + AppUtil.getVersionName();
		}
		return url;
	}
}
