// Stand-in for Tencent open SDK WPA: QQ chat is not available, so every conversation fails (the service is not rebuilt).
package com.tencent.open.wpa;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tencent.connect.auth.QQToken;

public class WPA {
	/** Error code returned because chat is not available here; 0 would mean started. */
	private static final int ERROR_NOT_AVAILABLE = -1;

	public WPA(Context context, QQToken token) {
	}

	/** Starts nothing and returns a nonzero error code (callers show it). */
	public int startWPAConversation(Activity activity, String uin, String text) {
		Log.w("WPA", "QQ chat with " + uin + " is not available here");
		return ERROR_NOT_AVAILABLE;
	}
}
