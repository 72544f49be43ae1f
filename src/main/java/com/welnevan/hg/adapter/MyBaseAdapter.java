/*
 * Base for plain list adapters: the BaseAdapter overrides return zero, null or no view, and
 * subclasses supply data and rows. It shares goods-row binding, where comm_goodsinfo fills title,
 * properties and image and setGoodsInfo adds the price. It also has a click listener that forwards
 * a view's id and tag to viewInterface, and setWebDetailBean, which copies a Search result into a
 * WebDetailBean. No constructor here sets context, inflater or viewInterface, so subclasses must
 * set them.
 */
package com.welnevan.hg.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.core.configuration.Constants;
import com.app.core.util.WebUtils;
import com.welnevan.hg.R;
import com.welnevan.hg.bean.WebDetailBean;
import com.welnevan.hg.interfaces.AdapterUdapterViewInterface;
import com.welnevan.hg.model.GoodModel;
import com.welnevan.hg.model.search.Search;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyBaseAdapter extends BaseAdapter {
	protected Context context;
	protected LayoutInflater inflater;
	/**
	 * Must be set before any MyOnclickListener click, because that listener calls through it.
	 */
	protected AdapterUdapterViewInterface viewInterface;
	protected final String tv_money = Constants.tv_money;

	protected ForegroundColorSpan span;
	protected SpannableString spanString;
	public MyOnclickListener myOnclickListener;

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	protected void setGoodsInfo(BaseViewHolder holder, GoodModel goodsModel, String imgUrl) {
		comm_goodsinfo(holder, goodsModel, imgUrl);
		// Two-decimal price, e.g. unit_price "3" shows as "￥3.00"; a null or non-numeric value
		// makes Double.valueOf throw.
		holder.tv_goods_total_price.setText("￥" + String.format("%.2f", Double.valueOf(goodsModel.unit_price)));
	}

	protected void comm_goodsinfo(BaseViewHolder holder, GoodModel goodsModel, String imgUrl) {
		holder.tv_goods_title.setText(goodsModel.title);
		// Each property row is hidden when its value is empty or "0", and both branches set
		// visibility so recycled rows do not keep stale text.
		if (!TextUtils.isEmpty(goodsModel.property_1_value) && !TextUtils.equals(goodsModel.property_1_value, "0")) {
			holder.tv_goods_property1.setVisibility(View.VISIBLE);
			holder.tv_goods_property1.setText(goodsModel.property_1 + "：" + goodsModel.property_1_value);
		} else {
			holder.tv_goods_property1.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(goodsModel.property_2_value) && !TextUtils.equals(goodsModel.property_2_value, "0")) {
			holder.tv_goods_property2.setVisibility(View.VISIBLE);
			holder.tv_goods_property2.setText(goodsModel.property_2 + "：" + goodsModel.property_2_value);
		} else {
			holder.tv_goods_property2.setVisibility(View.GONE);
		}
		// Loads only for a non-empty URL and a layout that has an image view, with a loading
		// placeholder, no image for empty or failed loads, and memory plus disk caching.
		if (!TextUtils.isEmpty(imgUrl) && holder.iv_goods_img != null) {
			ImageLoader.getInstance().displayImage(imgUrl, holder.iv_goods_img,
					new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_large_default_list)
							.showImageForEmptyUri(null).showImageOnFail(null).cacheInMemory(true).cacheOnDisk(true)
							.build());
		}
	}

	class MyOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			viewInterface.updateCurrentViewSurface(v.getId(), v.getTag());
		}

	}

	protected WebDetailBean setWebDetailBean(Search gb) {
		// A null search result yields null.
		WebDetailBean web = null;
		if (gb != null) {
			web = new WebDetailBean();
			web.gid = gb.getProduct_id();
			// The share link keeps the raw detail URL, while href gets the URL after
			// WebUtils.WebUrl.
			web.ShareHref =gb.getDetail_url();
			web.href = WebUtils.WebUrl(gb.getDetail_url());
			web.img_url = gb.getImg_url();
			web.title = gb.getTitle();
			web.from_text = gb.getFrom_text();
			web.surplus_time = gb.getSurplus_time();
			
			web.share_title=gb.share_title;
			web.share_desc=gb.share_desc;
			web.share_pic=gb.share_pic;
			web.share_url=gb.share_url;
			
			web.bought_text = gb.bought_text;

			// isFav is true only for the exact string "1"; an empty, null or any other value gives
			// false.
			if (!TextUtils.isEmpty(gb.getIs_cang()) && gb.getIs_cang().equals("1")) {
				web.isFav = true;
			} else {
				web.isFav = false;
			}
		}
		return web;
	}
}
