/*
 * Binds a list of Order records to prize-record rows, showing image, title, points, crossed-out
 * original price, participant count and a status badge chosen from the order status. Data comes in
 * through setDataList, which keeps the caller's list as is and does not redraw, so callers must
 * call notifyDataSetChanged afterwards. Rows carry no action controls; the ViewHolder only looks
 * views up.
 */
package com.welnevan.hg.adapter.usercenter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnevan.hg.R;
import com.welnevan.hg.model.integrationorder.Order;
import com.welnevan.hg.utils.LUtils;
import com.lidroid.xutils.HttpUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的中奖纪录
 */
public class UserCenterIntegrationAwardListAdapterV3 extends BaseAdapter {
	protected LayoutInflater inflater;
	protected HttpUtils httpUtils;
	private Context context;
	private List<Order> dataList;

	public UserCenterIntegrationAwardListAdapterV3(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		httpUtils = LUtils.getHttpUtils(context.getApplicationContext());
	}

	@Override
	public int getCount() {
		// Reports 0 both for a null list and for an empty one.
		return (this.dataList != null && this.dataList.size() > 0) ? this.dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (this.dataList != null && this.dataList.size() > 0) ? this.dataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Uses the position itself as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View contentView = convertView;
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.user_center_award_list_item_v3, null);
			holder = new ViewHolder(contentView);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}

		Order order = (Order) getItem(position);
		if (order != null) {
			// The options are built on each bind: no placeholder image for loading, empty URI or
			// failure, and the image is cached in memory and on disk.
			ImageLoader.getInstance().displayImage(order.getImage(), holder.smallImageView,
					new DisplayImageOptions.Builder().showImageOnLoading(null).showImageForEmptyUri(null)
							.showImageOnFail(null).cacheInMemory(true).cacheOnDisk(true).build());
			holder.titleTextView.setText(order.getTitle());
			// Shown as returned, with no suffix, unlike the ￥ prefix added to the original price
			// below.
			holder.cpriceTextView.setText(order.getUse_jifen());
			holder.oprice_TextView.setText("￥" + order.getOriginal_price());
			holder.participationPeopleNumTextView.setText(order.getPeople_count());
			// Cleared first so a recycled row keeps no old badge when the status is empty or is
			// not "0", "1" or "2".
			holder.currentStatusTextView.setBackgroundResource(0);
			String status = order.getOrder_status();
			if (!TextUtils.isEmpty(status)) {
				// Status "0", "1" and "2" each pick their own badge drawable; the label text is
				// never set here, so the badge image alone carries the state.
				if (status.equals("0")) {
					holder.currentStatusTextView.setBackgroundResource(R.drawable.my_award_status_not_draw);
				} else if (status.equals("1")) {
					holder.currentStatusTextView.setBackgroundResource(R.drawable.my_award_status_not_winners);
				} else if (status.equals("2")) {
					holder.currentStatusTextView.setBackgroundResource(R.drawable.my_award_status_winners);
				}
			}
		}
		return contentView;
	}

	private final class ViewHolder {
		private ImageView smallImageView;
		private TextView titleTextView, cpriceTextView, oprice_TextView, currentStatusTextView, bidNumberTextView,
				discountTextView, waitSentOutTextView, confirmReceiveTextView, logisticsTextView, commentTextView;
		//我的参与人次
		public TextView participationPeopleNumTextView;

		ViewHolder(View baseView) {
			smallImageView = (ImageView) baseView.findViewById(R.id.uc_integral_item_list_imageView);
			titleTextView = (TextView) baseView.findViewById(R.id.uc_integral_item_list_title_textView);
			cpriceTextView = (TextView) baseView.findViewById(R.id.uc_integral_item_list_cprice_textView);
			oprice_TextView = (TextView) baseView.findViewById(R.id.uc_integral_item_list_oprice_textView);
			// ORs in strike-through so the original price is drawn crossed out while the other
			// paint flags stay set.
			oprice_TextView.getPaint().setFlags(oprice_TextView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

			currentStatusTextView = (TextView) baseView.findViewById(R.id.uc_integral_process_status_TextView);
			bidNumberTextView = (TextView) baseView.findViewById(R.id.uc_integral_item_list_bid_number_TextView);
			discountTextView = (TextView) baseView.findViewById(R.id.uc_integral_item_list_discount_textView);

			// 中奖记录无此功能
			waitSentOutTextView = (TextView) baseView.findViewById(R.id.uc_integral_wait_sent_out_textView);
			confirmReceiveTextView = (TextView) baseView.findViewById(R.id.uc_integral_confirm_receive_textView);
			logisticsTextView = (TextView) baseView.findViewById(R.id.uc_integral_logistics_textView);
			commentTextView = (TextView) baseView.findViewById(R.id.uc_integral_comment_textView);

			// Receives the order's people_count in getView.
			participationPeopleNumTextView = (TextView) baseView.findViewById(R.id.txt_integral_participation);

		}
	}

	public List<Order> getDataList() {
		return dataList;
	}

	public void setDataList(List<Order> dataList) {
		// Keeps the caller's list itself, not a copy, and does not call notifyDataSetChanged, so
		// later changes by the caller show up on the next redraw.
		this.dataList = dataList;
	}
}
