/*
 * Wraps a Bitmap in a BitmapDrawable built on system resources, so no context is needed; a null
 * bitmap gives null.
 */
package com.app.core.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 图片转换工具
 */
public class BitmapUtil {

	/**
	 * Bitmap转Drawable，bitmap为空时返回空
	 */
	public static Drawable convertBitmap2Drawable(Bitmap bitmap) {
		return bitmap != null ? new BitmapDrawable(Resources.getSystem(), bitmap) : null;
	}
}
