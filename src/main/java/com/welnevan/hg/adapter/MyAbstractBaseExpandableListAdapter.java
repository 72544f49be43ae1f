/*
 * Base for expandable list adapters that show goods. Each override returns an empty answer (zero
 * counts and ids, null objects and views, false), so a subclass overrides only what it uses.
 * setGoodsInfo fills the shared goods fields through comm_goodsinfo and then adds the price.
 * MyOnclick forwards a clicked view's id and tag to an AdapterUdapterViewInterface.
 */
package com.welnevan.hg.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.welnevan.hg.R;
import com.welnevan.hg.interfaces.AdapterUdapterViewInterface;
import com.welnevan.hg.model.GoodModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class  MyAbstractBaseExpandableListAdapter extends BaseExpandableListAdapter {

	/**
	 * Not assigned in this class, so it stays null until set elsewhere. MyOnclick is an inner
	 * class, so constructing it needs an enclosing adapter instance.
	 */
	public  MyOnclick  myOnclick;
	
	public class MyOnclick implements View.OnClickListener {

		private AdapterUdapterViewInterface adapterUdapteViewInterface;

		public MyOnclick(AdapterUdapterViewInterface adapterUdapteViewInterface) {
			this.adapterUdapteViewInterface = adapterUdapteViewInterface;
		}

		@Override
		public void onClick(View view) {
			adapterUdapteViewInterface.updateCurrentViewSurface(view.getId(), view.getTag());
		}
	}
	
	@Override
	public int getGroupCount() {
		// Zero groups means an adapter that does not override this shows an empty list.
		return 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	
	/**
	 *  设置商品信息并显示单价
	 * @param holder
	 * @param goodsModel
	 * @param imgUrl
	 */
	protected void setGoodsInfo(BaseViewHolder holder, GoodModel goodsModel, String imgUrl) {
		// Runs after comm_goodsinfo and formats unit_price to two decimals, e.g. "12.5" becomes
		// "￥12.50". A null or non-numeric value makes Double.valueOf throw.
		comm_goodsinfo(holder, goodsModel, imgUrl);
		holder.tv_goods_total_price.setText("￥" + String.format("%.2f", Double.valueOf(goodsModel.unit_price)));
	}

	/**
	 *  设置 商品信息
	 * @param holder
	 * @param goodsModel
	 * @param imgUrl
	 */
	protected void comm_goodsinfo(BaseViewHolder holder, GoodModel goodsModel, String imgUrl) {
		holder.tv_goods_title.setText(goodsModel.title);
		// A property row shows only when its value is non-empty and not "0", as "label：value".
		// Otherwise it is hidden, so a recycled row does not keep the previous item's text.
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

		// The image loads only when a URL is given and the holder's layout has an image view. A
		// placeholder shows while loading, nothing is set for an empty URI or a failure, and
		// results are cached in memory and on disk. With an empty URL the view keeps whatever it
		// showed before.
		if (!TextUtils.isEmpty(imgUrl) && holder.iv_goods_img != null) {
			ImageLoader.getInstance().displayImage(imgUrl, holder.iv_goods_img,
					new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_large_default_list).showImageForEmptyUri(null).showImageOnFail(null).cacheInMemory(true)
							.cacheOnDisk(true).build());
		}
	}
	
	/**
	 * Empty hook for subclasses to override.
	 */
	protected void getStockExchangeView(View view) {
	}
}
