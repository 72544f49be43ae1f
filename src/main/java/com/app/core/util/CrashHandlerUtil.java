package com.app.core.util;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获异常处理(单例)：记录日志后交给原来的处理器
 */
public class CrashHandlerUtil implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandlerUtil";

	private static final CrashHandlerUtil INSTANCE = new CrashHandlerUtil();

	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private boolean mInited;

	private String mPackageName;

	private CrashHandlerUtil() {
	}

	public static CrashHandlerUtil getInstance() {
		return INSTANCE;
	}

	/**
	 * Installs this as the default handler once; a second call only updates the package name, so
	 * the handler never ends up delegating to itself.
	 */
	public synchronized void init(Context context) {
		mPackageName = context.getPackageName();
		if (!mInited) {
			mInited = true;
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "Uncaught exception in " + mPackageName + ", thread " + thread.getName(), ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
