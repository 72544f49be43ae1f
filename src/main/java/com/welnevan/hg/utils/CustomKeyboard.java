/*
 * Hides the soft keyboard of the window that holds the given view; it does nothing when either
 * argument is null or the input-method service is unavailable.
 */
package com.welnevan.hg.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具。
 */
public class CustomKeyboard {

	private CustomKeyboard() {
	}

	/**
	 * 收起软键盘。view 是当前获得焦点的控件（如输入框），用它的窗口令牌隐藏输入法；键盘未显示时无效果。
	 */
	public static void collapseSoftInputMethod(Context context, View view) {
		if (context == null || view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
