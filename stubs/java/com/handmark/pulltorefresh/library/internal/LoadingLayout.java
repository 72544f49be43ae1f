// Stand-in for Android-PullToRefresh (chrisbanes, modified) LoadingLayout: the header shown above a pulled view, with its state text and a prompt line.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A state label ("pull", "release", "refreshing") over a prompt line. The prompt line is shown
 * or hidden as {@link #web_pull_ref_prompt} says whenever the state changes.
 */
public class LoadingLayout extends LinearLayout {

	/** Visibility of the prompt line, View.VISIBLE or View.GONE; screens set it for their own headers. */
	public static int web_pull_ref_prompt = View.GONE;

	private final TextView label;
	private final TextView prompt;

	public LoadingLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		setPadding(0, padding, 0, padding);
		label = new TextView(context);
		prompt = new TextView(context);
		prompt.setText("下拉可重新加载本页");
		addView(label);
		addView(prompt);
		pullToRefresh();
	}

	/** Height the header needs to show all its text: pulling this far starts a refresh. */
	public int getContentSize() {
		measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return getMeasuredHeight();
	}

	public void pullToRefresh() {
		setState("下拉刷新");
	}

	public void releaseToRefresh() {
		setState("松开刷新");
	}

	public void refreshing() {
		setState("正在刷新...");
	}

	private void setState(String text) {
		label.setText(text);
		prompt.setVisibility(web_pull_ref_prompt);
	}
}
