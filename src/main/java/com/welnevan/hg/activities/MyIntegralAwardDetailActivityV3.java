/*
 * Shows the detail of one points-redeemed award order, identified by the "order_id" intent extra.
 * initView builds the view holder, prepares the loading and network-error overlays and calls
 * initData. When online, initData shows the loading overlay and sends request tag 0 through
 * ParseDataImpl; when offline, it shows the error overlay. Replies arrive in handleData or
 * handleErrorMessage, and the isInitHttpRequest flag lets only the first reply after each initData
 * swap the overlays. A successful reply is parsed into IntegralOrderInfo, and SetViewData fills
 * the views by order status; tapping the error overlay runs initData again.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.app.core.configuration.ParamUtils;
import com.app.core.presenter.ParseData;
import com.app.core.presenter.ParseDataImpl;
import com.welnevan.hg.R;
import com.welnevan.hg.adapter.usercenter.UserCenterIntegrationAwardWinnersListAdapter;
import com.welnevan.hg.bean.integral.IntegralAwardGoodsDetailParametersBean;
import com.welnevan.hg.bean.user.AddressRecordBean;
import com.welnevan.hg.bean.user.MyIntegralGiftBean;
import com.welnevan.hg.model.integralorderinfo.AddressInfo;
import com.welnevan.hg.model.integralorderinfo.BaseIntegralOrderInfo;
import com.welnevan.hg.model.integralorderinfo.IntegralOrderInfo;
import com.welnevan.hg.model.integralorderinfo.OrderInfo;
import com.welnevan.hg.model.integralorderinfo.Users;
import com.welnevan.hg.utils.LUtils;
import com.welnevan.hg.viewholder.MyIntegralAwardDetailViewHolderV3;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的物品的详情页面
 */
