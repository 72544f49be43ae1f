/*
 * Shows a paged list of records fetched with this fragment's class_name value, using request tag
 * 3002. Page 1 loads when the view is built and again on pull-to-refresh, and load-more requests
 * the next page. Results return to onHttpSuccess or onHttpFailure, which end the list's refresh
 * and load-more states. onHttpSuccess replaces or appends rows by the page number in the response,
 * and onHttpFailure steps pageNo back. A tapped row is logged and passed as an
 * IntegralGoodsRecordBean extra to ExchangeActivity.
 */
package com.welnevan.hg.fragments;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.ExchangeActivity;
import com.welnevan.hg.activities.IntegralAwardDetailActivity;
import com.welnevan.hg.adapter.IntegrationExchangeListAdapter;
import com.welnevan.hg.bean.integral.IntegralGoodsRecordBean;
import com.welnevan.hg.bean.integral.IntegralGoodsRecordListBean;
import com.welnevan.hg.utils.LUtils;
import com.welnevan.hg.view.CustomListView;

public class IntergrationExchangeFragment extends BaseFragment implements AdapterView.OnItemClickListener,View.OnClickListener{

	//加载视图相关
	private CustomListView customListView;
	private LinearLayout errorNetwork_LinearLayout,loading_LinearLayout;
	private LayoutInflater inflater;
	private FrameLayout error_framLayout,loading_frameLayout;
	//分页参数
	private int pageNo=1;
	//专区标识名称
	private String class_name = "兑换";
	/**
	 * Set by initData and cleared by the first response after it. Only a failure of that load
	 * shows the network-error overlay; later failures only show a toast.
	 */
	private boolean isInitHttpRequest =false;
	private IntegrationExchangeListAdapter listAdapter;
	
	@Override
	protected int getContentViewResourceId() {
		return R.layout.integration_list;
	}
	
	@Override
	protected void initUtils() {}

	@Override
	protected void initView(View view) {
		customListView = (CustomListView)view.findViewById(R.id.integration_customListView);
		// The overlay containers must be found before initData shows one of them.
		initViewError(view);
		initData();
	}

	private void initViewError(View view) {
		inflater = LayoutInflater.from(getActivity());
		// Inflated once without a parent and added later to the error or loading container.
		errorNetwork_LinearLayout = (LinearLayout)inflater.inflate(R.layout.error_network_instability, null);
		loading_LinearLayout = (LinearLayout)inflater.inflate(R.layout.loading_message, null);
		error_framLayout = (FrameLayout)view.findViewById(R.id.home_error_frameLayout);
		error_framLayout.setVisibility(View.GONE);
		loading_frameLayout = (FrameLayout)view.findViewById(R.id.home_loading_frameLayout);
	}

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
				getRequest(3002, 
						"http://shoptest.example/api/mobile/getIndexshopintegral.php", 
						String.format("class_name=%s&page=%d", class_name,pageNo));
			}
		});
		customListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advanced before the request is sent; a failure steps it back.
                pageNo++;
    			getRequest(3002, 
    					"http://shoptest.example/api/mobile/getIndexshopintegral.php", 
    					String.format("class_name=%s&page=%d", class_name,pageNo));
            }
        });
	}

	private void initData() {
		isInitHttpRequest = true;
		// When offline, no request is sent and the error overlay waits for a tap, which runs
		// initData again.
		if(LUtils.getNetState(getActivity())){
			loading_frameLayout.removeAllViews();
			loading_frameLayout.addView(loading_LinearLayout);
			loading_frameLayout.setVisibility(View.VISIBLE);
			
			pageNo = 1;
			customListView.setCanLoadMore(true);
			getRequest(3002, 
					"http://shoptest.example/api/mobile/getIndexshopintegral.php", 
					String.format("class_name=%s&page=%d", class_name,pageNo));
			// A new empty adapter on every call, so a retry starts from an empty list.
			listAdapter = new IntegrationExchangeListAdapter(getActivity());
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
		Intent intent = new Intent(getActivity(), ExchangeActivity.class);
		// The list position is one above the adapter index, so position 2 reads item 1.
		IntegralGoodsRecordBean recordBean = (IntegralGoodsRecordBean)listAdapter.getItem(position-1);
		// Logs the tapped record's f_id at verbose level before the record is passed on.
		Log.v("TAG", "aaaaaaaaaaaa--->"+recordBean.f_id);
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
		case 3002: 
			// This undoes the load-more step: a failed page 4 leaves pageNo at 3, so the next
			// load-more asks for 4 again. Page 1 is never stepped below.
			if(pageNo>1){
				pageNo--;
			}
			customListView.onRefreshComplete();
			customListView.onLoadMoreComplete();
			customListView.hiddFooterView();
			break;
		}
		
		// Shown for every failure, whatever the tag.
		Toast.makeText(getActivity(), getResources().getString(R.string.error_nonet), Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onHttpSuccess(int tag, String jsonResult) {
		super.onHttpSuccess(tag, jsonResult);
		if(isInitHttpRequest){
			isInitHttpRequest = false;
		}
		// Both overlays are hidden on any success, before the tag is checked.
		error_framLayout.setVisibility(View.GONE);
		loading_frameLayout.setVisibility(View.GONE);
		switch(tag){
		case 3002:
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
			// A parse failure leaves the rows and the footer unchanged.
			e.printStackTrace();
			alertToast(R.string.error_json);
			return;
		}
		if(recordListBean.resultNo==1){
			// A success with no parameters changes nothing.
			if(recordListBean.parameters!=null && recordListBean.parameters.size()>0){
				// Page 0 or 1 from the response replaces the rows and any later page appends.
				if(recordListBean.recordPageNo==0 || recordListBean.recordPageNo==1){
					listAdapter.SetDataList(recordListBean.parameters);
				}else{
					listAdapter.AddDataList(recordListBean.parameters);
				}
				// The footer hides once the adapter holds recordTotal rows; for example, 12 plus 8
				// rows reach a recordTotal of 20.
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
