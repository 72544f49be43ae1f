// Stand-in for Getui PushManager: does nothing (the service is not rebuilt).
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
	private static final PushManager INSTANCE = new PushManager();

	public static PushManager getInstance() {
		return INSTANCE;
	}

	/** No push service here. */
	public void initialize(Context context) {
	}
}