public class MyIntegralAwardDetailActivityV3 extends BaseActivity implements View.OnClickListener {
	/**
	 * Set in initUtils and passed to ParamUtils.getIntegralOrderInfo by initData; it stays null
	 * when the intent carries no such extra.
	 */
	private String order_id;
	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_user_center_my_award_detail_v3;
	}
	@Override
	protected void initUtils() {
		Intent intent = getIntent();
		// getIntent can return null, so the extra is read only when an intent exists.
		if (null != intent) {
			order_id = intent.getStringExtra("order_id");
		}
	}
	private MyIntegralAwardDetailViewHolderV3 viewHolder;
	private UserCenterIntegrationAwardWinnersListAdapter winnersListAdapter;
	@Override
	protected void initView() {
		// The holder wraps every detail view under rootView; SetViewData and initListener reach
		// those views only through it.
		viewHolder = new MyIntegralAwardDetailViewHolderV3(findViewById(R.id.rootView));
		// Must come before initData, which adds views to the overlay frames that are set up here.
		initViewError();
		initData();
	}
	private LayoutInflater inflater;
	private LinearLayout errorNetwork_LinearLayout;
	private FrameLayout error_framLayout;
	private LinearLayout loading_LinearLayout;
	private FrameLayout loading_frameLayout;
	
	private void initViewError() {
		inflater = LayoutInflater.from(this);
		// Inflated with no parent so either overlay can be attached to its frame later; initData
		// and handleErrorMessage clear the frame before adding it.
		errorNetwork_LinearLayout = (LinearLayout) inflater.inflate(R.layout.error_network_instability, null);
		loading_LinearLayout = (LinearLayout) inflater.inflate(R.layout.loading_message, null);
		error_framLayout = (FrameLayout) findViewById(R.id.home_error_frameLayout);
		// The error overlay starts hidden; the loading frame keeps whatever visibility the layout
		// gives it until initData shows it.
		error_framLayout.setVisibility(View.GONE);
		loading_frameLayout = (FrameLayout) findViewById(R.id.home_loading_frameLayout);
	}
	
	@Override
	protected void initListener() {
		// error_framLayout is assigned in initViewError, so this depends on initView having
		// already run.
		error_framLayout.setOnClickListener(this);
		viewHolder.addressRelativeLayout.setOnClickListener(this);
	}
	
	/**
	 * True from the start of initData until the first reply or error, so overlay handling happens
	 * once per load.
	 */
	private boolean isInitHttpRequest = false;
	private void initData() {
		isInitHttpRequest = true;
		// With no network no request is sent and the error overlay shows straight away; a tap on
		// it calls initData again.
		if (LUtils.getNetState(this)) {
			// Clearing first keeps the single inflated loading view from being added while it
			// still has a parent, which Android rejects.
			loading_frameLayout.removeAllViews();
			loading_frameLayout.addView(loading_LinearLayout);
			loading_frameLayout.setVisibility(View.VISIBLE);
			// Tag 0 is matched in handleData, which passes the body to SetDetailData.
			parseData.commonRequest(this, 0, ParamUtils.getIntegralOrderInfo(order_id));
		} else {
			error_framLayout.removeAllViews();
			error_framLayout.addView(errorNetwork_LinearLayout);
			error_framLayout.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Created with the activity, so it exists before initView reaches initData.
	 */
	private ParseData parseData = new ParseDataImpl();
	@Override
	public void handleData(int tag, String response) {
		// Hides both overlays for the first reply only; later replies leave them as they are.
		if (isInitHttpRequest) {
			isInitHttpRequest = false;
			error_framLayout.setVisibility(View.GONE);
			loading_frameLayout.setVisibility(View.GONE);
		}
		// The inherited progress dialog is dismissed on every reply, whatever the tag.
		customProgressDialog.dismiss();
		super.handleData(tag, response);
		switch (tag) {
			case 0:
				SetDetailData(response);
				break;
		}
	}
	
	@Override
	public void handleErrorMessage(int tag, String message) {
		super.handleErrorMessage(tag, message);
		// A failed first load replaces the loading overlay with the error overlay, and tapping it
		// retries through onClick.
		if (isInitHttpRequest) {
			isInitHttpRequest = false;
			error_framLayout.removeAllViews();
			error_framLayout.addView(errorNetwork_LinearLayout);
			error_framLayout.setVisibility(View.VISIBLE);
			loading_frameLayout.setVisibility(View.GONE);
		}
		customProgressDialog.dismiss();
	}
	
	/**
	 * Only err_code "0" counts as success; any other code, or an empty one, shows the server
	 * message instead. A parse exception shows the network-error view, which retries on tap.
	 */
	private void SetDetailData(String jsonResult) {
        try {
            BaseIntegralOrderInfo baseIntegralOrderInfo = JSON.parseObject(jsonResult, BaseIntegralOrderInfo.class);
            if (baseIntegralOrderInfo != null) {
                String message = baseIntegralOrderInfo.getMessage();
                String err_code = baseIntegralOrderInfo.getErr_code();
                if (!TextUtils.isEmpty(err_code) && err_code.equals("0")) {
                    IntegralOrderInfo data = baseIntegralOrderInfo.getData();
                    // A success reply with no data leaves the views as the layout drew them.
                    if (data != null) {
                        SetViewData(data);
                    }
                } else {
					alertToast(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The error overlay is shown but the loading overlay is not touched here, since
            // handleData already hid it.
            error_framLayout.removeAllViews();
            error_framLayout.addView(errorNetwork_LinearLayout);
            error_framLayout.setVisibility(View.VISIBLE);
        }
    }
	
	/**
	 * Fills the header from order_info, then chooses one of three panels by order_status: "0"
	 * waiting for the draw, "1" not won with the winners list, and any other value won with the
	 * delivery address.
	 */
	private void SetViewData(IntegralOrderInfo data) {
		OrderInfo order_info = data.getOrder_info();
		List<Users>draw_users = data.getDraw_users();
		AddressInfo address_info = data.getAddress_info();
		
		if (null != order_info) {
			// Null placeholders leave the image view empty while loading, for an empty URI and on
			// failure; results are cached in memory and on disk.
			ImageLoader.getInstance().displayImage(order_info.getImage(), viewHolder.smallImageView, new DisplayImageOptions.Builder().showImageOnLoading(null).showImageForEmptyUri(null).showImageOnFail(null).cacheInMemory(true).cacheOnDisk(true).build());
			viewHolder.titleTextView.setText(order_info.getTitle());
			// The points cost is followed by "分"; a use_jifen of 500 shows as "500分".
			viewHolder.cpriceTextView.setText(new StringBuilder(String.valueOf(order_info.getUse_jifen())).append("分").toString());
			// The original price is prefixed with the yuan sign, so 99 shows as "￥99".
			viewHolder.oprice_TextView.setText("￥" + order_info.getOriginal_price());
			viewHolder.participationPeopleNumTextView.setText(order_info.getPeople_count());
			viewHolder.drawDateTextView.setText("开奖时间:" + order_info.getOpen_time_text());
			String status = order_info.getOrder_status();
			// An empty status skips this branch and is compared with "1" next.
			if (!TextUtils.isEmpty(status) && status.equals("0")) {
				viewHolder.waitDrawLinearLayout.setVisibility(View.VISIBLE);
				viewHolder.currentStatusTextView.setBackgroundResource(R.drawable.my_award_status_not_draw);
			} else if (status.equals("1")) {
				viewHolder.currentStatusTextView.setBackgroundResource(R.drawable.my_award_status_not_winners);
				viewHolder.awardWinnersView.setVisibility(View.VISIBLE);
				winnersListAdapter = new UserCenterIntegrationAwardWinnersListAdapter(this);
				// The adapter gets data and is attached to the list only when draw_users has at
				// least one entry; otherwise the winners panel shows with no list.
				if ((null != draw_users) && (draw_users.size() > 0)) {
					winnersListAdapter.setDataList(draw_users);
					viewHolder.awardWinnersListView.setAdapter(winnersListAdapter);
				}
			} else {
				viewHolder.myAwardWinnersView.setVisibility(View.VISIBLE);
				viewHolder.currentStatusTextView.setBackgroundResource(R.drawable.my_award_status_winners);
				// Without address_info the winner panel shows with the address fields as the
				// layout left them.
				if (null != address_info) {
					viewHolder.addressNameTextView.setText(address_info.getTrue_name());
					viewHolder.addressTelTextView.setText(address_info.getMob_phone());
					// The area and the street address are joined with no separator, so area "A"
					// and address "B" show as "AB".
					viewHolder.addressCityTextView.setText(new StringBuilder(String.valueOf(address_info.getArea_info())).append(address_info.getAddress()).toString());
				}
			}
		}
	}
	
	private IntegralAwardGoodsDetailParametersBean awardGoodsDetailParameterBean;
	/** 当前的物品 */
	private MyIntegralGiftBean giftBean;
	private AddressRecordBean resultAddress;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Hides the error overlay and reloads; initData shows it again if the device is still
			// offline.
			case R.id.home_error_frameLayout://重新请求网络
				error_framLayout.setVisibility(View.GONE);
				initData();
			break;
			default:
				break;
		}
	}
	/** 记录地址id */
	private String recordID;
	/** 判断控件是从那个界面跳转过来的 */
	private int flag;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		default:
			break;
		}

	}
}
