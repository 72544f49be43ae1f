/*
 * Shows a paged list of records fetched with this fragment's class_name value. It loads page 1
 * when the view is built, reloads page 1 on pull-to-refresh and requests the next page on
 * load-more. Every request goes through getRequest with TAG_INTEGRAL_AUCTION_LIST, and the result
 * returns to onHttpSuccess or onHttpFailure, which both end the list's refresh and load-more
 * states. pageNo is shared by the listeners and the failure handler, which steps it back after a
 * failed page. A tapped row is passed as an IntegralGoodsRecordBean extra to AuctionActivity.
 */
package com.welnevan.hg.fragments;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.AuctionActivity;
import com.welnevan.hg.activities.IntegralAwardDetailActivity;
import com.welnevan.hg.adapter.IntegrationAuctionListAdapter;
import com.welnevan.hg.bean.integral.IntegralGoodsRecordBean;
import com.welnevan.hg.bean.integral.IntegralGoodsRecordListBean;
import com.welnevan.hg.utils.HttpConstants;
import com.welnevan.hg.utils.LUtils;
import com.welnevan.hg.view.CustomListView;

public class IntergrationAuctionFragment extends BaseFragment implements AdapterView.OnItemClickListener,View.OnClickListener{

	//加载视图相关
	private CustomListView customListView;
	private LinearLayout errorNetwork_LinearLayout,loading_LinearLayout;
	private LayoutInflater inflater;
	private FrameLayout error_framLayout,loading_frameLayout;
	//分页参数
	private int pageNo=1;
	//专区标识名称
	private String class_name = "竞拍";
	/**
	 * Set by initData and cleared by the first response after it. Only a failure of that load
	 * swaps in the network-error overlay; a failed refresh or load-more started after that
	 * response only shows a toast.
	 */
	private boolean isInitHttpRequest =false;
	private IntegrationAuctionListAdapter listAdapter;
	
	@Override
	protected int getContentViewResourceId() {
		return R.layout.integration_list;
	}
	
	@Override
	protected void initUtils() {}

	@Override
	protected void initView(View view) {
		customListView = (CustomListView)view.findViewById(R.id.integration_customListView);
		// initViewError must run before initData, which uses the overlay containers it looks up.
		initViewError(view);
		initData();
	}

	private void initViewError(View view) {
		inflater = LayoutInflater.from(getActivity());
		// The overlay contents are inflated once without a parent and added later to whichever
		// container needs them.
		errorNetwork_LinearLayout = (LinearLayout)inflater.inflate(R.layout.error_network_instability, null);
		loading_LinearLayout = (LinearLayout)inflater.inflate(R.layout.loading_message, null);
		error_framLayout = (FrameLayout)view.findViewById(R.id.home_error_frameLayout);
		error_framLayout.setVisibility(View.GONE);
		loading_frameLayout = (FrameLayout)view.findViewById(R.id.home_loading_frameLayout);
	}

