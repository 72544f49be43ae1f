package com.welnevan.hg.utils;

import android.content.Context;
import android.widget.TextView;

/**
 * 尺寸换算工具。
 */
public class DensityUtil {

	private DensityUtil() {
	}

	/**
	 * dp 转 px，四舍五入。例如密度 2.0 时 50dp → 100px。
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 按 textView 当前的字体和字号量出 text 的显示宽度（px）。
	 */
	public static float getTextViewWidth(TextView textView, String text) {
		if (text == null) {
			return 0;
		}
		return textView.getPaint().measureText(text);
	}
}
