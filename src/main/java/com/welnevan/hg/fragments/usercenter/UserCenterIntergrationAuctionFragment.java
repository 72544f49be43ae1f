/*
 * Shows the signed-in user's gift records as a paged list, requested with flag 3, and opens a
 * detail screen for a tapped row. initListener wires pull-to-refresh, load-more and row taps, then
 * starts the first load through initData. Every request uses the same tag, so every reply comes
 * back through onHttpSuccess or onHttpFailure, and parsed rows go through setRecordListData.
 * pageNo is shared by all of these paths: refresh and initData reset it to 1, load-more raises it
 * and a failure lowers it again.
 */
package com.welnevan.hg.fragments.usercenter;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.AuctionActivity;
import com.welnevan.hg.activities.IntegralAwardDetailActivity;
import com.welnevan.hg.adapter.usercenter.UserCenterIntegrationAuctionListAdapter;
import com.welnevan.hg.bean.CommonListBean;
import com.welnevan.hg.bean.integral.IntegralGoodsRecordBean;
import com.welnevan.hg.bean.user.MyIntegralGiftBean;
import com.welnevan.hg.utils.HttpConstants;
import com.welnevan.hg.utils.LUtils;
import com.welnevan.hg.view.CustomListView;

public class UserCenterIntergrationAuctionFragment extends  UserCenterIntergrationBaseFragment implements AdapterView.OnItemClickListener,View.OnClickListener {

	/**
	 * Created anew by every initData run, so a retry from the error page drops any rows loaded
	 * before.
	 */
	private UserCenterIntegrationAuctionListAdapter listAdapter;
	/**
	 * One-based page of the latest request, sent as the page parameter.
	 */
	private int pageNo = 1;
	/**
	 * Sent as the flag parameter of every list request; the award fragment sends 1 to the same
	 * request.
	 */
	private int class_id=3;

