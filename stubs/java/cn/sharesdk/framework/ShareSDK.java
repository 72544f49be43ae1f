// Stand-in for ShareSDK ShareSDK: hands out platforms that cannot share (the service is not rebuilt).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/** Nothing to set up: no platform is available here. */
	public static void initSDK(Context context) {
	}

	/** Returns the platform of that name (e.g. Wechat.NAME), or null for no name. */
	public static Platform getPlatform(Context context, String name) {
		return name == null ? null : new Platform(name);
	}
}
