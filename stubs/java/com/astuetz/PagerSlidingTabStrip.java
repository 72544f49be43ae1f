// Stand-in for PagerSlidingTabStrip (astuetz) PagerSlidingTabStrip: a scrolling row of page-title tabs with a line under the current one.
package com.astuetz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds one TextView per page of the pager's adapter, labelled with its page title. Clicking a
 * tab shows its page; the current tab is drawn in the accent colour with a line under it that
 * follows the pager while it scrolls, and the strip scrolls to keep that tab in view.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private static final int ACCENT_COLOR = 0xFFC01920;
	private static final int TEXT_COLOR = 0xFF40454C;

	private final LinearLayout tabsContainer;
	private final Paint indicatorPaint = new Paint();
	private final int indicatorHeight;
	private final int tabPadding;
	/** Widest the line under the current tab may be, in pixels; 0 means the tab's width. */
	private int indicatorWidth;

	private ViewPager pager;
	private int currentPosition;
	private float currentPositionOffset;

	private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			invalidate();
		}

		@Override
		public void onPageSelected(int position) {
			updateTabs(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorHeight = dp(2);
		tabPadding = dp(12);
		indicatorPaint.setColor(ACCENT_COLOR);
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	/** Builds one tab per page of the pager's current adapter and follows the pager from now on. */
	public void setViewPager(ViewPager pager) {
		if (this.pager != null) {
			this.pager.removeOnPageChangeListener(pageListener);
		}
		this.pager = pager;
		pager.addOnPageChangeListener(pageListener);
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setPadding(tabPadding, dp(10), tabPadding, dp(10));
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PagerSlidingTabStrip.this.pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		currentPositionOffset = 0;
		updateTabs(pager.getCurrentItem());
	}

	/** Sets the widest the line under the current tab may be, in pixels. */
	public void setIndicatorWidth(int indicatorWidth) {
		this.indicatorWidth = indicatorWidth;
		invalidate();
	}

	private void updateTabs(int selected) {
		currentPosition = selected;
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selected ? ACCENT_COLOR : TEXT_COLOR);
		}
		final View tab = tabsContainer.getChildAt(selected);
		if (tab != null) {
			// After layout, so a tab just added has its position.
			post(new Runnable() {
				@Override
				public void run() {
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = tabsContainer.getChildAt(currentPosition);
		if (tab == null) {
			return;
		}
		float left = tab.getLeft();
		float right = tab.getRight();
		View next = tabsContainer.getChildAt(currentPosition + 1);
		if (next != null && currentPositionOffset > 0) {
			// Slides the line toward the next tab as the pager scrolls.
			left += (next.getLeft() - left) * currentPositionOffset;
			right += (next.getRight() - right) * currentPositionOffset;
		}
		if (indicatorWidth > 0 && right - left > indicatorWidth) {
			float inset = (right - left - indicatorWidth) / 2;
			left += inset;
			right -= inset;
		}
		int bottom = getHeight();
		canvas.drawRect(left, bottom - indicatorHeight, right, bottom, indicatorPaint);
	}
}