	/**
	 * Needs initView to have run first, because it dereferences the list and the error container
	 * found there.
	 */
	@Override
	protected void initListener() {
		error_framLayout.setOnClickListener(this);
		customListView.setOnItemClickListener(this);
		customListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh always restarts at page 1 and turns load-more back on.
				pageNo = 1;
				customListView.setCanLoadMore(true);
				getRequest(HttpConstants.TAG_INTEGRAL_AUCTION_LIST, 
						"http://shoptest.example/api/mobile/getIndexshopintegral.php", 
						String.format("class_name=%s&page=%d", class_name,pageNo));
			}
		});
		customListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageNo is advanced before the request is sent; onHttpFailure steps it back if
                // the request fails.
                pageNo++;
    			getRequest(HttpConstants.TAG_INTEGRAL_AUCTION_LIST, 
    					"http://shoptest.example/api/mobile/getIndexshopintegral.php", 
    					String.format("class_name=%s&page=%d", class_name,pageNo));
            }
        });
	}

	private void initData() {
		isInitHttpRequest = true;
		// When offline, no request is sent and the error overlay waits for a tap, which runs
		// initData again through onClick.
		if(LUtils.getNetState(getActivity())){
			loading_frameLayout.removeAllViews();
			loading_frameLayout.addView(loading_LinearLayout);
			loading_frameLayout.setVisibility(View.VISIBLE);
			
			pageNo = 1;
			customListView.setCanLoadMore(true);
			getRequest(HttpConstants.TAG_INTEGRAL_AUCTION_LIST, 
					"http://shoptest.example/api/mobile/getIndexshopintegral.php", 
					String.format("class_name=%s&page=%d", class_name,pageNo));
			// Each call builds a new empty adapter, so a retry from the error overlay starts from
			// an empty list.
			listAdapter = new IntegrationAuctionListAdapter(getActivity());
			customListView.setAdapter(listAdapter);
		}else{
			error_framLayout.removeAllViews();
			error_framLayout.addView(errorNetwork_LinearLayout);
			error_framLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.home_error_frameLayout:
			error_framLayout.setVisibility(View.GONE);
			initData();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), AuctionActivity.class);
		// The list position is one higher than the adapter index, so position 3 reads item 2.
		IntegralGoodsRecordBean recordBean = (IntegralGoodsRecordBean)listAdapter.getItem(position-1);
		intent.putExtra(IntegralAwardDetailActivity.Tag_IntegralGoodsRecordBean, recordBean);
		getActivity().startActivity(intent);
	}

	@Override
	protected void onHttpFailure(int tag) {
		super.onHttpFailure(tag);

		if(isInitHttpRequest){
			isInitHttpRequest = false;
			error_framLayout.removeAllViews();
			error_framLayout.addView(errorNetwork_LinearLayout);
			error_framLayout.setVisibility(View.VISIBLE);
			loading_frameLayout.setVisibility(View.GONE);
		}
		
		switch(tag){
		case HttpConstants.TAG_INTEGRAL_AUCTION_LIST: 
			// This undoes the load-more increment so the same page is asked for next time. A
			// failed request for page 3 leaves pageNo at 2, and the next load-more asks for 3
			// again; page 1 is never stepped below.
			if(pageNo>1){
				pageNo--;
			}
			customListView.onRefreshComplete();
			customListView.onLoadMoreComplete();
			customListView.hiddFooterView();
			break;
		}
		
		// The toast is shown for every failure, whatever the tag.
		Toast.makeText(getActivity(), getResources().getString(R.string.error_nonet), Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onHttpSuccess(int tag, String jsonResult) {
		super.onHttpSuccess(tag, jsonResult);
		if(isInitHttpRequest){
			isInitHttpRequest = false;
		}
		// Both overlays are hidden on any successful response, before the tag is checked.
		error_framLayout.setVisibility(View.GONE);
		loading_frameLayout.setVisibility(View.GONE);
		switch(tag){
		case HttpConstants.TAG_INTEGRAL_AUCTION_LIST:
			customListView.onRefreshComplete();
			customListView.onLoadMoreComplete();
			setRecordListData(jsonResult);
			break;
		}
	}

	private void setRecordListData(String jsonResult) {
		IntegralGoodsRecordListBean recordListBean = null;
		try {
			recordListBean = JSONObject.parseObject(jsonResult, IntegralGoodsRecordListBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			// A parse failure leaves the rows and the footer as they were.
			alertToast(R.string.error_json);
			return;
		}
		if(recordListBean.resultNo==1){
			// A success with no parameters changes nothing in the list.
			if(recordListBean.parameters!=null && recordListBean.parameters.size()>0){
				// Page 0 or 1 replaces the adapter's rows and any later page appends. recordPageNo
				// comes from the response, not from pageNo.
				if(recordListBean.recordPageNo==0 || recordListBean.recordPageNo==1){
					listAdapter.SetDataList(recordListBean.parameters);
				}else{
					listAdapter.AddDataList(recordListBean.parameters);
				}
				// The footer hides once the adapter holds recordTotal rows; for example, pages of
				// 10, 10 and 5 rows reach a recordTotal of 25.
				if(listAdapter.getCount()==recordListBean.recordTotal){
					customListView.hiddFooterView();
				}
			}
		}else{
			// Any resultNo other than 1 hides the footer and shows the server's showInfo text.
			customListView.hiddFooterView();
			Toast.makeText(getActivity(), recordListBean.showInfo, Toast.LENGTH_LONG).show();
		}
	}
}
