/*
 * Feeds an order-confirmation expandable list. Each store in dataList is a group drawn as a plain
 * spacer, and each product in its product_list is a read-only child row showing the product and
 * its quantity. The last product of each store also carries a footer with the store's total price
 * and item count. The row's click listener is removed on every bind.
 */
package com.welnevan.hg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnevan.hg.R;
import com.welnevan.hg.model.usercenter.StoreModel;

import java.util.List;

/**
 * 订单确认的视图控件的实现
 */
public class UserShopOrderConfirmAdapter extends MyAbstractBaseExpandableListAdapter {
	/**
	 * Store and product of the child bound last; both are overwritten on every getChildView call.
	 */
	private StoreModel shopCartModel, goodsModel;
	private List<StoreModel> dataList;
	protected LayoutInflater inflater;
	private ViewHolder holder;

	/**
	 * The context is used only to get an inflater and is not kept.
	 */
	public UserShopOrderConfirmAdapter(Context context, List<StoreModel> dataList) {
		this.dataList = dataList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A missing or empty product list reports no children, since getChild would return
		// null.
		int groupSize = 0;
		if (dataList != null) {
			StoreModel storeModel = dataList.get(groupPosition);
			List<StoreModel> goodsLists = storeModel.product_list;
			groupSize = (goodsLists != null && goodsLists.size() >= 1) ? goodsLists.size() : groupSize;
		}
		return groupSize;
	}

	@Override
	public StoreModel getGroup(int groupPosition) {
		// Returns null rather than throwing when the position is past the end.
		return dataList != null && dataList.size() > groupPosition ? dataList.get(groupPosition) : null;
	}

	@Override
	public StoreModel getChild(int groupPosition, int childPosition) {
		if (dataList != null) {
			StoreModel storeModel = dataList.get(groupPosition);
			List<StoreModel> goodsLists = storeModel.product_list;
			if (goodsLists != null && goodsLists.size() >= 1) {
				return goodsLists.get(childPosition);
			}
		}
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comm_bg_f3f3f3_h30, null);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_order_confirm, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// getChildrenCount reports no children for a store without products. A child is therefore
		// only bound for a real product, and goodsModel is not null here.
		goodsModel = getChild(groupPosition, childPosition);
		shopCartModel = getGroup(groupPosition);

		// 设置商品的信息
		setGoodsInfo(holder, goodsModel, goodsModel.logo_url);
		// Drops any click listener a recycled row carries, so confirmation rows react to no
		// clicks.
		holder.rl_sub_order_item.setOnClickListener(null);

		// 设置商品的总数量
		holder.tv_goods_total_count.setText("x" + goodsModel.product_num);

		// Only the last product of a store carries the store footer: in a store with three
		// products it appears under child 2.
		if (isLastChild) {
			holder.ll_store_info.setVisibility(View.VISIBLE);
			// 处理订单的数量
			holder.tv_store_total_price.setText("￥"+ String.format("%.2f", shopCartModel.store_total_prices));

			// The count comes from the store model's own getter, separate from the number of child
			// rows.
			holder.tv_product_count.setText("共计" + shopCartModel.getStore_total_count() + "件商品");
		} else {
			// Hidden on every other row, since a recycled view may have been a store's last row
			// before.
			holder.ll_store_info.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * ViewHolder优化
	 */
	static class ViewHolder extends BaseViewHolder {
		private TextView tv_product_count, tv_store_total_price;
		private LinearLayout ll_store_info;
		private RelativeLayout  rl_sub_order_item;

		ViewHolder(View v) {
			// Base-class lookups come first. tv_goods_total_count is assigned without being
			// declared here, so it is a field of BaseViewHolder.
			commViewfindId(v);

			tv_product_count = (TextView) v.findViewById(R.id.tv_product_count);
			tv_store_total_price = (TextView) v.findViewById(R.id.tv_store_total_price);

			ll_store_info = (LinearLayout) v.findViewById(R.id.ll_store_info);
			rl_sub_order_item = (RelativeLayout) v.findViewById(R.id.rl_sub_order_item);
			tv_goods_total_count = (TextView) v.findViewById(R.id.tv_goods_total_count);
		}
	}
}
