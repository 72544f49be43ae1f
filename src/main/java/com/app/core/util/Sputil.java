/*
 * Opens a private SharedPreferences file by name when constructed and keeps it in sp.
 */
package com.app.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences封装，按名字打开一个私有的配置文件
 */
public class Sputil {

	private final SharedPreferences sp;

	public Sputil(Context context, String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
}
