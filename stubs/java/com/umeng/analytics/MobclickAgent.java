// Stand-in for Umeng MobclickAgent: does nothing (the service is not rebuilt).
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void updateOnlineConfig(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
