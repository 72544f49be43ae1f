/*
 * Shows the user's paged order list, filtered by status tabs, and runs actions on single orders:
 * cancel, remind the seller, confirm receipt, apply for or cancel after-sales, and move to the
 * recycle bin. Every reply arrives in handleData with a tag, which updateData switches on: 0 is
 * the list load and 1–6 are the actions. Paging state is shared through page, type, current_type
 * and isLoadMore. updateCurrentViewSurface records the tapped row in pos and model, and
 * onActivityResult uses model to send the request once a confirmation screen returns result code
 * 8. A static handler lets other code feed a JSON reply for a given row and tag into updateData.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.app.core.configuration.Constants;
import com.app.core.configuration.ParamUtils;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.adapter.UserShopOrderAdapter;
import com.welnevan.hg.bean.BaseResultBean;
import com.welnevan.hg.bean.CommonBean;
import com.welnevan.hg.eventbus.RefreshUserCenter;
import com.welnevan.hg.interfaces.AdapterUdapterViewInterface;
import com.welnevan.hg.model.usercenter.OrderListModel;
import com.welnevan.hg.model.usercenter.OrderModel;
import com.welnevan.hg.utils.AppUtil;
import com.welnevan.hg.utils.LUtils;
import com.welnevan.hg.view.CustomListView;

import de.greenrobot.event.EventBus;

public class UserCenterMyOrderActivity extends BaseActivity implements View.OnClickListener, AdapterUdapterViewInterface {
	/************************** variable / object define***********************/
    //orderlistview
    private CustomListView lv_shop_order;
    //userorder adapter
    private UserShopOrderAdapter orderadapter;;
    //orderitem model
    private OrderModel model= null;
    //初始化进入界面,进行请求操作
    private boolean isInitHttpRequest;
    //page
	private int page=1;
	//type
	private String type="all";
	//current_type
	private String current_type="0";
	//pos
	private int pos;
	//isLoad
	private boolean isLoadMore;
	
	//order filter tabs
	private TextView tv_wait_receive_order,tv_service_order,tv_finished_order,tv_wait_send_out_order,tv_wait_pay_order,tv_all_order;
	
	/************************** variable / object define***********************/
    @Override
    protected int getContentViewResourceId() {
        // The content view also holds rl_all_data and the error views that initViewError wires up.
        return R.layout.activity_shop_order;
    }

    @Override
    protected void initView() {
        setHead(getResources().getString(R.string.myorder), App.com_40454c);
        setHeadBack(R.drawable.img_back_arrow);
        
        lv_shop_order = (CustomListView) finder.find(R.id.lv_shop_order);
        rl_all_data = (RelativeLayout) finder.find(R.id.rl_all_data);
        
        tv_all_order=(TextView)finder.find(R.id.tv_all_order);
        tv_wait_pay_order=(TextView)finder.find(R.id.tv_wait_pay_order);
        tv_wait_send_out_order=(TextView)finder.find(R.id.tv_wait_send_out_order);
        tv_wait_receive_order=(TextView)finder.find(R.id.tv_wait_receive_order);
        tv_finished_order=(TextView)finder.find(R.id.tv_finished_order);
        tv_service_order=(TextView)finder.find(R.id.tv_service_order);
        
        //加载错误页面
        initViewError(this);

        // The first load runs from initView with the defaults, which are page 1 and type "all".
        initData();
    }

    @Override
    protected void initListener() {
    	error_framLayout.setOnClickListener(this);
    	tv_wait_receive_order.setOnClickListener(this);
    	tv_service_order.setOnClickListener(this);
    	tv_finished_order.setOnClickListener(this);
    	tv_wait_send_out_order.setOnClickListener(this);
    	tv_wait_pay_order.setOnClickListener(this);
    	tv_all_order.setOnClickListener(this);
    	
         //刷新
         btn_refresh.setOnClickListener(this);
		 // A pull-to-refresh resets isLoadMore and page so that updateData replaces the adapter
		 // instead of appending to it.
		 lv_shop_order.setOnRefreshListener(new CustomListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (LUtils.isNetworkConnected(UserCenterMyOrderActivity.this)) {
					//刷新
					isLoadMore = false;
				    page=1;
					pData.commonRequest(UserCenterMyOrderActivity.this, 0,ParamUtils.get_order_list(page,Constants.PAGE_COUNT,type));
				} else {
					commMessageShow(UserCenterMyOrderActivity.this,
							0, Constants.NET_ERROR);
				}
			}
		});
		 
		lv_shop_order.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

				@Override
				public void onLoadMore() {
					if (LUtils.isNetworkConnected(UserCenterMyOrderActivity.this)) {
						isLoadMore=true;
						// The page is advanced before the request is sent; handleErrorMessage
						// steps it back if the request fails.
						page++;
						pData.commonRequest(UserCenterMyOrderActivity.this, 0,ParamUtils.get_order_list(page,Constants.PAGE_COUNT,type));
					} else {
						commMessageShow(UserCenterMyOrderActivity.this,
								0, Constants.NET_ERROR);
					}
				}
			});

    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 网络错误
		case R.id.home_error_frameLayout:
		case R.id.btn_refresh:
			// current_type is set to a value no filter uses, so the check below always passes and
			// initData reloads the current type at the current page.
			current_type = "0";
			if (!current_type.equals(type)) {
				initData();
			}
			break;
		case R.id.tv_all_order:
			// Each tab sets its filter and reloads only when that filter differs from the one last
			// loaded. Tapping the tab that is already active does nothing.
			setParam("all");
			if (!current_type.equals(type)) {
				initData();
				setButTextColor(tv_all_order);
			}
			break;
		case R.id.tv_wait_pay_order:
			setParam("notpay");
			if (!current_type.equals(type)) {
				initData();
				setButTextColor(tv_wait_pay_order);
			}
			break;
		case R.id.tv_wait_send_out_order:
			setParam("notsend");
			if (!current_type.equals(type)) {
				initData();
				setButTextColor(tv_wait_send_out_order);
			}
			break;
		case R.id.tv_wait_receive_order:
			setParam("notconfirm");
			if (!current_type.equals(type)) {
				initData();
				setButTextColor(tv_wait_receive_order);
			}
			break;
		case R.id.tv_finished_order:
			setParam("finished");
			if (!current_type.equals(type)) {
				initData();
				setButTextColor(tv_finished_order);
			}
			break;			
		case R.id.tv_service_order:
			setParam("service");
			if (!current_type.equals(type)) {
				initData();
				setButTextColor(tv_service_order);
			}
			break;
		}
	}
	
	/**
	 * Paging resets only when the filter changes. Re-selecting the current filter leaves page and
	 * isLoadMore as they are.
	 */
	private void setParam(String newType){
		type=newType;
		if (!current_type.equals(newType)) {
			page=1;
			isLoadMore=false;
		}
	}
	
	/**
	 * Clears the text colour and background of all six tabs first, then highlights only the chosen
	 * tab, so exactly one tab looks selected.
	 */
	private void setButTextColor(TextView tv){
        tv_all_order.setTextColor(getResources().getColor(R.color.common_40454c));
        tv_wait_pay_order.setTextColor(getResources().getColor(R.color.common_40454c));
        tv_wait_send_out_order.setTextColor(getResources().getColor(R.color.common_40454c));
        tv_wait_receive_order.setTextColor(getResources().getColor(R.color.common_40454c));
        tv_finished_order.setTextColor(getResources().getColor(R.color.common_40454c));
        tv_service_order.setTextColor(getResources().getColor(R.color.common_40454c));
        
        tv_all_order.setBackground(null);
        tv_wait_pay_order.setBackground(null);
        tv_wait_send_out_order.setBackground(null);
        tv_wait_receive_order.setBackground(null);
        tv_finished_order.setBackground(null);
        tv_service_order.setBackground(null);

        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setBackgroundResource(R.color.common_c11920);
	}
	 
    //加载数据
    private void initData() {
    	// Marks this as the blocking load, so the reply or the error replaces the loading view.
    	isInitHttpRequest=true;
        // 加载数据
        showLoadingView();
        lv_shop_order.setVisibility(View.GONE);
        //请求数据
        pData.commonRequest(this, 0,ParamUtils.get_order_list(page,Constants.PAGE_COUNT,type));
        // Records which filter was requested. onClick compares against this value, and
        // set_nodata_view uses it to pick the empty message.
        current_type=type;
    }

	@Override
	public void handleData(int tag, String jsonResult) {
		dismissDialog();
		// Both the refresh header and the load-more footer are completed, whichever one started
		// the request, and so are action replies.
		lv_shop_order.onRefreshComplete();
		lv_shop_order.onLoadMoreComplete();
		if(isInitHttpRequest){
    		isInitHttpRequest=false;
    		goneAllView();
    	}		
	    // Any exception thrown by updateData is reported as the generic data-error message instead
	    // of propagating.
	    try {			
			//更新
			updateData(tag, jsonResult);
		} catch (Exception e) {
			commMessageShow(UserCenterMyOrderActivity.this,1,
							getResources().getString(R.string.error_data));
		}
	}

	private void updateData(int tag, String jsonResult) {
		switch (tag) {
		case 0:
			CommonBean<OrderListModel> cwp_Model = JSON.parseObject(jsonResult,
					new TypeReference<CommonBean<OrderListModel>>() {
					});
			if (cwp_Model != null) {
				if (cwp_Model.err_code == 0) {
					if (cwp_Model.data != null) {
						if (cwp_Model.data.list == null
								|| cwp_Model.data.list.size() < 1) {
							// An empty page during load more leaves the existing rows in place. An
							// empty first page shows the empty view and installs an adapter for
							// the empty result, so the total_count check below reads it and not
							// the rows of the previous filter.
							if (!isLoadMore) { // 显示空页面
								set_nodata_view();
								orderadapter = new UserShopOrderAdapter(UserCenterMyOrderActivity.this,cwp_Model.data.list);
								lv_shop_order.setAdapter(orderadapter);
							}
						}else{
							  lv_shop_order.setVisibility(View.VISIBLE); 
							  // Appends only for a load-more page beyond the first; any other
							  // reply replaces the adapter.
							  if(isLoadMore && page>1){
								  orderadapter.AddDataList(cwp_Model.data.list);
							  }else{
								  orderadapter = new UserShopOrderAdapter(UserCenterMyOrderActivity.this,cwp_Model.data.list);
								  lv_shop_order.setAdapter(orderadapter);
							  }							
						}
						
						// If total_count is 25 and the adapter holds 20 rows, load more stays
						// enabled. After the next page the adapter holds 25, and 25 <= 25 disables
						// load more and hides the footer.
						if (cwp_Model.data.total_count <= orderadapter.GetDataList().size()) {
							 lv_shop_order.setCanLoadMore(false);
							 lv_shop_order.hiddFooterView();
							} else {
							 lv_shop_order.setCanLoadMore(true);
						}
					} else {
						set_nodata_view();
					}
				} else {
					// 显示错误信息
					commMessageShow(UserCenterMyOrderActivity.this,	cwp_Model.err_code, cwp_Model.message);
					set_nodata_view();
				}
			}
			// Runs after every list reply so the next reply defaults to replacing the list.
			isLoadMore=false;
			break;
		// A successful cancel updates only the local row at pos, without reloading the list. The
		// bounds check skips the update when pos is -1.
		case 1:
			BaseResultBean cancelModel = JSON.parseObject(jsonResult,
					BaseResultBean.class);
			if (cancelModel != null) {
				if (cancelModel.err_code == 0) {
					if (pos < orderadapter.GetDataList().size()
							&& pos >= 0) {
						orderadapter.GetDataList().get(pos).order_status = 5;
						orderadapter.GetDataList().get(pos).order_status_text = "已取消";
						orderadapter.notifyDataSetChanged();
					}
				} else {
					commMessageShow(UserCenterMyOrderActivity.this,
							cancelModel.err_code, cancelModel.message);
				}
			}
			break;
		case 2:
			// The seller reminder shows a message only; no row changes.
			BaseResultBean notice_Model = JSON.parseObject(jsonResult,
					BaseResultBean.class);
			if (notice_Model != null) {
				commMessageShow(UserCenterMyOrderActivity.this,
						notice_Model.err_code, notice_Model.err_code == 0 ? "提醒卖家发货成功！" : notice_Model.message);
			}
			break;
		// Confirming receipt marks the row finished and allows it into the recycle bin. It also
		// posts RefreshUserCenter on EventBus so subscribers elsewhere can refresh.
		case 3:
			BaseResultBean confirm_Model = JSON.parseObject(jsonResult,
					BaseResultBean.class);
			if (confirm_Model != null) {
				if (confirm_Model.err_code == 0) {
					if (pos < orderadapter.GetDataList().size()
							&& pos >= 0) {
						orderadapter.GetDataList().get(pos).order_status = 4;
						orderadapter.GetDataList().get(pos).order_status_text = "已完成";
						// 设置可移入回收站
						orderadapter.GetDataList().get(pos).is_can_recyclebin = 1;
						orderadapter.notifyDataSetChanged();
					}
					commMessageShow(UserCenterMyOrderActivity.this,
							confirm_Model.err_code, "确认收货成功！");
					//刷新个人中心 ，刷新标记
					EventBus.getDefault().post(new RefreshUserCenter(1));
				} else {
					commMessageShow(UserCenterMyOrderActivity.this,
							confirm_Model.err_code, confirm_Model.message);
				}
			}
			break;
		case 4:
			BaseResultBean applyService_Model = JSON.parseObject(jsonResult,
					BaseResultBean.class);
			if (applyService_Model != null) {
				if (applyService_Model.err_code == 0) {
					if (pos < orderadapter.GetDataList().size()
							&& pos >= 0) {
						// While after-sales is active the row may not be moved to the recycle bin.
						orderadapter.GetDataList().get(pos).order_status = 6;
						orderadapter.GetDataList().get(pos).order_status_text = "售后中";
						orderadapter.GetDataList().get(pos).is_can_recyclebin = 0;
						orderadapter.notifyDataSetChanged();
					}
					commMessageShow(UserCenterMyOrderActivity.this, 0, "申请售后成功");
				} else {
					commMessageShow(UserCenterMyOrderActivity.this,
							applyService_Model.err_code, applyService_Model.message);
				}
			}
			break;
		case 5:
			BaseResultBean moveBin_Model = JSON.parseObject(jsonResult,
					BaseResultBean.class);
			if (moveBin_Model != null) {
				if (moveBin_Model.err_code == 0) {
					if (pos < orderadapter.GetDataList().size()
							&& pos >= 0) {
						// The row is removed locally. When the last row goes, the list is hidden
						// and the empty view is shown.
						orderadapter.GetDataList().remove(pos);
						orderadapter.notifyDataSetChanged();
					}
					if (orderadapter.GetDataList().size() <= 0) {
						lv_shop_order.setVisibility(View.GONE);
						set_nodata_view();
					}
				} else {
					commMessageShow(UserCenterMyOrderActivity.this,
							moveBin_Model.err_code, moveBin_Model.message);
				}
			}
			break;
		case 6:
			BaseResultBean canelService_Model = JSON.parseObject(jsonResult,
					BaseResultBean.class);
			if (canelService_Model != null) {
				if (canelService_Model.err_code == 0) {
					if (pos < orderadapter.GetDataList().size()
							&& pos >= 0) {
						// Cancelling after-sales returns the row to status 4 and allows the
						// recycle bin again, the same state as after confirming receipt.
						orderadapter.GetDataList().get(pos).order_status = 4;
						orderadapter.GetDataList().get(pos).order_status_text = "已完成";
						orderadapter.GetDataList().get(pos).is_can_recyclebin = 1;
						orderadapter.notifyDataSetChanged();
					}
					commMessageShow(UserCenterMyOrderActivity.this, 0, "取消申请售后成功");
				} else {
					commMessageShow(UserCenterMyOrderActivity.this,
							canelService_Model.err_code, canelService_Model.message);
				}
			}
			break;
		}
	}

	private void set_nodata_view() {
		// The empty message depends on the last requested filter, "all" or any other.
		if (TextUtils.equals(current_type, "all")){  
		    showNoDataView("还没有下订单哦");
		}else{
			showNoDataView("没有发现订单");
		}
	}
	
	@Override
	public void handleErrorMessage(int tag, String message) {
		dismissDialog();
		// The error view is shown only for a failed initData load. Refresh failures just dismiss
		// the dialog, and a failed load more also steps the page number back.
		if(isInitHttpRequest){
			showErrorView();
   		    isInitHttpRequest=false;
    	}		
		if(tag==0 && isLoadMore){
			page--;
			isLoadMore=false;
		}
	}

	/**
	 * The adapter calls this with a view id or action number, plus either a row index or the
	 * OrderModel itself. pos is reset to -1 on every call, so when an OrderModel is passed, later
	 * row updates in updateData skip the list.
	 */
	@Override
	public void updateCurrentViewSurface(Object actionCode, Object extra) {
		Intent intent = null;
		pos=-1;
		if (actionCode != null && actionCode instanceof Integer) {
			int action = ((Integer) actionCode).intValue();
			
			// 内部直接点击
			model=null;
			if (extra != null && extra instanceof Integer) {
				pos = ((Integer) extra).intValue();
				if (pos < orderadapter.GetDataList().size() && pos >= 0) {
					model=orderadapter.GetDataList().get(pos);
				}
			} else if (extra != null && extra instanceof OrderModel) {
				// 订单详情
				model = (OrderModel) extra;
			}
			// View ids open a screen directly. Actions 2 and 4 send their request at once, while
			// 1, 3, 5 and 6 open a confirmation screen. In every case the action number also
			// serves as the request code and as the handleData tag.
			if(model!=null){
				switch (action) {
				case R.id.rl_sub_order_item:
					intent = new Intent(UserCenterMyOrderActivity.this,UserCenterOrderDetailsActivity.class);
				    intent.putExtra(Constants.ORDER,model);
				    // Registers this activity with AppUtil; onDestroy calls AppUtil.clearActivity.
				    AppUtil.addActivity(this);
				    break;
				case R.id.tv_order_go_pay:
					intent = new Intent(UserCenterMyOrderActivity.this,UserCenterOrderPayActivity.class);
					intent.putExtra("temai_order_id", model.temai_order_id);
					break;
				case 1:
					AppUtil.common_forResult_intent(this, Integer.valueOf(8), "确定取消订单？",1);
					break;
				case 2:
					if (LUtils.isNetworkConnected(UserCenterMyOrderActivity.this)) {
						showDialog(null);
						pData.commonRequest(UserCenterMyOrderActivity.this,	2,ParamUtils.submit_notice_merchant(model.temai_order_id));
					} else {
						commMessageShow(UserCenterMyOrderActivity.this,
								1, Constants.NET_ERROR);
					}
					break;
				case 3:
					AppUtil.common_forResult_intent(this, Integer.valueOf(8), "确定已签收商品？",3);
					break;

				case 4:
					if (LUtils.isNetworkConnected(UserCenterMyOrderActivity.this)) {
						showDialog(null);
						pData.commonRequest(UserCenterMyOrderActivity.this,	4,ParamUtils.submit_apply_service(model.temai_order_id));
					} else {
						commMessageShow(UserCenterMyOrderActivity.this,1, Constants.NET_ERROR);
					}

					break;
				case 5:
					AppUtil.common_forResult_intent(this, Integer.valueOf(8), "确定删除订单？",5);
					break;
				case 6:
					AppUtil.common_forResult_intent(this, Integer.valueOf(8), "确定取消售后？",6);
					break;
				}
			}else{
				// Without a resolved order, only the complaint action is handled.
				switch (action) {
				case R.id.tv_order_complain:
					AppUtil.common_start_intent(this, Integer.valueOf(7), "汇购官方投诉电话");
					break;
				}				
			}
		}
		if(intent!=null){
			startActivity(intent);
		}
	}

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// The static handler is an anonymous inner class that holds this activity. Clearing it
    	// drops that reference after destroy.
    	handler = null;
		AppUtil.clearActivity();
    }
	/*********************** handler message ****************************/
	public static Handler handler;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//确认对话框返回后提交对应请求
		if(resultCode==8 && model!=null){
			if (LUtils.isNetworkConnected(UserCenterMyOrderActivity.this)) {
				showDialog(null);
				switch (requestCode) {
				case 1:
					pData.commonRequest(UserCenterMyOrderActivity.this,1,ParamUtils.submit_cancel_order(model.temai_order_id));
					break;
				case 3:
					pData.commonRequest(UserCenterMyOrderActivity.this,3,ParamUtils.submit_confirm_receive(model.temai_order_id));
					break;
				case 5:
					pData.commonRequest(UserCenterMyOrderActivity.this,5,ParamUtils.submit_move_recyclebin(model.temai_order_id));
					break;
				case 6:
					pData.commonRequest(UserCenterMyOrderActivity.this,6,ParamUtils.submit_cancel_service(model.temai_order_id));
					break;
				}	
			} else {
				commMessageShow(UserCenterMyOrderActivity.this, 1, Constants.NET_ERROR);
			}
		}
	}
	
	@Override
	protected void initUtils() {
		// For what 0, pos is taken from arg1 before updateData runs, so the row-updating branches
		// target that row. arg2 is the tag and the reply comes from the bundle key "json". This
		// path skips handleData, so it neither dismisses the dialog nor catches exceptions.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					pos = msg.arg1;
					int tag = msg.arg2;
					Bundle bundle = msg.getData();
					String json_str = (String) bundle.get("json");
					updateData(tag, json_str);
					break;
				}
			}
		};
	}
}
