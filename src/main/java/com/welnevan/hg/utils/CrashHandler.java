/*
 * Installs a default uncaught-exception handler that logs the dying thread's name and stack trace,
 * then hands the exception to the handler that was the default before it. active() captures that
 * earlier handler as the delegate.
 */
package com.welnevan.hg.utils;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获异常处理：先记录日志（线程名和堆栈），再交给原来的处理器，所以崩溃行为不变。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";

	private final Thread.UncaughtExceptionHandler previous;

	private CrashHandler(Thread.UncaughtExceptionHandler previous) {
		this.previous = previous;
	}

	/**
	 * 安装为默认的未捕获异常处理器；重复调用不会重复安装。
	 */
	public static synchronized void active(Context context) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// The instanceof check stops a second call from wrapping one CrashHandler in another,
		// which would log each crash twice.
		if (current instanceof CrashHandler) {
			return;
		}
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(current));
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaught exception in thread " + thread.getName(), ex);
		// With no earlier handler, the exception is only logged.
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
