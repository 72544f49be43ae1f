/*
 * Lists the goods of one order as rows, each showing goods info through the base adapter's
 * setGoodsInfo and a quantity such as "x3", and sends row clicks to one listener shared by all
 * rows. The type given at construction decides what each row's clickable layout carries as its
 * tag: the whole order for 0, the row's own good for 1, and nothing for any other value. Data is
 * replaced with SetDataList or appended with AddDataList, and both refresh the list.
 */
package com.welnevan.hg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnevan.hg.R;
import com.welnevan.hg.interfaces.AdapterUdapterViewInterface;
import com.welnevan.hg.model.GoodModel;
import com.welnevan.hg.model.usercenter.OrderModel;

import java.util.ArrayList;
import java.util.List;

public class UserShopSubOrderAdapter extends MyBaseAdapter {

	private List<GoodModel> dataList;
	private GoodModel goodsModel;
	private OrderModel orderModel;
	protected LayoutInflater inflater;
	/**
	 * Fixed at construction; only 0 and 1 lead to a tag being set in getView.
	 */
	private int type = -1;

	public UserShopSubOrderAdapter(Context context, List<GoodModel> dataList, OrderModel orderModel, int type) {
		this.context = context;
		this.dataList = dataList;
		this.orderModel = orderModel;
		this.type = type;
		myOnclickListener = new MyOnclickListener();
		// The context must implement AdapterUdapterViewInterface, or this cast throws
		// ClassCastException when the adapter is built.
		viewInterface = (AdapterUdapterViewInterface) context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return dataList != null ? dataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Held in a field, not a local, so it refers to the good of whichever row was bound last.
		goodsModel = dataList.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_goods_info, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		setGoodsInfo(holder, goodsModel, goodsModel.logo_url);
		// For product_num 3 the text reads "x3".
		holder.tv_goods_total_count.setText("x" + goodsModel.product_num);
		
		// With any other type no tag is set here, so the listener sees whatever tag the layout
		// already had.
		if(type==0){
			holder.rl_sub_order_item.setTag(orderModel);
		}else if(type==1){
			holder.rl_sub_order_item.setTag(goodsModel);
		}
		holder.rl_sub_order_item.setOnClickListener(myOnclickListener);
		
		return convertView;
	}

	/**
	 * Copies entity into a new list, so later changes to the caller's list do not reach the
	 * adapter; a null entity makes addAll throw NullPointerException.
	 */
	public void SetDataList(List<GoodModel> entity) {
		dataList = new ArrayList<GoodModel>();
		dataList.addAll(entity);
		this.notifyDataSetChanged();
	}

	/**
	 * When the list came from the constructor it is the caller's own list, so appending also
	 * changes that list.
	 */
	public void AddDataList(List<GoodModel> entity) {
		if (dataList == null)
			SetDataList(entity);
		else {
			dataList.addAll(entity);
			this.notifyDataSetChanged();
		}
	}

	public List<GoodModel> GetDataList() {
		return dataList;
	}

	static class ViewHolder extends BaseViewHolder {
		RelativeLayout rl_sub_order_item;

		ViewHolder(View baseView) {
			// The base holder's lookups run first; the quantity text and the clickable row layout
			// are then found in the same item view.
			commViewfindId(baseView);
			tv_goods_total_count = (TextView) baseView.findViewById(R.id.tv_goods_total_count);
			rl_sub_order_item = (RelativeLayout) baseView.findViewById(R.id.rl_sub_order_item);
		}
	}
}
