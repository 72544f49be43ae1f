/*
 * Converts dp to pixels and scales an image to a view's width.
 */
package com.app.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 屏幕尺寸工具
 */
public class ScreenUtils {

	/**
	 * dp转px，四舍五入
	 */
	public static int dpToPx(Context context, double dp) {
		// Adding 0.5 before the cast rounds half up: 22dp at density 2.75 is 60.5, plus 0.5 gives
		// 61.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
	}

	/**
	 * 按宽度缩放图片：宽为ImageView的宽(还没布局时为屏幕宽)乘以screenRadio，高按图片比例。
	 * 返回{宽, 高}，单位px；bitmap为空时高为0
	 */
	public static float[] getBitmapConfiguration(Bitmap bitmap, ImageView imageView, float screenRadio) {
		int viewWidth = imageView.getWidth();
		// The width is 0 before the first layout pass.
		if (viewWidth <= 0) {
			viewWidth = imageView.getContext().getResources().getDisplayMetrics().widthPixels;
		}
		float width = viewWidth * screenRadio;
		float height = 0;
		if (bitmap != null && bitmap.getWidth() > 0) {
			// A 720 px view with screenRadio 0.5 gives width 360, and a 400x300 bitmap then gives
			// height 360*300/400 = 270.
			height = width * bitmap.getHeight() / bitmap.getWidth();
		}
		return new float[] { width, height };
	}
}
