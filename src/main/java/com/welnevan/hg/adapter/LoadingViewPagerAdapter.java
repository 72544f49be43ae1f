/*
 * Pages three fixed loading images in a ViewPager and reports when the user has finished with
 * them. The constructor fills the drawable list through initDataList, and instantiateItem builds
 * or reuses a page view for each position, then binds its image and a position tag. On the first
 * two pages a jump button calls the host's updateCurrentViewSurface with nulls. On the last page
 * that button is hidden, and tapping the image reaches onClick, which fires
 * OnLoadingFinishListener. The context must implement AdapterUdapterViewInterface, because the
 * constructor casts it to that type.
 */
package com.welnevan.hg.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welnevan.hg.R;
import com.welnevan.hg.interfaces.AdapterUdapterViewInterface;

import java.util.ArrayList;
import java.util.List;

public class LoadingViewPagerAdapter extends PagerAdapter implements View.OnClickListener {
	private List<Integer> dataList;
	private Context context;
	protected LayoutInflater inflater;
	protected AdapterUdapterViewInterface viewInterface;
	private View contentView;
	private ViewHolder viewHolder;
	private ViewGroup.LayoutParams params;
	/**
	 * Page views cached by position. destroyItem only detaches a view from the container, so
	 * returning to a page re-adds the same view instead of inflating a new one.
	 */
	private List<View> imgViewList;
	private OnLoadingFinishListener listener;

	public LoadingViewPagerAdapter(Context context, OnLoadingFinishListener listener) {
		this.context = context;
		this.viewInterface = (AdapterUdapterViewInterface) context;
		this.params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.listener = listener;
		inflater = LayoutInflater.from(context);
		initDataList();

	}

	@Override
	public int getCount() {
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@SuppressLint("InflateParams")
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A position at or beyond the cache size inflates a new page and appends it; otherwise the
		// cached view at that index is reused with a fresh holder.
		if (position >= imgViewList.size()) {
			contentView = inflater.inflate(R.layout.act_verpager_item, null);
			viewHolder = new ViewHolder(contentView);
			imgViewList.add(contentView);
		} else {
			contentView = imgViewList.get(position);
			viewHolder = new ViewHolder(contentView);
		}
		// Position 2 is the last of the three images, since a count of 3 gives pages 0, 1 and 2.
		if (position == 2) {
			viewHolder.iv_viewpager.setOnClickListener(this);
			viewHolder.iv_jump_viewpager.setVisibility(View.GONE);
		} else {
			viewHolder.iv_jump_viewpager.setVisibility(View.VISIBLE);
			viewHolder.iv_jump_viewpager.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					viewInterface.updateCurrentViewSurface(null, null);
				}
			});
		}

		viewHolder.iv_viewpager.setImageResource(dataList.get(position));
		// The tag carries the page position so onClick can single out the last page.
		viewHolder.iv_viewpager.setTag(position);
		container.addView(contentView);
		return contentView;
	}

	public void initDataList() {
		// Recreating both lists also drops every cached page view, so later pages are inflated
		// again.
		dataList = new ArrayList<Integer>();
		imgViewList = new ArrayList<View>();
		dataList.add(R.drawable.loading_1);
		dataList.add(R.drawable.loading_2);
		dataList.add(R.drawable.loading_3);
		notifyDataSetChanged();
	}

	public static interface OnLoadingFinishListener {
		public void onLoadingFinish();
	}

	static class ViewHolder {
		private ImageView iv_viewpager, iv_jump_viewpager;

		public ViewHolder(View view) {
			iv_viewpager = (ImageView) view.findViewById(R.id.iv_viewpager);
			iv_jump_viewpager = (ImageView) view.findViewById(R.id.iv_jump_viewpager);

		}

	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.iv_viewpager:
				// Only the image on page 2 finishes loading; taps on earlier images do nothing.
				// Any exception here, such as a missing or non-Integer tag, is caught below and
				// dropped.
				if (((Integer) v.getTag()) == 2) {
					if (null != listener) {
						listener.onLoadingFinish();
					}
				}
				break;
			case R.id.iv_jump_viewpager:
				viewInterface.updateCurrentViewSurface(null, null);
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
	}
}
