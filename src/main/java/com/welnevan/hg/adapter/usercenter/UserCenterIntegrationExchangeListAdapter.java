/*
 * Binds a list of points-exchange records to list rows and lets the user confirm receipt, track
 * shipping or leave a comment per record. getView maps each record's status to a status label and
 * to which action controls are visible. The ViewHolder sets the click listeners once per row, and
 * each listener reads its record from the control's tag. Confirming receipt sends a GET through
 * getRequest, and on a success result the record's status is set to 3 and the list redrawn, so the
 * row offers only the comment control.
 */
package com.welnevan.hg.adapter.usercenter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.UserCenterGiftCommentAcitvity;
import com.welnevan.hg.activities.UserCenterGiftLogisticsActivity;
import com.welnevan.hg.bean.BaseResultBean;
import com.welnevan.hg.bean.user.MyIntegralGiftBean;
import com.welnevan.hg.utils.HttpConstants;
import com.welnevan.hg.utils.LUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的兑换纪录
 */
public class UserCenterIntegrationExchangeListAdapter extends BaseAdapter {
	protected LayoutInflater inflater;
	protected HttpUtils httpUtils;
	private Context context;
	private List<MyIntegralGiftBean> dataList;

	public UserCenterIntegrationExchangeListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		httpUtils = LUtils.getHttpUtils(context.getApplicationContext());
	}

	@Override
	public int getCount() {
		// A null list counts as empty until SetDataList or AddDataList is called.
		return this.dataList != null ? this.dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.dataList != null ? this.dataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View contentView = convertView;
		if (contentView == null) {
			// Inflated without a parent; the holder is stored as the tag so recycled rows reuse
			// their looked-up views.
			contentView = inflater.inflate(R.layout.item_integral_list_user_center, null);
			holder = new ViewHolder(contentView);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}

		MyIntegralGiftBean gb = (MyIntegralGiftBean) getItem(position);
		if (gb != null) {
			LUtils.getBitmapUtils(context).display(holder.smallImageView, gb.f_image);
			holder.titleTextView.setText(gb.points_goods_name);
			// Shows the points needed for the exchange, for example need_jifen 800 gives "800分".
			holder.cpriceTextView.setText(String.format("%s分", gb.need_jifen));
			holder.oprice_TextView.setText(String.format("￥%s", gb.price_market));
			// Hidden first because a recycled row may still show the previous record's controls.
			holder.waitSentOutTextView.setVisibility(View.GONE);
			holder.confirmReceiveTextView.setVisibility(View.GONE);
			holder.logisticsTextView.setVisibility(View.GONE);
			holder.commentTextView.setVisibility(View.GONE);
			// Listeners are bound once per row, so these tags are how they find the record
			// currently shown.
			holder.confirmReceiveTextView.setTag(gb);
			holder.commentTextView.setTag(gb);
			holder.logisticsTextView.setTag(gb);
			// Status 1 shows 兑换成功 with the wait-for-shipping text, 2 shows 已发货 with
			// confirm-receipt and logistics, and 3 shows 兑换成功 with the comment control.
			if (gb.status == 1) {
				holder.currentStatusTextView.setBackgroundResource(R.drawable.img_uc_gift_red_status_bg);
				holder.currentStatusTextView.setText("兑换成功");
				holder.waitSentOutTextView.setVisibility(View.VISIBLE);
			} else if (gb.status == 2) {
				holder.currentStatusTextView.setBackgroundResource(R.drawable.img_uc_gift_gray_status_bg);
				holder.currentStatusTextView.setText("已发货");
				holder.confirmReceiveTextView.setVisibility(View.VISIBLE);
				holder.logisticsTextView.setVisibility(View.VISIBLE);
			} else if (gb.status == 3) {
				holder.currentStatusTextView.setBackgroundResource(R.drawable.img_uc_gift_red_status_bg);
				holder.currentStatusTextView.setText("兑换成功");
				holder.commentTextView.setVisibility(View.VISIBLE);
			}
		}
		return contentView;
	}

	/** 设置最新集合数据并刷新 */
	public void SetDataList(List<MyIntegralGiftBean> list) {
		// Copies the items into a fresh list, so the caller's list is not shared; list must not be
		// null.
		this.dataList = new ArrayList<MyIntegralGiftBean>();
		this.dataList.addAll(list);
		this.notifyDataSetChanged();
	}

	/** 在后面直接追加的方式找 */
	public void AddDataList(List<MyIntegralGiftBean> list) {
		// With no list yet, appending is the same as SetDataList.
		if (this.dataList == null)
			SetDataList(list);
		else {
			this.dataList.addAll(list);
			this.notifyDataSetChanged();
		}
	}

	/** 加载网络资源 */
	protected final void getRequest(final int tag, String url, String strParams, final MyIntegralGiftBean gb) {
		// strParams is merged into the url before the GET; tag picks how the response is handled
		// and gb is the record it updates.
		url = LUtils.GetCombinationURL(url, strParams);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				error.printStackTrace();
				Toast.makeText(context, R.string.error_nonet, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo != null && responseInfo.result != null) {

					switch (tag) {
					case HttpConstants.TAG_MY_GIFT_RECEIVE:// 确认收货
						BaseResultBean resultBean = JSONObject.parseObject(responseInfo.result, BaseResultBean.class);
						// Any resultNo other than 1 shows the server's showInfo text and leaves
						// the record unchanged.
						if (resultBean.resultNo != 1) {
							Toast.makeText(context, resultBean.showInfo, Toast.LENGTH_SHORT).show();
						} else {
							// For example, a row with status 2 that showed confirm-receipt and
							// logistics redraws with only the comment control.
							gb.status = 3;
							// Qualified with the adapter instance since the call is made from
							// inside the anonymous callback.
							UserCenterIntegrationExchangeListAdapter.this.notifyDataSetChanged();
						}
						break;
					default:
						break;
					}
				} else {
					// A missing response or body gets the same no-network toast as a failed
					// request.
					Toast.makeText(context, R.string.error_nonet, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
			}
		});
	}

	private final class ViewHolder {
		private ImageView smallImageView;
		private TextView titleTextView, cpriceTextView, oprice_TextView, currentStatusTextView, bidNumberTextView,
				discountTextView, waitSentOutTextView, confirmReceiveTextView, logisticsTextView, commentTextView;

		ViewHolder(View baseView) {
			smallImageView = (ImageView) baseView.findViewById(R.id.uc_integral_item_list_imageView);
			titleTextView = (TextView) baseView.findViewById(R.id.uc_integral_item_list_title_textView);
			cpriceTextView = (TextView) baseView.findViewById(R.id.uc_integral_item_list_cprice_textView);
			oprice_TextView = (TextView) baseView.findViewById(R.id.uc_integral_item_list_oprice_textView);

			currentStatusTextView = (TextView) baseView.findViewById(R.id.uc_integral_process_status_TextView);
			// Default label and background for a new row; getView overwrites both for statuses 1
			// to 3.
			currentStatusTextView.setBackgroundResource(R.drawable.img_uc_gift_red_status_bg);
			currentStatusTextView.setText("兑换成功");

			bidNumberTextView = (TextView) baseView.findViewById(R.id.uc_integral_item_list_bid_number_TextView);
			discountTextView = (TextView) baseView.findViewById(R.id.uc_integral_item_list_discount_textView);

			waitSentOutTextView = (TextView) baseView.findViewById(R.id.uc_integral_wait_sent_out_textView);
			confirmReceiveTextView = (TextView) baseView.findViewById(R.id.uc_integral_confirm_receive_textView);
			logisticsTextView = (TextView) baseView.findViewById(R.id.uc_integral_logistics_textView);
			commentTextView = (TextView) baseView.findViewById(R.id.uc_integral_comment_textView);

			confirmReceiveTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyIntegralGiftBean gb = (MyIntegralGiftBean) v.getTag();
					// Sends the current user's uid as member_id, the goods id as id and flag 1;
					// App.currentUserBean must be set when the user taps.
					getRequest(HttpConstants.TAG_MY_GIFT_RECEIVE,
							"http://shoptest.example/api/mobile/getIndexreceipt.php", String.format("member_id=%s&id=%s&flag=%s",
									App.currentUserBean.uid, gb.points_goods_id, 1), gb);
				}
			});

			logisticsTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyIntegralGiftBean gb = (MyIntegralGiftBean) v.getTag();
					Intent intent = new Intent(context, UserCenterGiftLogisticsActivity.class);
					intent.putExtra("g_id", gb.points_goods_id);
					// gift_Type 2 marks the exchange list; the prize list passes 1.
					intent.putExtra("gift_Type", 2);
					context.startActivity(intent);
				}
			});

			commentTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyIntegralGiftBean gb = (MyIntegralGiftBean) v.getTag();
					Intent intent = new Intent(context, UserCenterGiftCommentAcitvity.class);
					// The comment screen gets the record id as well as the goods id and gift_Type
					// 2.
					intent.putExtra("gift_record_id", gb.id);
					intent.putExtra("g_id", gb.points_goods_id);
					intent.putExtra("gift_Type", 2);
					context.startActivity(intent);
				}
			});
		}
	}

}
