/*
 * Draws the ImageView as a circle. Each frame, the normal ImageView rendering, including its
 * scaleType, goes into an offscreen bitmap. A BitmapShader over that bitmap then fills the largest
 * circle centred in the padded content area.
 */
package com.welnevan.hg.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片按ImageView本身的scaleType画好后，只显示内容区中间的最大圆
 */
public class CircleImg extends ImageView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** 与本View同样大小，先由ImageView把图片画在上面，再作为圆的填充 */
	private Bitmap buffer;
	private Canvas bufferCanvas;

	public CircleImg(Context context) {
		super(context);
	}

	public CircleImg(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImg(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		if (getDrawable() == null || w <= 0 || h <= 0) {
			return;
		}
		// The offscreen bitmap is replaced only when the view size changes. The shader wraps this
		// bitmap, so both are rebuilt together, and later drawing into bufferCanvas changes what
		// the shader paints.
		if (buffer == null || buffer.getWidth() != w || buffer.getHeight() != h) {
			buffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			bufferCanvas = new Canvas(buffer);
			paint.setShader(new BitmapShader(buffer, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		}
		// Clearing keeps the previous frame from showing through transparent parts of the image.
		buffer.eraseColor(Color.TRANSPARENT);
		super.onDraw(bufferCanvas);
		int contentW = w - getPaddingLeft() - getPaddingRight();
		int contentH = h - getPaddingTop() - getPaddingBottom();
		// For example, a 100×80 view with 10px padding on every side has an 80×60 content area, so
		// the radius is 30 and the centre is (50, 40).
		float radius = Math.min(contentW, contentH) / 2f;
		canvas.drawCircle(getPaddingLeft() + contentW / 2f, getPaddingTop() + contentH / 2f, radius, paint);
	}
}
