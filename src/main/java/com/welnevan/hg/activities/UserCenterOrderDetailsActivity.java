/*
 * Shows one order's details and lets the buyer act on it. The OrderModel passed in the intent
 * supplies the order id, and the full order is then fetched with request tag 0. Once the order
 * loads, a single action button (tv_orderdetail_remind) is given a runtime view id from 1 to 6
 * according to the order status, so onClick routes by that id. Confirm-first actions (1, 3, 5, 6)
 * open a result screen and send their request from onActivityResult; actions 2 and 4 send at once.
 * Each request reuses its action code as the tag that handleData switches on. Successful actions
 * are reported to UserCenterMyOrderActivity.handler with the list position.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.app.core.configuration.Constants;
import com.app.core.configuration.ParamUtils;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.product.ProductDetailActivity;
import com.welnevan.hg.adapter.UserShopSubOrderAdapter;
import com.welnevan.hg.bean.BaseResultBean;
import com.welnevan.hg.bean.CommonBean;
import com.welnevan.hg.interfaces.AdapterUdapterViewInterface;
import com.welnevan.hg.model.GoodModel;
import com.welnevan.hg.model.usercenter.OrderModel;
import com.welnevan.hg.utils.AppUtil;
import com.welnevan.hg.utils.LUtils;

/**
 * @description 我的订单详情
 */
public class UserCenterOrderDetailsActivity extends BaseActivity implements View.OnClickListener,AdapterUdapterViewInterface {
	private RelativeLayout rl_all_data;
	
	private ListView lv_sub_order_list;
	private LinearLayout ll_orderdetail_button;
	private TextView tv_order_buyer_name, tv_order_buyer_tel, tv_order_buyer_address, tv_order_total_price,
	 tv_order_log, tv_order_detail_status, tv_remain_time_text;
	private TextView tv_orderdetail_del, tv_orderdetail_go_pay, tv_orderdetail_remind, tv_orderdetail_complain;

	private OrderModel model;
	/**
	 * True only while the tag-0 detail load is pending, so the first response or error replaces
	 * the loading view; action requests leave it false so the page stays shown.
	 */
	private boolean isInitHttpRequest;//初始化订单详情非提交类网络请求
	/**
	 * List position copied from the incoming model and sent as arg1 in comm_success, so the order
	 * list can find the row to update.
	 */
	private int pos;
	

	@Override
	protected int getContentViewResourceId() {
		return R.layout.activity_order_details;
	}

	@Override
	protected void initUtils() {
	}

	@Override
	protected void initView() {
		rl_all_data=(RelativeLayout) finder.find(R.id.rl_all_data);
		ll_orderdetail_button=(LinearLayout) finder.find(R.id.ll_orderdetail_button);
		
		setHead(getResources().getString(R.string.order_details), App.com_40454c);
		setHeadBack(R.drawable.img_back_arrow);
		tv_order_log = (TextView) finder.find(R.id.tv_order_log);
		tv_order_buyer_name = (TextView) finder.find(R.id.tv_order_buyer_name);
		tv_order_buyer_tel = (TextView) finder.find(R.id.tv_order_buyer_tel);
		tv_order_buyer_address = (TextView) finder.find(R.id.tv_order_buyer_address);
		tv_order_detail_status = (TextView) finder.find(R.id.tv_order_detail_status);
		tv_remain_time_text=(TextView) finder.find(R.id.tv_remain_time_text);
		tv_order_total_price = (TextView) finder.find(R.id.tv_order_total_price);

		lv_sub_order_list = (ListView) finder.find(R.id.lv_sub_order_list);
		tv_orderdetail_del=(TextView) finder.find(R.id.tv_orderdetail_del);
		tv_orderdetail_go_pay=(TextView) finder.find(R.id.tv_orderdetail_go_pay);
		tv_orderdetail_remind=(TextView) finder.find(R.id.tv_orderdetail_remind);
		tv_orderdetail_complain=(TextView) finder.find(R.id.tv_orderdetail_complain);
		
		// 8 is View.GONE; the log and the button bar stay hidden until setOrderInfo fills them.
		tv_order_log.setVisibility(8);
		ll_orderdetail_button.setVisibility(8);

		// The extra must be present, otherwise the next line throws NullPointerException; only
		// temai_order_id and current_pos are read from it before the server copy replaces it.
		model = (OrderModel) getIntent().getSerializableExtra(Constants.ORDER);
		pos = model.current_pos;
		// The error views are set up before initData, which can show the no-network view straight
		// away.
		initViewError(this);
		initData();

	}

