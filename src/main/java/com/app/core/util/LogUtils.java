/*
 * Wraps android.util.Log so that every level writes under the single tag LogUtils, with the
 * caller's tag put before the text; for example, d("Home", "ok") logs "Home-->ok".
 */
package com.app.core.util;

import android.util.Log;

/**
 * log管理的公用方法
 */
public class LogUtils {
	/**
	 * Every method checks this flag, and setting it false skips all logging.
	 */
	public static final boolean LOGGER=true;
	private static final String TAG = "LogUtils";

	public static void v(String tag, String msg) {
		if (LOGGER) {
			Log.v(TAG, tag + "-->" + msg);
		}
	}

	public static void d(String tag, String msg) {
		if (LOGGER) {
			Log.d(TAG, tag + "-->" + msg);
		}
	}

	public static void i(String tag, String msg) {
		if (LOGGER) {
			Log.i(TAG, tag + "-->" + msg);
		}
	}

	public static void w(String tag, String msg) {
		if (LOGGER) {
			Log.w(TAG, tag + "-->" + msg);
		}
	}

	public static void e(String tag, String msg) {
		if (LOGGER) {
			Log.e(TAG, tag + "-->" + msg);
		}
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (LOGGER) {
			Log.e(TAG, tag + "-->" + msg, tr);
		}
	}
}
