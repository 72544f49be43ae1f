// Stand-in for LoopViewPager (imbryk) LoopViewPager: a support ViewPager whose pages wrap around (after the last page comes the first).
package com.imbryk.viewPager;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * With more than one page, the adapter is wrapped so that one extra page sits on each side: a
 * copy of the last page before the first and a copy of the first page after the last. When the
 * pager comes to rest on a copy it jumps, without animation, to the page it copies. Callers only
 * see the adapter's own positions: getCurrentItem, setCurrentItem and the page change listener
 * all use 0..count-1. The adapter must create a new view on every instantiateItem call, because
 * the first and last pages are shown twice.
 */
public class LoopViewPager extends ViewPager {

	private LoopAdapter loopAdapter;
	private OnPageChangeListener outerListener;

	public LoopViewPager(Context context) {
		super(context);
		init();
	}

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		super.addOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (outerListener != null) {
					outerListener.onPageScrolled(toReal(position), positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				if (outerListener != null) {
					outerListener.onPageSelected(toReal(position));
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == SCROLL_STATE_IDLE) {
					jumpOffCopy();
				}
				if (outerListener != null) {
					outerListener.onPageScrollStateChanged(state);
				}
			}
		});
	}

	/** Number of the wrapped adapter's own pages. */
	private int realCount() {
		return loopAdapter == null ? 0 : loopAdapter.adapter.getCount();
	}

	private boolean looping() {
		return realCount() > 1;
	}

	private int toReal(int inner) {
		return loopAdapter == null ? inner : loopAdapter.toReal(inner);
	}

	/** Moves from a boundary copy to the page it copies. */
	private void jumpOffCopy() {
		int inner = super.getCurrentItem();
		if (looping() && (inner == 0 || inner == realCount() + 1)) {
			super.setCurrentItem(toReal(inner) + 1, false);
		}
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		if (loopAdapter != null) {
			loopAdapter.adapter.unregisterDataSetObserver(loopAdapter.observer);
		}
		loopAdapter = adapter == null ? null : new LoopAdapter(adapter);
		super.setAdapter(loopAdapter);
		if (looping()) {
			super.setCurrentItem(1, false);
		}
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		outerListener = listener;
	}

	@Override
	public int getCurrentItem() {
		return toReal(super.getCurrentItem());
	}

	@Override
	public void setCurrentItem(int item) {
		setCurrentItem(item, true);
	}

	/**
	 * Going from the last page to the first (or back) scrolls one step through the copy instead
	 * of back across all pages.
	 */
	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		if (!looping()) {
			super.setCurrentItem(item, smoothScroll);
			return;
		}
		int n = realCount();
		int current = getCurrentItem();
		int inner = item + 1;
		if (smoothScroll && current == n - 1 && item == 0) {
			inner = n + 1;
		} else if (smoothScroll && current == 0 && item == n - 1) {
			inner = 0;
		}
		super.setCurrentItem(inner, smoothScroll);
	}

	/** Presents the caller's adapter with a copy of its last page first and of its first page last. */
	private static class LoopAdapter extends PagerAdapter {
		final PagerAdapter adapter;
		final DataSetObserver observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}
		};

		LoopAdapter(PagerAdapter adapter) {
			this.adapter = adapter;
			adapter.registerDataSetObserver(observer);
		}

		/** Maps a position of this adapter to the caller's adapter. */
		int toReal(int position) {
			int n = adapter.getCount();
			return n > 1 ? ((position - 1) % n + n) % n : position;
		}

		@Override
		public int getCount() {
			int n = adapter.getCount();
			return n > 1 ? n + 2 : n;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return adapter.instantiateItem(container, toReal(position));
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			adapter.destroyItem(container, toReal(position), object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return adapter.isViewFromObject(view, object);
		}

		@Override
		public int getItemPosition(Object object) {
			int position = adapter.getItemPosition(object);
			return position < 0 || adapter.getCount() < 2 ? position : position + 1;
		}

		@Override
		public void startUpdate(ViewGroup container) {
			adapter.startUpdate(container);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			adapter.setPrimaryItem(container, toReal(position), object);
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			adapter.finishUpdate(container);
		}
	}
}