	@Override
	protected void initListener() {
		error_framLayout.setOnClickListener(this);
		tv_orderdetail_go_pay.setOnClickListener(this);
		tv_orderdetail_del.setOnClickListener(this);
		// The delete button's id is replaced with action code 5 so onClick reaches case 5 instead
		// of a layout id.
		tv_orderdetail_del.setId(5);
		tv_orderdetail_remind.setOnClickListener(this);
		tv_orderdetail_complain.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Ids 1 to 6 are action codes set at runtime on the action button (5 on the delete
		// button), not layout ids; the last three cases are layout ids.
		switch (v.getId()) {
		case 1:// 取消订单
			// The request code equals the action code, and 8 is the result code onActivityResult
			// waits for before sending the request.
			AppUtil.common_forResult_intent(this, Integer.valueOf(8), "确定取消订单？", 1);
			break;
		case 2:// 提醒卖家发货
			if (LUtils.isNetworkConnected(this)) {
				showDialog(null);
				pData.commonRequest(this, 2, ParamUtils.submit_notice_merchant(model.temai_order_id));
			} else {
				commMessageShow(this, 1, Constants.NET_ERROR);
			}

			break;
		case 3:// 确认收货
			AppUtil.common_forResult_intent(this, Integer.valueOf(8), "确定已签收商品？", 3);
			break;
		case 4:// 申请售后
			if (LUtils.isNetworkConnected(this)) {
				showDialog(null);
				pData.commonRequest(this, 4, ParamUtils.submit_apply_service(model.temai_order_id));
			} else {
				commMessageShow(this, 1, Constants.NET_ERROR);
			}

			break;
		case 5:// 删除订单
			AppUtil.common_forResult_intent(this, Integer.valueOf(8), "确定删除订单？", 5);
			break;
		case 6:// 取消售后
			AppUtil.common_forResult_intent(this, Integer.valueOf(8), "确定取消售后？", 6);
			break;
		case R.id.home_error_frameLayout:// 出错重新加载
			initData();
			break;
		case R.id.tv_orderdetail_complain://投诉
			AppUtil.common_start_intent(this, Integer.valueOf(7), "示例商城官方投诉电话");
			break;
		case R.id.tv_orderdetail_go_pay:// 网络付款   
			intent = new Intent(this,UserCenterOrderPayActivity.class);
			intent.putExtra("temai_order_id", model.temai_order_id);
			// Registers this screen in AppUtil.activities, when that list exists, before opening
			// the payment page.
			if(AppUtil.activities!=null) AppUtil.activities.add(this);
			break;
		default:
			break;
		}
		
		
	
		if (intent != null)
			startActivity(intent);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 8, the value passed to common_forResult_intent, sends a request; any
		// other result does nothing.
		if (resultCode == 8 && model != null) {
			if (LUtils.isNetworkConnected(this)) {
				showDialog(null);
				// The request code doubles as the request tag, so handleData parses the reply in
				// the same-numbered case.
				switch (requestCode) {// 确定网络请求
				case 1:// 取消订单
					pData.commonRequest(this, 1, ParamUtils.submit_cancel_order(model.temai_order_id));
					break;
				case 3:// 确认收货（已完成）
					pData.commonRequest(this, 3, ParamUtils.submit_confirm_receive(model.temai_order_id));

					break;

				case 5:// 删除订单
					pData.commonRequest(this, 5, ParamUtils.submit_move_recyclebin(model.temai_order_id));
					break;
				case 6:// 取消售后
					pData.commonRequest(this, 6, ParamUtils.submit_cancel_service(model.temai_order_id));
					break;
				default:
					break;
				}
			} else {
				commMessageShow(this, 1, Constants.NET_ERROR);
			}

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtil.removeActivity(this);
	}

	/**
	 * Starts the tag-0 detail load and hides the data area until it succeeds; when offline it
	 * shows the no-network view and sends nothing. Tapping the error frame calls this again.
	 */
	private void initData() {
		if (LUtils.isNetworkConnected(this)) {
			isInitHttpRequest = true;
			showLoadingView();
			showDialog(null);
			rl_all_data.setVisibility(8);
			pData.commonRequest(this, 0, ParamUtils.get_order_info(model.temai_order_id));
		} else {
			showNoNetWorkView();
		}

	}

	@Override
	public void handleData(int tag, String jsonResult) {
		dismissDialog();
		// Only the first reply after initData clears the loading and error views, because action
		// replies arrive with the flag already false.
		if(isInitHttpRequest){
			isInitHttpRequest=false;
			goneAllView();
		}
		switch (tag) {
		case 0:// 订单详情数据
			try {
				CommonBean<OrderModel> commonBean = JSON.parseObject(jsonResult,
						new TypeReference<CommonBean<OrderModel>>() {
				});
				if (commonBean == null) {
					// A null parse result returns with the data area still hidden.
					return;
				}
				if (commonBean.err_code == 0) {
					// A missing order or a missing sub_list counts as no data, so setOrderInfo can
					// rely on sub_list being present.
					if (commonBean.data == null || commonBean.data.sub_list==null) {
						showNoDataView();
						return;
					}
					rl_all_data.setVisibility(0);
					setOrderInfo(commonBean);
				} else {
					commMessageShow(this, commonBean.err_code, commonBean.message);
					showNoDataView();
				}
			} catch (Exception e) {
				// Any exception from parsing or from setOrderInfo ends here and shows the
				// data-error message.
				commMessageShow(this, 1, getResources().getString(R.string.error_data));
			}
			break;
		case 1:// 取消订单

			try {
				BaseResultBean baseResultBean = JSON.parseObject(jsonResult, BaseResultBean.class);
				if (baseResultBean == null) {
					return;
				}
				if (baseResultBean.err_code == 0) {
					// After telling the list screen, the views are set to the same layout
					// setOrderInfo uses for status 5: only the delete button stays visible.
					comm_success(jsonResult, 1, "取消订单成功");
					tv_order_detail_status.setText("交易关闭");
					tv_remain_time_text.setVisibility(8);
					tv_orderdetail_remind.setVisibility(8);
					tv_orderdetail_go_pay.setVisibility(8);
					tv_orderdetail_complain.setVisibility(8);
					tv_orderdetail_del.setVisibility(0);
				} else {
					commMessageShow(this, baseResultBean.err_code, baseResultBean.message);
				}

			} catch (Exception e) {
				commMessageShow(this, 1, getResources().getString(R.string.error_data));
			}
			break;
		case 2:// 提醒卖家发货 

			try {
				BaseResultBean baseResultBean = JSON.parseObject(jsonResult, BaseResultBean.class);
				if (baseResultBean == null) {
					return;
				}
				if (baseResultBean.err_code == 0) {
					commMessageShow(this, 0, "提醒卖家发货成功！");
				} else {
					commMessageShow(this, baseResultBean.err_code, baseResultBean.message);
				}

			} catch (Exception e) {
				commMessageShow(this, 1, getResources().getString(R.string.error_data));
			}
			break;
		case 3:// 确认收货
			try {
				BaseResultBean baseResultBean = JSON.parseObject(jsonResult, BaseResultBean.class);
				if (baseResultBean == null) {
					return;
				}
				if (baseResultBean.err_code == 0) {
					// The view state now matches status 4 in setOrderInfo: the action button
					// becomes code 4 (after-sales) and delete is shown.
					comm_success(jsonResult,3, "确认收货成功！");
					tv_order_detail_status.setText("已完成");
					tv_remain_time_text.setVisibility(8);
					tv_orderdetail_remind.setVisibility(View.VISIBLE);
					tv_orderdetail_remind.setId(4);
					tv_orderdetail_remind.setText("申请售后");
					tv_orderdetail_del.setVisibility(View.VISIBLE);
				} else {
					commMessageShow(this, baseResultBean.err_code, baseResultBean.message);
				}

			} catch (Exception e) {
				commMessageShow(this, 1, getResources().getString(R.string.error_data));
			}
			break;
		case 4:// 申请售后
			try {
				BaseResultBean baseResultBean = JSON.parseObject(jsonResult, BaseResultBean.class);
				if (baseResultBean == null) {
					return;
				}
				if (baseResultBean.err_code == 0) {
					// The view state now matches status 6: the action button becomes code 6
					// (cancel after-sales), delete is hidden and complain is shown.
					comm_success(jsonResult,4, "申请售后成功");
					tv_order_detail_status.setText("售后中");
					tv_remain_time_text.setVisibility(8);
					tv_orderdetail_remind.setVisibility(View.VISIBLE);
					tv_orderdetail_remind.setId(6);
					tv_orderdetail_remind.setText("取消售后");
					tv_orderdetail_del.setVisibility(View.GONE);
					tv_orderdetail_complain.setVisibility(View.VISIBLE);
				} else {
					commMessageShow(this, baseResultBean.err_code, baseResultBean.message);
				}

			} catch (Exception e) {
				commMessageShow(this, 1, getResources().getString(R.string.error_data));
			}
			break;
		case 5:// 删除订单
			try {
				BaseResultBean baseResultBean = JSON.parseObject(jsonResult, BaseResultBean.class);
				if (baseResultBean == null) {
					return;
				}
				if (baseResultBean.err_code == 0) {
					comm_success(jsonResult,5,"删除订单成功");
					// The order no longer exists, so the screen closes after the list has been
					// notified.
					finish();
				} else {
					commMessageShow(this, baseResultBean.err_code, baseResultBean.message);
				}

			} catch (Exception e) {
				commMessageShow(this, 1, getResources().getString(R.string.error_data));
			}
			break;
		case 6:// 取消售后
			try {
				BaseResultBean baseResultBean = JSON.parseObject(jsonResult, BaseResultBean.class);
				if (baseResultBean == null) {
					return;
				}
				if (baseResultBean.err_code == 0) {
					comm_success(jsonResult,6," 取消申请售后成功");
					// Returns to the status-4 layout: complain is hidden and the action button is
					// code 4 again.
					tv_order_detail_status.setText("已完成");
					tv_remain_time_text.setVisibility(8);
					tv_orderdetail_complain.setVisibility(8);
					tv_orderdetail_remind.setVisibility(View.VISIBLE);
					tv_orderdetail_remind.setId(4);
					tv_orderdetail_remind.setText("申请售后");
					tv_orderdetail_del.setVisibility(View.VISIBLE);

				} else {
					commMessageShow(this, baseResultBean.err_code, baseResultBean.message);
				}

			} catch (Exception e) {
				commMessageShow(this, 1, getResources().getString(R.string.error_data));
			}
			break;

		default:
			break;
		}

	}

	/**请求网络成功*/
	private void comm_success(String jsonResult,int tag,String message){
		if(UserCenterMyOrderActivity.handler!=null){
			Message msg = new Message();
			msg.what = 0;
			msg.arg1 = pos;
			msg.arg2=tag;
			Bundle data = new Bundle();
			data.putString("json", jsonResult);
			msg.setData(data);
			UserCenterMyOrderActivity.handler.sendMessage(msg);
		}
		commMessageShow(this, 0,message);
	}
	
	private void setOrderInfo(CommonBean<OrderModel> commonBean) {
		// The server copy replaces the intent model; pos keeps the value read from the intent.
		model=commonBean.data;
		setOrderAdressInfo();
		

		// Always shows two decimals, e.g. 12.5 is displayed as ￥12.50.
		tv_order_total_price.setText("￥" + String.format("%.2f", Double.valueOf(model.total_money)));
		setOrderHeadInfo();
		setOrderLog();
		if(model.sub_list!=null){
			UserShopSubOrderAdapter subOrderAdapter = new UserShopSubOrderAdapter(this,model.sub_list,model,1);
			lv_sub_order_list.setAdapter(subOrderAdapter);
			AppUtil.setListViewHeight(lv_sub_order_list);
		}
	
		// Every button is reset to its default visibility and colour before the status branch, so
		// a reload does not keep state left by an earlier action.
		ll_orderdetail_button.setVisibility(View.VISIBLE);
		tv_orderdetail_remind.setVisibility(View.VISIBLE);
		tv_orderdetail_go_pay.setVisibility(View.GONE);
		tv_orderdetail_del.setVisibility(View.GONE);
		tv_orderdetail_complain.setVisibility(View.GONE);
		
		tv_orderdetail_remind.setBackgroundResource(R.drawable.common_bt_stroke_40454c);
		tv_orderdetail_remind.setTextColor(App.com_40454c);
		// 订单状态 1待付款 2待发货 3已发货 4已完成 5交易关闭 6 申请售后
		if(model.order_status == 1){
			tv_orderdetail_remind.setId(1); 
			tv_orderdetail_remind.setText("取消订单");
			tv_orderdetail_go_pay.setVisibility(View.VISIBLE);
		}else if(model.order_status == 2){
			tv_orderdetail_remind.setId(2); 
			tv_orderdetail_remind.setText("提醒发货");
			tv_orderdetail_remind.setBackgroundResource(R.drawable.common_bt_stroke_c11920);
			tv_orderdetail_remind.setTextColor(App.com_c11920);
		}else if(model.order_status == 3){
			tv_orderdetail_remind.setId(3); 
			tv_orderdetail_remind.setText("确认收货");
			tv_orderdetail_remind.setBackgroundResource(R.drawable.common_bt_stroke_c11920);
			tv_orderdetail_remind.setTextColor(App.com_c11920);
		}else if(model.order_status == 4){
			tv_orderdetail_remind.setId(4); 
			tv_orderdetail_remind.setText("申请售后");
			tv_orderdetail_del.setVisibility(View.VISIBLE);
		}else if(model.order_status == 5){ 
			// A closed order has no action, so only the delete button remains.
			tv_orderdetail_remind.setVisibility(View.GONE);
			tv_orderdetail_del.setVisibility(View.VISIBLE);
		}else if(model.order_status == 6){ 
			tv_orderdetail_remind.setId(6); 
			tv_orderdetail_remind.setText("取消售后");
			tv_orderdetail_complain.setVisibility(View.VISIBLE);
		}
		
		
	}

	private void setOrderLog() {
		// Clears the old text first. Each entry ends with a newline, so ["a","b"] becomes
		// "a\nb\n".
		tv_order_log.setText(null); 
		if(model.order_log!=null&&model.order_log.length>=1){
			tv_order_log.setVisibility(View.VISIBLE);
			String order_log="";
			for (int i=0;i<model.order_log.length;i++) {
				order_log+=model.order_log[i]+"\n";
			}
			tv_order_log.setText(order_log);
		}
		
	}

	private void setOrderHeadInfo() {
		tv_order_detail_status.setText(model.order_status_text);
		// The countdown text is hidden when null or empty.
		if(!TextUtils.isEmpty(model.remain_time_text)){
			tv_remain_time_text.setVisibility(View.VISIBLE);
			tv_remain_time_text.setText(model.remain_time_text);
		}else{
			tv_remain_time_text.setVisibility(View.GONE);
		}
	}

	private void setOrderAdressInfo() {
		tv_order_buyer_name.setText("收货人：" + model.buyer_name);
		tv_order_buyer_tel.setText(model.buyer_telphone);
		// Area and address are joined with no separator.
		tv_order_buyer_address.setText("收货地址：" + model.buyer_area + model.buyer_address);
	}

	@Override
	public void handleErrorMessage(int tag, String message) {
		dismissDialog();
		if(isInitHttpRequest){
			isInitHttpRequest=false;
			showErrorView();
		}
		commMessageShow(this, 1, getResources().getString(R.string.error_nonet));
	}

	@Override
	public void updateCurrentViewSurface(Object tagObject, Object dataObject) {
		Intent intent=null;
		if(tagObject!=null&&tagObject instanceof Integer){
			int viewId=(Integer)tagObject;
			switch (viewId) {
			case R.id.rl_sub_order_item:
				if(dataObject!=null&&dataObject instanceof GoodModel){
					GoodModel good=(GoodModel) dataObject;
					intent = new Intent(this,ProductDetailActivity.class);
					intent.putExtra("product_id", good.product_id);
					// Registers this screen with AppUtil before the product page opens; onDestroy
					// removes it again.
					AppUtil.addActivity(this);
				}
				break;

			default:
				break;
			}
		}
		if(intent!=null) startActivity(intent);

		
	}

}
