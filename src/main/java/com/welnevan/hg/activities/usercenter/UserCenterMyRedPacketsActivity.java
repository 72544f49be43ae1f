/*
 * Shows a paged list of red-packet records or dividend records. The "with_type" extra picks the
 * list: type 1 uses action "get_my_red", type 2 uses "get_my_fenhong". Every load sends a tag 0
 * request with the current page and action. Loads come from the first display, pull-to-refresh,
 * load-more, resume while App.data_change is set, and return from the withdraw screen. handleData
 * passes the response to setRedPacketsData, which replaces or appends the adapter's rows. The
 * fields page and isLoadMore are shared: load-more raises page before sending, and a failed
 * load-more lowers it again. Withdraw-button taps inside the list come back through
 * updateCurrentViewSurface.
 */
package com.welnevan.hg.activities.usercenter;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.app.core.configuration.Constants;
import com.app.core.configuration.ParamUtils;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.BaseActivity;
import com.welnevan.hg.adapter.MyRedPacketsAdapter;
import com.welnevan.hg.bean.CommonBean;
import com.welnevan.hg.interfaces.AdapterUdapterViewInterface;
import com.welnevan.hg.model.usercenter.RedPacketModel;
import com.welnevan.hg.utils.LUtils;
import com.welnevan.hg.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包界面
 *
 */
public class UserCenterMyRedPacketsActivity extends BaseActivity implements View.OnClickListener, AdapterUdapterViewInterface {

	private CustomListView cl_my_redpackets;
	private int page = 1;
	private boolean isLoadMore;
	private int type;
	private MyRedPacketsAdapter myRedPacketsAdapter;
	private RedPacketModel redPacketModel;
	private String action;

	@Override
	protected int getContentViewResourceId() {
		return R.layout.activity_my_redpackets;
	}

	@Override
	protected void initUtils() {
		// Without the extra the type defaults to 1. A type other than 1 or 2 leaves action null
		// and the title unset.
		type = getIntent().getIntExtra("with_type", 1);
	}

	@Override
	protected void initView() {
		setHead(null, App.com_40454c);//title颜色
		setHeadBg(App.com_white);//title背景
		setHeadBack(R.drawable.img_back_arrow);
		cl_my_redpackets = (CustomListView) finder.find(R.id.cl_my_redpackets);
		myRedPacketsAdapter = new MyRedPacketsAdapter(this, type);
		cl_my_redpackets.setAdapter(myRedPacketsAdapter);
		// The list stays hidden until a response with non-null data makes it visible.
		cl_my_redpackets.setVisibility(View.GONE);
		initViewError(this);
		if(type==1){
			action = "get_my_red";
			text_user_public_title.setText("我的红包");
		}else if(type==2){
			action = "get_my_fenhong";
			text_user_public_title.setText("我的分红");
		}
		// Loading starts only after action is chosen above, because every request carries it.
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A non-null App.data_change reloads the list from page 1 whenever the screen resumes.
		if (App.data_change != null) {
			showDialog(null);
			page = 1;
			isLoadMore = false;
			pData.commonRequest(this, 0, ParamUtils.get_bonus_redpackets_info(page, action));
		}
	}

	private void initData() {
		showLoadingView();
		pData.commonRequest(this, 0, ParamUtils.get_bonus_redpackets_info(page, action));
	}

