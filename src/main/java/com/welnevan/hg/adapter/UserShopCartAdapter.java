/*
 * Presents the whole shopping cart as one list row holding a PinnedHeaderExpandableListView. Each
 * time that row is bound, a new UserShopCartExchangeListsAdapter is built over the current store
 * list. Its list height is set, group clicks are consumed so groups stay open, and every group is
 * expanded. Data and edit-state changes are kept here, passed to the inner adapter where shown,
 * and applied by redrawing the row.
 */
package com.welnevan.hg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.welnevan.hg.R;
import com.welnevan.hg.activities.common.PinnedHeaderExpandableListView;
import com.welnevan.hg.interfaces.AdapterUdapterViewInterface;
import com.welnevan.hg.model.usercenter.StoreModel;
import com.welnevan.hg.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * context, myOnclickListener and viewInterface are fields inherited from MyBaseAdapter.
 */
public class UserShopCartAdapter extends MyBaseAdapter {
	private List<StoreModel> dataList;
	protected LayoutInflater inflater;
	private UserShopCartExchangeListsAdapter shopCartAdapter;

	public UserShopCartAdapter(Context context, List<StoreModel> dataList,
			AdapterUdapterViewInterface auvi) {
		this.context = context;
		this.dataList = dataList;
		this.inflater = LayoutInflater.from(context);
		myOnclickListener = new MyOnclickListener();
		viewInterface = auvi;
	}

	@Override
	public int getCount() {
		// Always one row, whatever the store count, even for a null or empty list.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		// A null list gives null, but an empty list throws on get(0).
		return dataList != null ? dataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_shopcart, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each bind replaces shopCartAdapter with a fresh instance built from the current
		// dataList.
		initShopCartAdapter(holder);
		return convertView;
	}

	/**
	 * @Title: initShopCartAdapter
	 * @Description: 初始化购物车适配器
	 */
	private void initShopCartAdapter(ViewHolder holder) {
		shopCartAdapter = new UserShopCartExchangeListsAdapter(context,
				dataList, viewInterface);
		holder.lv_shopcart.setAdapter(shopCartAdapter);
		// Called after setAdapter so the height is computed with the new adapter in place.
		AppUtil.setListViewHeight(holder.lv_shopcart);
		// 设置分组点击不收回
		holder.lv_shopcart.setOnGroupClickListener(
				new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Returning true consumes the group click, so groups are never collapsed
						// by the user.
						return true;
					}
				}, false);
		// One group per store is expanded; a null dataList would fail here.
		for (int i = 0; i < dataList.size(); i++) {
			holder.lv_shopcart.expandGroup(i);
		}
	}

	public void SetDataList(List<StoreModel> dataList) {
		this.dataList = new ArrayList<StoreModel>();
		this.dataList.addAll(dataList);
		if (shopCartAdapter != null) {
			shopCartAdapter.SetDataList(dataList);
		}
		notifyDataSetChanged();
	}

	public void AddDataList(List<StoreModel> dataList) {
		if (this.dataList == null) {
			SetDataList(dataList);
		} else {
			// Appended stores reach the inner list only when the row is rebound and
			// initShopCartAdapter builds a new adapter from this.dataList.
			this.dataList.addAll(dataList);
			notifyDataSetChanged();
		}
	}

	public void setEditStatus(boolean isedit) {
		// shopCartAdapter is null until getView has run once, so calling this before the first
		// bind throws a NullPointerException.
		shopCartAdapter.setEditStatus(isedit);
		notifyDataSetChanged();
	}

	public List<StoreModel> getDataList() {
		return dataList;
	}

	static class ViewHolder extends BaseViewHolder {
		private PinnedHeaderExpandableListView lv_shopcart;

		ViewHolder(View baseView) {
			this.lv_shopcart = (PinnedHeaderExpandableListView) baseView
					.findViewById(R.id.lv_shopcart);

		}
	}
}
