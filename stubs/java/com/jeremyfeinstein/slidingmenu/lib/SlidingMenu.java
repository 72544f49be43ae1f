// Stand-in for SlidingMenu (jfeinstein10) SlidingMenu: a list-row view whose content slides left to uncover a menu on its right.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Holds a content view and a menu view side by side; the view scrolls horizontally between
 * showing the content (scrollX 0) and showing the menu (scrollX = menu width). The menu is as
 * wide as this view minus the behind offset, so an offset of the full width leaves no menu and
 * the row cannot be swiped open.
 */
public class SlidingMenu extends ViewGroup {

	/** The menu lies to the right of the content (the only side the app uses). */
	public static final int RIGHT = 1;
	/** A drag anywhere on the content opens or closes the menu. */
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private View content;
	private View menu;
	private int mode = RIGHT;
	private int touchModeAbove = TOUCHMODE_FULLSCREEN;
	private int behindOffset;
	private float fadeDegree;
	/** Only 1 (the menu moves with the content) is used, which is how this view lays out. */
	private float behindScrollScale = 1f;

	private final Scroller scroller;
	private final int touchSlop;
	private float downX, downY, lastX;
	private boolean dragging;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(false);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	/** Sets how much of the content stays visible when the menu is open, in pixels. */
	public void setBehindOffset(int behindOffset) {
		this.behindOffset = behindOffset;
		requestLayout();
	}

	public void setBehindOffsetRes(int resId) {
		setBehindOffset(getResources().getDimensionPixelSize(resId));
	}

	/** How dark the content gets when the menu is fully open (0 = not at all, 1 = black). */
	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
		invalidate();
	}

	public void setBehindScrollScale(float behindScrollScale) {
		this.behindScrollScale = behindScrollScale;
	}

	/** Inflates the layout as the content, replacing any earlier content. */
	public void setContent(int layoutResId) {
		if (content != null) {
			removeView(content);
		}
		content = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
		addView(content);
	}

	/** Inflates the layout as the menu, replacing any earlier menu. */
	public void setMenu(int layoutResId) {
		if (menu != null) {
			removeView(menu);
		}
		menu = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
		addView(menu);
	}

	public View getContent() {
		return content;
	}

	public View getMenu() {
		return menu;
	}

	/** Closes the menu at once. */
	public void showContent() {
		scroller.forceFinished(true);
		scrollTo(0, 0);
	}

	private int getMenuWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	private boolean canSwipe() {
		return touchModeAbove == TOUCHMODE_FULLSCREEN && mode == RIGHT && getMenuWidth() > 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		if (content != null) {
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					getChildMeasureSpec(heightMeasureSpec, 0, content.getLayoutParams().height));
			height = content.getMeasuredHeight();
		}
		height = resolveSize(height, heightMeasureSpec);
		if (menu != null) {
			menu.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		if (content != null) {
			content.layout(0, 0, width, b - t);
		}
		if (menu != null) {
			menu.layout(width, 0, width + menu.getMeasuredWidth(), b - t);
		}
		if (getScrollX() > getMenuWidth()) {
			scrollTo(getMenuWidth(), 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!canSwipe()) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			scroller.forceFinished(true);
			// While open, a touch on the visible part of the content is taken to close the menu.
			return getScrollX() > 0 && ev.getX() < getWidth() - getScrollX();
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX);
			if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
				startDrag(ev);
			}
			return dragging;
		default:
			return false;
		}
	}

	private void startDrag(MotionEvent ev) {
		dragging = true;
		lastX = ev.getX();
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!canSwipe()) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
				startDrag(ev);
			}
			if (dragging) {
				int x = getScrollX() + (int) (lastX - ev.getX());
				scrollTo(Math.max(0, Math.min(getMenuWidth(), x)), 0);
				lastX = ev.getX();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A tap (no drag) on an open row closes it; a drag settles on the nearer side.
			boolean open = dragging && getScrollX() > getMenuWidth() / 2;
			dragging = false;
			smoothScrollTo(open ? getMenuWidth() : 0);
			return true;
		default:
			return true;
		}
	}

	private void smoothScrollTo(int x) {
		scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int menuWidth = getMenuWidth();
		if (fadeDegree > 0 && menuWidth > 0 && getScrollX() > 0) {
			// Darkens the content in proportion to how far the menu is open.
			int alpha = (int) (255 * fadeDegree * getScrollX() / menuWidth);
			canvas.save();
			canvas.clipRect(0, 0, getWidth(), getHeight());
			canvas.drawColor(Math.min(255, alpha) << 24);
			canvas.restore();
		}
	}
}
