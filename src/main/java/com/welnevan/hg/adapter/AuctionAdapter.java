/*
 * Lists auction bid history rows showing the bidder name passed through LUtils.TelAsteriskFormat,
 * the points used and the bid time, bound through a cached ViewHolder; SetDataList replaces the
 * data with a copy and AddDataList appends to it, both refreshing the list.
 */
package com.welnevan.hg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnevan.hg.R;
import com.welnevan.hg.bean.integral.IntegralAuctionGoodsHistoryRecordBean;
import com.welnevan.hg.utils.LUtils;

import java.util.ArrayList;
import java.util.List;

public class AuctionAdapter extends BaseAdapter {

	private List<IntegralAuctionGoodsHistoryRecordBean> dataList;
	private Context context;

	public AuctionAdapter(Context context) {
		this.context = context;
	}

	public int getCount() {
		return dataList != null ? dataList.size() : 0;
	}

	public Object getItem(int position) {
		return dataList != null ? dataList.get(position) : null;

	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A convert view without a tag is inflated again, so only views that already hold a
		// ViewHolder are reused.
		if (convertView == null || convertView.getTag() == null) {
			convertView = View.inflate(context, R.layout.auction_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		IntegralAuctionGoodsHistoryRecordBean rb = (IntegralAuctionGoodsHistoryRecordBean) getItem(position);

		if (rb != null) {

			holder.auctionPhoneTextView.setText(LUtils.TelAsteriskFormat(rb.member_name));
			// String.valueOf hands setText a CharSequence; an int passed directly would be taken
			// as a string resource id.
			holder.auctionPriceTextView.setText( String.valueOf(rb.use_integra));
			holder.auctionDateTextView.setText(rb.add_time);

		}
		return convertView;
	}

	public void SetDataList(List<IntegralAuctionGoodsHistoryRecordBean> list) {
		this.dataList = new ArrayList<IntegralAuctionGoodsHistoryRecordBean>();
		this.dataList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * When no data is set yet this delegates to SetDataList, so the first page is copied like a
	 * full reset.
	 */
	public void AddDataList(List<IntegralAuctionGoodsHistoryRecordBean> list) {
		if (this.dataList == null) {
			SetDataList(list);
		} else {
			this.dataList.addAll(list);
			notifyDataSetChanged();
		}
	}

	class ViewHolder {
		TextView auctionPriceTextView;
		TextView auctionPhoneTextView;
		TextView auctionDateTextView;

		public ViewHolder(View view) {
			auctionPriceTextView = (TextView) view.findViewById(R.id.auction_item_price_textView);
			auctionPhoneTextView = (TextView) view.findViewById(R.id.auction_item_phone_textView);
			auctionDateTextView = (TextView) view.findViewById(R.id.auction_item_date_textview);
		}
	}

}
