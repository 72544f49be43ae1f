/*
 * Shows a user's points-auction gift records, each row with an image, name, points figure, market
 * price, bid count and a status badge, plus action buttons that appear according to the record's
 * state. getView first resets every state-dependent view, then picks the badge, the points figure
 * and the buttons from mark, success and status. The confirm-receipt button sends a GET request
 * through getRequest, and on a success result the record's status is set to 3 and the list
 * refreshes, which moves the row to the state that shows the comment button. The logistics and
 * comment buttons open activities with the record's identifiers.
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

public class UserCenterIntegrationAuctionListAdapter extends BaseAdapter {
	private List<MyIntegralGiftBean> dataList;
	private Context context;
	protected LayoutInflater inflater;
	/**
	 * Taken from LUtils with the application context in the constructor; getRequest sends every
	 * request through it.
	 */
	protected HttpUtils httpUtils;

	public UserCenterIntegrationAuctionListAdapter(Context mContext) {
		this.context = mContext;
		inflater = LayoutInflater.from(mContext);
		httpUtils = LUtils.getHttpUtils(context.getApplicationContext());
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_integral_list_user_center, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MyIntegralGiftBean gb = (MyIntegralGiftBean) getItem(position);
		if (gb != null) {
			// The image is loaded by the LUtils bitmap utility, with f_image as the source.
			LUtils.getBitmapUtils(context).display(holder.smallImageView, gb.f_image);
			holder.titleTextView.setText(gb.points_goods_name);
			// Default points figure from f_sp, such as "120分" for 120; the expired and won
			// branches below replace it.
			holder.cpriceTextView.setText(String.format("%s分", gb.f_sp));
			// Market price prefixed with the full-width yuan sign, such as "￥99".
			holder.oprice_TextView.setText(String.format("￥%s", gb.price_market));
			// 出价次数
			holder.bidNumberTextView.setVisibility(View.VISIBLE);
			// For f_number 5 the text reads "出价5次".
			holder.bidNumberTextView.setText(String.format("出价%d次", gb.f_number));
			
			// All four buttons are hidden first, because a recycled row may still show buttons
			// from another record's state.
			holder.waitSentOutTextView.setVisibility(View.GONE);
			holder.confirmReceiveTextView.setVisibility(View.GONE);
			holder.logisticsTextView.setVisibility(View.GONE);
			holder.commentTextView.setVisibility(View.GONE);
			
			// Each button carries the current record as its tag, so the listeners, which are set
			// only once in the ViewHolder, act on whichever record the row shows now.
			holder.confirmReceiveTextView.setTag(gb);
			holder.commentTextView.setTag(gb);
			holder.logisticsTextView.setTag(gb);
			
			// The badge is cleared so that a record matching none of the branches below keeps no
			// badge left over from a recycled row.
			holder.currentStatusTextView.setBackgroundResource(0);
			holder.currentStatusTextView.setText("");
			// mark 1 is checked first, so an ongoing auction shows the green badge even if success
			// is also set.
			if(gb.mark==1){
				holder.currentStatusTextView.setBackgroundResource(R.drawable.img_uc_gift_green_status_bg);
				holder.currentStatusTextView.setText("竞拍中");
			}else if(gb.success==1){
				// For success 1 the points figure switches from f_sp to the fail value.
				holder.cpriceTextView.setText(String.format("%s分", gb.fail));
				holder.currentStatusTextView.setBackgroundResource(R.drawable.img_uc_gift_gray_status_bg);
				holder.currentStatusTextView.setText("失效");
			}else if(gb.success==2){
				// For success 2 the figure shows use_integra, and status picks the follow-up
				// buttons: 1 shows the waiting-for-shipment label, 2 shows confirm receipt and
				// logistics, 3 shows comment; any other status leaves the badge empty.
				holder.cpriceTextView.setText(String.format("%s分", gb.use_integra));
				if(gb.status==1){
					holder.currentStatusTextView.setBackgroundResource(R.drawable.img_uc_gift_red_status_bg);
					holder.currentStatusTextView.setText("竞拍成功");
					holder.waitSentOutTextView.setVisibility(View.VISIBLE);
				}else if(gb.status==2){
					holder.currentStatusTextView.setBackgroundResource(R.drawable.img_uc_gift_red_status_bg);
					holder.currentStatusTextView.setText("竞拍成功");
					holder.confirmReceiveTextView.setVisibility(View.VISIBLE);
					holder.logisticsTextView.setVisibility(View.VISIBLE);
				}else if(gb.status==3){
					holder.currentStatusTextView.setBackgroundResource(R.drawable.img_uc_gift_red_status_bg);
					holder.currentStatusTextView.setText("竞拍成功");
					holder.commentTextView.setVisibility(View.VISIBLE);
				}
			}
		}
		return convertView;
	}

	/**
	 * Copies entity into a new list and refreshes; a null entity makes addAll throw
	 * NullPointerException.
	 */
	public void SetDataList(List<MyIntegralGiftBean> entity) {
		dataList = new ArrayList<MyIntegralGiftBean>();
		dataList.addAll(entity);
		this.notifyDataSetChanged();
	}

	/**
	 * Appends to the current list in place, falling back to SetDataList when no list exists yet.
	 */
	public void AddDataList(List<MyIntegralGiftBean> entity) {
		if (dataList == null)
			SetDataList(entity);
		else {
			dataList.addAll(entity);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Joins url and strParams with LUtils.GetCombinationURL and sends a GET request; on success
	 * only the TAG_MY_GIFT_RECEIVE tag is acted on, and any other tag's response is ignored.
	 */
	protected final void getRequest(final int tag, String url, String strParams, final MyIntegralGiftBean gb) {

		String urlAndParams = LUtils.GetCombinationURL(url, strParams);
		httpUtils.send(HttpRequest.HttpMethod.GET, urlAndParams, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				error.printStackTrace();
				Toast.makeText(context, R.string.error_nonet, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// A response with no body is reported with the same no-network message as a
				// failure.
				if (responseInfo == null || responseInfo.result == null) {
					Toast.makeText(context, R.string.error_nonet, Toast.LENGTH_SHORT).show();
					return;
				}
				if (tag == HttpConstants.TAG_MY_GIFT_RECEIVE) {
					BaseResultBean briefResultEntity = JSONObject.parseObject(responseInfo.result, BaseResultBean.class);
					// resultNo 1 means success; any other value shows the server's showInfo text
					// and leaves the record unchanged.
					if (briefResultEntity.resultNo != 1) {
						Toast.makeText(context, briefResultEntity.showInfo, Toast.LENGTH_SHORT).show();
						return;
					}
					// Changes the bean held in the list itself, so after notifyDataSetChanged the
					// row shows the status-3 look: success badge kept and the comment button
					// visible.
					gb.status = 3;
					notifyDataSetChanged();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
			}
		});
	}

	/**
	 * Non-static so that its listeners can call getRequest and use the adapter's context; the
	 * listeners are attached once for each inflated item view.
	 */
	private final class ViewHolder {

		private ImageView smallImageView;
		private TextView titleTextView;// 标题
		private TextView cpriceTextView;// 兑换分数
		private TextView oprice_TextView;// 市场价
		private TextView currentStatusTextView;// 当前状态
		private TextView bidNumberTextView;// 出价次数
		private TextView discountTextView;// 成功折扣
		private TextView waitSentOutTextView;//待发货
		private TextView confirmReceiveTextView;//确认收货
		private TextView logisticsTextView;//物流
		private TextView commentTextView;//评论
		
		ViewHolder(View baseView) {
			smallImageView = (ImageView) baseView.findViewById(R.id.uc_integral_item_list_imageView);
			titleTextView = (TextView) baseView.findViewById(R.id.uc_integral_item_list_title_textView);
			cpriceTextView = (TextView) baseView.findViewById(R.id.uc_integral_item_list_cprice_textView);
			oprice_TextView = (TextView) baseView.findViewById(R.id.uc_integral_item_list_oprice_textView);
			currentStatusTextView = (TextView) baseView.findViewById(R.id.uc_integral_process_status_TextView);
			bidNumberTextView = (TextView) baseView.findViewById(R.id.uc_integral_item_list_bid_number_TextView);
			discountTextView = (TextView) baseView.findViewById(R.id.uc_integral_item_list_discount_textView);
			waitSentOutTextView=(TextView) baseView.findViewById(R.id.uc_integral_wait_sent_out_textView);
			confirmReceiveTextView=(TextView) baseView.findViewById(R.id.uc_integral_confirm_receive_textView);
			logisticsTextView=(TextView) baseView.findViewById(R.id.uc_integral_logistics_textView);
			commentTextView=(TextView) baseView.findViewById(R.id.uc_integral_comment_textView);
			
			// 点击确认收货
			confirmReceiveTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					MyIntegralGiftBean gb = (MyIntegralGiftBean) arg0.getTag();
					// App.currentUserBean must be set before the tap, or reading uid throws
					// NullPointerException; the request sends the member id, the gift's
					// points_goods_id as id, and flag 1.
					getRequest(HttpConstants.TAG_MY_GIFT_RECEIVE, "http://shoptest.example/api/mobile/getIndexreceipt.php",
							String.format("member_id=%s&id=%s&flag=%s", App.currentUserBean.uid, gb.points_goods_id, 1), gb);

				}
			});
			
			logisticsTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					MyIntegralGiftBean gb = (MyIntegralGiftBean) arg0.getTag();
					Intent intent = new Intent(context, UserCenterGiftLogisticsActivity.class);
					intent.putExtra("g_id", gb.points_goods_id);
					// The value 3 is passed to the logistics screen unchanged as gift_Type.
					intent.putExtra("gift_Type", 3);
					context.startActivity(intent);
				}
			});
			
			
			commentTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					MyIntegralGiftBean gb = (MyIntegralGiftBean) arg0.getTag();
					Intent intent = new Intent(context, UserCenterGiftCommentAcitvity.class);
					// The comment screen gets both the record id and the goods id, with the same
					// gift_Type value as the logistics screen.
					intent.putExtra("gift_record_id", gb.id);
					intent.putExtra("g_id", gb.points_goods_id);
					intent.putExtra("gift_Type", 3);
					context.startActivity(intent);
				}
			});

		}
	}
}
