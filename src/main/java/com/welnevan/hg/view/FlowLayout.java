/*
 * Places children left to right in rows, wrapping to a new row when the next child would cross the
 * right padding edge. onMeasure and onLayout apply the same wrap rule to sizes that include
 * margins, so the rows placed in layout match the measured height. Children that are GONE take no
 * room. Only margin-aware layout params are accepted, because both passes read margins.
 */
package com.welnevan.hg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局（心愿标签）：子View从左到右排列，一行放不下时换到下一行；行高取该行最高的子View（含边距）
 */
public class FlowLayout extends ViewGroup {

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With no width limit, every child fits on one row.
		int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int lineWidth = 0;
		int lineHeight = 0;
		int usedWidth = 0;
		int totalHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// The lineWidth > 0 test puts a child wider than the whole row alone on its own row,
			// rather than leaving an empty row before it. Take a limit of 300, widths 120, 120 and
			// 100, and heights 40, 50 and 30: the first two make a row 240 wide and 50 high, the
			// third would make 340 so it wraps, and the total height is 50 + 30 = 80 plus padding.
			if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
				totalHeight += lineHeight;
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += childWidth;
			lineHeight = Math.max(lineHeight, childHeight);
			usedWidth = Math.max(usedWidth, lineWidth);
		}
		totalHeight += lineHeight;
		// Width is the widest row rather than the full limit, unless the spec forces another size.
		int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int right = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// x above the left padding plays the part of lineWidth > 0 in onMeasure, and the two
			// checks must stay in step.
			if (x > getPaddingLeft() && x + childWidth > right) {
				x = getPaddingLeft();
				y += lineHeight;
				lineHeight = 0;
			}
			int left = x + lp.leftMargin;
			int top = y + lp.topMargin;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += childWidth;
			lineHeight = Math.max(lineHeight, childHeight);
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Both passes cast to MarginLayoutParams, so any other params are converted through
		// generateLayoutParams.
		return p instanceof MarginLayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		// Existing margins are kept when the source has them; plain params start with zero
		// margins.
		return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p)
				: new LayoutParams(p);
	}

	/** 子View的布局参数，支持外边距 */
	public static class LayoutParams extends MarginLayoutParams {

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		LayoutParams(MarginLayoutParams source) {
			super(source);
		}

		LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}
}
