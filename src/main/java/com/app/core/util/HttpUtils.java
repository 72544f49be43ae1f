/*
 * Builds the JSON text for a server call. It holds the method name, the params (an empty object
 * when null), the signed-in user's token, a fixed android client type and the app's version name.
 */
package com.app.core.util;

import com.welnevan.hg.App;
import com.welnevan.hg.utils.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求的公用方法
 */
public class HttpUtils {

	/**
	 * 生成请求JSON：{"method", "params", "token", "client_type", "appversion"}。
	 * token只在登录后加入
	 */
	public static String createRequestJson(String method, JSONObject params) throws JSONException {
		JSONObject request = new JSONObject();
		request.put("method", method);
		request.put("params", params != null ? params : new JSONObject());
		if (App.currentUserBean != null) {
			request.put("token", App.currentUserBean.token);
		}
		request.put("client_type", "android");
		request.put("appversion", AppUtil.getVersionName());
		return request.toString();
	}
}
