/*
 * Draws light grey lines between the cells of a NoScrollGridView.
 */
package com.app.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带分隔线的不滚动GridView：每格右边(每行最后一格除外)和下边画一条线
 */
public class LineGridView extends NoScrollGridView {

	private static final int LINE_COLOR = 0xFFE5E5E5;

	private final Paint linePaint = new Paint();

	public LineGridView(Context context) {
		super(context);
		linePaint.setColor(LINE_COLOR);
	}

	public LineGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setColor(LINE_COLOR);
	}

	public LineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		linePaint.setColor(LINE_COLOR);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The lines are drawn after the children, so they appear on top of the cells.
		super.dispatchDraw(canvas);
		// The clamp keeps the modulo below from dividing by zero or a negative count.
		int columns = Math.max(1, getNumColumns());
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// With 3 columns, children 0 and 1 get a right edge, but child 2 does not, since
			// (2+1)%3 is 0.
			if ((i + 1) % columns != 0) {
				canvas.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), linePaint);
			}
			// Every cell gets a bottom line, including the cells in the last row.
			canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), linePaint);
		}
	}
}
