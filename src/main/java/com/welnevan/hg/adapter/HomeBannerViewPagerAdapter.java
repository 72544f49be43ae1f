/*
 * Builds one full-size ImageView per slide for a ViewPager and loads its picture through Universal
 * Image Loader, with the default banner drawable as placeholder. Tapping a page opens that slide's
 * href in the in-app web page.
 */
package com.welnevan.hg.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.core.configuration.Constants;
import com.app.core.util.ImageUtils;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.common.CommWebViewActivity;
import com.welnevan.hg.model.indexfocus.Slide;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页幻灯（banner）适配器：每页一张图片，点击在内部网页中打开幻灯的链接（href）。
 */
public class HomeBannerViewPagerAdapter extends PagerAdapter {
	private Context context;
	private List<Slide> dataList;

	public HomeBannerViewPagerAdapter(Context context) {
		this.context = context;
	}

	public void setDataList(List<Slide> dataList) {
		this.dataList = dataList;
		// Tells the pager to rebuild its pages; a null list gives zero pages.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the page key, so an identity comparison
		// is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The slide is final so that the click listener below keeps the slide of this page.
		final Slide slide = dataList.get(position);
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage(slide.getPic_url(), imageView,
				ImageUtils.getOptions(R.drawable.home_banner_default));
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 没有链接的幻灯点击无反应
				if (!TextUtils.isEmpty(slide.getHref())) {
					Intent intent = new Intent(context, CommWebViewActivity.class);
					intent.putExtra(Constants.COMM_WEBVIEW, slide.getHref());
					// Needed when context is not an Activity, since starting an activity from
					// another context requires a new task.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		});
		container.addView(imageView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view added in instantiateItem, which is also the key object.
		container.removeView((View) object);
	}
}