	@Override
	protected void initListener() {
		btn_refresh.setOnClickListener(this);
		error_framLayout.setOnClickListener(this);
		iv_comm_back.setOnClickListener(this);
		cl_my_redpackets.setCanLoadMore(true);
		cl_my_redpackets.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (LUtils.isNetworkConnected(UserCenterMyRedPacketsActivity.this)) {
					isLoadMore = false;
					page = 1;
					pData.commonRequest(UserCenterMyRedPacketsActivity.this, 0, ParamUtils.get_bonus_redpackets_info(page, action));
				} else {
					commMessageShow(UserCenterMyRedPacketsActivity.this, 0, Constants.NET_ERROR);
				}
			}
		});

		cl_my_redpackets.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				if (LUtils.isNetworkConnected(UserCenterMyRedPacketsActivity.this)) {
					// For example, page 2 becomes 3 before the request. If that request fails,
					// handleErrorMessage returns page to 2 so the next attempt asks for page 3
					// again.
					page++;
					isLoadMore = true;
					pData.commonRequest(UserCenterMyRedPacketsActivity.this, 0, ParamUtils.get_bonus_redpackets_info(page, action));
				} else {
					commMessageShow(UserCenterMyRedPacketsActivity.this, 0, Constants.NET_ERROR);
				}
			}
		});
	}

	@Override
	public void handleData(int tag, String response) {
		super.handleData(tag, response);
		dismissDialog();
		// Both list completion calls run for every response, whichever gesture started the
		// request.
		goneAllView();
		switch (tag) {
		// 获取红包信息
		case 0:
			cl_my_redpackets.onRefreshComplete();
			cl_my_redpackets.onLoadMoreComplete();
			setRedPacketsData(response);
			break;
		}
	}

	@Override
	public void handleErrorMessage(int tag, String message) {
		super.handleErrorMessage(tag, message);
		// A failed first-page load replaces the list with the error view. A failed load-more keeps
		// the rows already shown.
		if (!isLoadMore) {
			showErrorView();
		} else {
			page--;
			isLoadMore = false;
		}
	}

	private void setRedPacketsData(String jsonResult) {
		try {
			CommonBean<RedPacketModel> commonBean = JSONObject.parseObject(jsonResult, new TypeReference<CommonBean<RedPacketModel>>() {
			});
			if (commonBean != null) {
				if (commonBean.err_code == 0) {
					redPacketModel = commonBean.data;
					if (redPacketModel != null) {
						cl_my_redpackets.setVisibility(View.VISIBLE);
						List<RedPacketModel> detail_list = redPacketModel.detail_list;
						// A null list becomes an empty one, so the summary row can still be
						// inserted and paging stops.
						if (detail_list == null) {
							detail_list = new ArrayList<>();
							cl_my_redpackets.hiddFooterView(); // 如果detail_list返回null需要隐藏掉分页
						}
						if (!isLoadMore) {
							// On a first-page load the summary model itself is placed at row 0 as
							// a header, ahead of the detail records. Appended pages add only
							// detail records.
							detail_list.add(0, redPacketModel);
							myRedPacketsAdapter.setDataList(detail_list);
							cl_my_redpackets.setCanLoadMore(true);
						} else {
							myRedPacketsAdapter.addDataList(detail_list);
							// 重置分页状态
							isLoadMore = false;
						}
						// The +1 accounts for the summary row. For example, with detail_count 25,
						// the first 20 records plus the header give 21 rows and paging continues.
						// After the next page there are 26 rows, which is at least 26, so the
						// footer is hidden.
						if (redPacketModel.detail_count != null && myRedPacketsAdapter.getData().size() >= redPacketModel.detail_count + 1) {
							cl_my_redpackets.hiddFooterView();
						}
					} else {
						if (!isLoadMore) {
							cl_my_redpackets.setVisibility(View.GONE);
							showNoDataView();
						}
					}
				} else {
					if (!isLoadMore) {
						cl_my_redpackets.setVisibility(View.GONE);
						
						showNoDataView();
					}
					// The server message is shown even for a failed load-more, where the current
					// rows stay visible.
					commMessageShow(this, 0, commonBean.message);
				}
			} else {
				if (!isLoadMore) {
					cl_my_redpackets.setVisibility(View.GONE);
					showNoDataView();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			commMessageShow(this, 0, getResources().getString(R.string.error_json));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_refresh:
		case R.id.home_error_frameLayout:
			initData();
			break;
		case R.id.iv_comm_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void updateCurrentViewSurface(Object param, Object value) {
		// param is the id of the view tapped inside an adapter row, passed up through
		// AdapterUdapterViewInterface.
		if (param != null && param instanceof Integer) {
			int id = Integer.class.cast(param);
			switch (id) {
			case R.id.bt_withdraw:
				if (redPacketModel != null) {
					// The balance arrives as a string. Only a value above zero opens the withdraw
					// screen; otherwise withdraw_notice is shown.
					Double can_withdraw_money = Double.parseDouble(redPacketModel.can_withdraw_money);
					if (can_withdraw_money > 0) {
						Intent intent = new Intent(this, UserCenterWithDrawActivity.class);
						intent.putExtra("with_type", type);
						// Request code 0 is what onActivityResult checks to decide on a reload.
						startActivityForResult(intent, 0);
					} else {
						commMessageShow(this, 0, redPacketModel.withdraw_notice);
					}
				}
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 0 equals Activity.RESULT_CANCELED, so the list reloads from page 1 when
		// the withdraw screen closes without setting another result, including on back.
		if (requestCode == 0 && resultCode == 0) {
			if (LUtils.isNetworkConnected(this)) {
				showDialog(null);
				page = 1;
				pData.commonRequest(this, 0, ParamUtils.get_bonus_redpackets_info(page, action));
			} else {
				commMessageShow(this, 0, Constants.NET_ERROR);
			}
		}
	}
}
