package com.welnevan.hg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的GridView（签到日历）：按全部内容的高度测量，可放在ScrollView里
 */
public class CustomGirdView extends GridView {

	public CustomGirdView(Context context) {
		super(context);
	}

	public CustomGirdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomGirdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size a MeasureSpec holds makes the grid measure every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
