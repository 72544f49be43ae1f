/*
 * Writes debug lines under one tag, formatting with the US locale so output does not change with
 * the device language.
 */
package com.android.volley.base;

import android.util.Log;

import java.util.Locale;

/**
 * Volley的日志工具
 */
public class VolleyLog {

    public static final String TAG = "Volley";

    /**
     * 按String.format的格式输出debug日志
     */
    public static void d(String format, Object... args) {
        Log.d(TAG, String.format(Locale.US, format, args));
    }
}