	@Override
	protected void initListener() {
		// Relies on initView in the base class having assigned these views before this runs.
		error_framLayout.setOnClickListener(this);
		customListView.setOnItemClickListener(this);

		//下拉刷新数据
		customListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageNo = 1;
				customListView.setCanLoadMore(true);
				//调用获取兑换记录列表
				getRequest(HttpConstants.TAG_MY_GIFT_LIST,"http://api.example/api/mobile/getIndexintegralorder.php",String.format("member_id=%s&flag=%d&page=%d",
						App.currentUserBean.uid, class_id,pageNo));
			}
		});

		//加载更多数据
		customListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Raised before the request so that the reply and any rollback in onHttpFailure
				// refer to the new page; e.g. from page 2 this asks for page 3.
				pageNo += 1;
				//获取更多兑换记录列表
				getRequest(HttpConstants.TAG_MY_GIFT_LIST,"http://api.example/api/mobile/getIndexintegralorder.php",String.format("member_id=%s&flag=%d&page=%d",
						App.currentUserBean.uid, class_id,pageNo));
			}
		});

		// The first load starts only after all listeners are in place.
		initData();
	}
	/**
	 * 初始化用户资源数据
	 */
	private void initData() {
		// Marks the next reply as the first one, so whichever handler receives it also hides the
		// loading page.
		isInitHttpRequest = true;

		//判断是否有网络
		if (LUtils.getNetState(getActivity())) {
			//初始化自定义加载标签
			loading_frameLayout.removeAllViews();
			loading_frameLayout.addView(loading_LinearLayout);
			loading_frameLayout.setVisibility(View.VISIBLE);

			//设置初始化参数
			pageNo = 1;
			customListView.setCanLoadMore(true);

			//调用数据服务层，上传并获取参数
			getRequest(HttpConstants.TAG_MY_GIFT_LIST,"http://api.example/api/mobile/getIndexintegralorder.php", String.format("member_id=%s&flag=%d&page=%d",
					App.currentUserBean.uid, class_id,pageNo));

			//实例化一个用户数据列表适配器
			listAdapter = new UserCenterIntegrationAuctionListAdapter(getActivity());

			//绑定适配器
			customListView.setAdapter(listAdapter);
		} else {
			//显示无网络连接提示
			error_framLayout.removeAllViews();
			error_framLayout.addView(errorNetwork_LinearLayout);
			error_framLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * CustomListView OnItemClick
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), AuctionActivity.class);
		// The list position is one above the adapter index, so position 1 reads adapter item 0.
		MyIntegralGiftBean item=(MyIntegralGiftBean)listAdapter.getItem(position-1);
		IntegralGoodsRecordBean bean=new IntegralGoodsRecordBean();
		bean.f_id=item.points_goods_id;
		bean.goods_name=item.points_goods_name;
		bean.f_required=item.f_sp;
		// A mark of 1 gives f_flag 2, and any other mark gives 3.
		if(item.mark==1){
			bean.f_flag=2;
		}else{
			bean.f_flag=3;
		}
		bean.f_image_mobile=item.f_image;
		bean.price_market=item.price_market;
		bean.f_degree=item.f_number;
		bean.is_post_free=12;
		// The bean goes under the detail screen's extra key, although AuctionActivity is the
		// screen started.
		intent.putExtra(IntegralAwardDetailActivity.Tag_IntegralGoodsRecordBean, bean );
		getActivity().startActivity(intent);
	}

	@Override
	protected void onHttpFailure(int tag) {
		super.onHttpFailure(tag);
		if(isInitHttpRequest){
			isInitHttpRequest = false;
			//显示网络错误页面
			error_framLayout.removeAllViews();
			error_framLayout.addView(errorNetwork_LinearLayout);
			error_framLayout.setVisibility(View.VISIBLE);

			//隐藏加载中
			loading_frameLayout.setVisibility(View.GONE);
		}
		switch (tag) {
			case HttpConstants.TAG_MY_GIFT_LIST:
				// Undoes the load-more increment, so the next load-more asks for the same page
				// again; e.g. a failed page 3 sets pageNo back to 2, and page 1 is never lowered.
				if (pageNo > 1) {
					pageNo -= 1;
				}
				// Both indicators are stopped because the tag does not tell whether a refresh or a
				// load-more failed.
				customListView.onRefreshComplete();
				customListView.onLoadMoreComplete();
				break;
			default:
				break;

		}
		// The toast appears on every failure, not only on the first load.
		Toast.makeText(getActivity(), this.getResources().getString(R.string.error_nonet), Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onHttpSuccess(int tag, String jsonResult) {
		super.onHttpSuccess(tag, jsonResult);

		if(isInitHttpRequest){
			isInitHttpRequest = false;
			//隐藏错误页面
			error_framLayout.setVisibility(View.GONE);
			//隐藏加载中
			loading_frameLayout.setVisibility(View.GONE);
		}


		switch (tag) {
			case HttpConstants.TAG_MY_GIFT_LIST:
				customListView.onRefreshComplete();
				customListView.onLoadMoreComplete();
				//获取并设置列表数据
				setRecordListData(jsonResult);
				break;
			default:

				break;
		}

	}

	@SuppressWarnings("unchecked")
	private void  setRecordListData(String jsonResult) {
		CommonListBean<MyIntegralGiftBean> recordListBean;
		try {
			recordListBean =
					JSONObject.parseObject(jsonResult, new TypeReference<CommonListBean<MyIntegralGiftBean>>() {});
		} catch (Exception e) {
			// On a parse error the raw reply is logged and the list is left unchanged.
			e.printStackTrace();
			Log.e(this.getClass().getName(), jsonResult);
			alertToast(R.string.error_json);
			return;
		}

		// Any resultNo other than 1 shows the no-data page, even when rows are already listed.
		if (recordListBean.resultNo == 1) {

			if (recordListBean.parameters != null
					&& recordListBean.parameters.size() > 0) {
				//刷新|分页
				if (recordListBean.recordPageNo == 0
						|| recordListBean.recordPageNo == 1) {
					// A reply for server page 0 or 1 replaces all rows; any later page is
					// appended.
					listAdapter.SetDataList(recordListBean.parameters);
				} else {
					listAdapter.AddDataList(recordListBean.parameters);
				}

				// Paging stops only when the row count equals recordTotal exactly; e.g. a total of
				// 25 with 10 rows per page hides the footer once the third page brings the count
				// to 25.
				if (listAdapter.getCount() == recordListBean.recordTotal) {
					customListView.hiddFooterView();
				}

			} else {
				customListView.hiddFooterView();
				//显示没有数据窗口
				if (pageNo == 1) {
					// An empty page after page 1 only ends paging and keeps the rows; only an
					// empty first page shows the no-data page.
					error_framLayout.removeAllViews();
					error_framLayout.addView(notData_LinearLayout);
					error_framLayout.setVisibility(View.VISIBLE);
				}
			}
		} else {
			customListView.hiddFooterView();
			//显示没有数据窗口
			error_framLayout.removeAllViews();
			error_framLayout.addView(notData_LinearLayout);
			error_framLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * button_onClick
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.home_error_frameLayout:
				//隐藏错误页面并重新加载
				error_framLayout.setVisibility(View.GONE);
				// Repeats the whole first load, including the network check and a fresh adapter.
				initData();
				break;
			default:
				break;
		}

	}
}
