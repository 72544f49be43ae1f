/*
 * Shows the current user's points-exchange records as a paged list, with pull-to-refresh,
 * load-more, tap-to-retry on the error overlay, and opening an exchange screen when an item is
 * tapped. initListener wires the listeners and then calls initData, which shows the loading
 * overlay, resets paging and sends the first request. Every request uses TAG_MY_GIFT_LIST, and the
 * base class reports the result back through onHttpSuccess or onHttpFailure. On success,
 * setRecordListData parses the JSON and either replaces or extends the adapter's data. pageNo is
 * shared by refresh, load-more and failure handling, and isInitHttpRequest marks the first load so
 * the overlays are settled only once.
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
import com.welnevan.hg.activities.ExchangeActivity;
import com.welnevan.hg.activities.IntegralAwardDetailActivity;
import com.welnevan.hg.adapter.usercenter.UserCenterIntegrationExchangeListAdapter;
import com.welnevan.hg.bean.CommonListBean;
import com.welnevan.hg.bean.integral.IntegralGoodsRecordBean;
import com.welnevan.hg.bean.user.MyIntegralGiftBean;
import com.welnevan.hg.utils.HttpConstants;
import com.welnevan.hg.utils.LUtils;
import com.welnevan.hg.view.CustomListView;

public class UserCenterIntergrationExchangeFragment extends UserCenterIntergrationBaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener
{
	/**
	 * Created only by initData when the network is up. It stays null otherwise, and onItemClick
	 * and setRecordListData both use it.
	 */
	private UserCenterIntegrationExchangeListAdapter listAdapter;
	/**
	 * The last page asked for. Load-more raises it, refresh and initData set it back to 1, and a
	 * failed request rolls it back.
	 */
	private int pageNo = 1;
	/**
	 * Sent as the flag parameter on every request and never changed here.
	 */
	private int class_id = 2;
	

	@Override
	protected void initListener()
	{
		// onClick retries only when this view's id is home_error_frameLayout.
		error_framLayout.setOnClickListener(this);
		customListView.setOnItemClickListener(this);
		customListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// A refresh starts again at page 1 and turns load-more back on, because an earlier
				// load may have reached the end of the list.
				pageNo = 1;
				customListView.setCanLoadMore(true);
				getRequest(HttpConstants.TAG_MY_GIFT_LIST, "http://shoptest.shop.example/api/mobile/getIndexintegralorder.php", 
						String.format("member_id=%s&flag=%d&page=%d", App.currentUserBean.uid, class_id, pageNo));
			}	
		});
		customListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				// The page is advanced before the request is sent. If it fails, onHttpFailure
				// takes it back, so with pageNo at 3 a failure leaves 2 and the next load-more
				// asks for page 3 again.
				pageNo++;
				getRequest(HttpConstants.TAG_MY_GIFT_LIST, "http://shoptest.shop.example/api/mobile/getIndexintegralorder.php", 
						String.format("member_id=%s&flag=%d&page=%d", App.currentUserBean.uid, class_id, pageNo));		
			}
		});
		// Runs after the listeners are set, so the first response is handled by a fully wired
		// list.
		initData();
	}

	private void initData()
	{
		// Makes the first response, success or failure, clear the loading overlay.
		isInitHttpRequest = true;
		// With no network no request is sent; the network-error overlay is shown and tapping it
		// calls initData again.
		if (LUtils.getNetState(getActivity()))
		{
			loading_frameLayout.removeAllViews();
			loading_frameLayout.addView(loading_LinearLayout);
			loading_frameLayout.setVisibility(View.VISIBLE);
			pageNo = 1;
			customListView.setCanLoadMore(true);
			getRequest(HttpConstants.TAG_MY_GIFT_LIST, "http://shoptest.shop.example/api/mobile/getIndexintegralorder.php", 
					String.format("member_id=%s&flag=%d&page=%d", App.currentUserBean.uid, class_id, pageNo));
			// The adapter is set right after the request is sent; setRecordListData needs it to
			// exist by the time the response arrives.
			listAdapter = new UserCenterIntegrationExchangeListAdapter(getActivity());
			customListView.setAdapter(listAdapter);
		}
		else
		{
			error_framLayout.removeAllViews();
			error_framLayout.addView(errorNetwork_LinearLayout);
			error_framLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), ExchangeActivity.class);
		// the list has a header view, so item positions start at 1
		MyIntegralGiftBean giftBean = (MyIntegralGiftBean) listAdapter.getItem(position-1);
		// Copies the gift's fields into the record type that the exchange screen receives, under
		// IntegralAwardDetailActivity's key constant.
		IntegralGoodsRecordBean recordBean = new IntegralGoodsRecordBean();
		recordBean.f_id = giftBean.points_goods_id;
		recordBean.goods_name = giftBean.points_goods_name;
		recordBean.f_required = giftBean.need_jifen;
		recordBean.f_flag = 2;
		recordBean.f_image_mobile = giftBean.f_image;
		recordBean.price_market = giftBean.price_market;
		recordBean.f_degree = giftBean.f_number;
		recordBean.is_post_free = 12;
		intent.putExtra(IntegralAwardDetailActivity.Tag_IntegralGoodsRecordBean, recordBean);
		getActivity().startActivity(intent);
	}
	
	@Override
	protected void onHttpFailure(int tag) 
	{
		super.onHttpFailure(tag);
		// Only the first request replaces the view with the network-error overlay; later failures
		// keep the shown list and just toast.
		if (isInitHttpRequest)
		{
			isInitHttpRequest = false;
			error_framLayout.removeAllViews();
			error_framLayout.addView(errorNetwork_LinearLayout);
			error_framLayout.setVisibility(View.VISIBLE);
			loading_frameLayout.setVisibility(View.GONE);
		}
		switch (tag) {
		case HttpConstants.TAG_MY_GIFT_LIST:
			if (pageNo > 1)
				pageNo--;
			// Both spinners are stopped because the tag does not tell whether a refresh or a
			// load-more caused the request.
			customListView.onRefreshComplete();
			customListView.onLoadMoreComplete();
			break;
		default:
			break;
		}
		Toast.makeText(getActivity(), getResources().getString(R.string.error_nonet), Toast.LENGTH_LONG).show();
	}
	
	@Override
	protected void onHttpSuccess(int tag, String jsonResult) 
	{
		super.onHttpSuccess(tag, jsonResult);
		if (isInitHttpRequest)
		{
			isInitHttpRequest = false;
			error_framLayout.setVisibility(View.GONE);
			loading_frameLayout.setVisibility(View.GONE);
		}
		switch (tag) {
		case HttpConstants.TAG_MY_GIFT_LIST:
			customListView.onRefreshComplete();
			customListView.onLoadMoreComplete();
			// The spinners stop before parsing, so they end even when the JSON is bad.
			setRecordListData(jsonResult);
			break;
		default:
			break;
		}
	}

	private void setRecordListData(String jsonResult)
	{
		CommonListBean<MyIntegralGiftBean> recordListBean;
		try {
			// The TypeReference keeps the generic element type. On a parse error the raw JSON is
			// logged, a toast is shown and the list is left unchanged.
			recordListBean = JSONObject.parseObject(jsonResult, new TypeReference<CommonListBean<MyIntegralGiftBean>>() {});
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(getClass().getName(), jsonResult);
			alertToast(R.string.error_json);
			return;
		}
		// Only resultNo 1 is read as data; any other value covers the list with the no-data
		// overlay, even on later pages.
		if (recordListBean.resultNo == 1)
		{
			if (recordListBean.parameters != null && recordListBean.parameters.size() > 0)
			{
				// The server's recordPageNo, not the local pageNo, decides the action. Page 0 or 1
				// replaces the list; page 2 and later append to it.
				if (recordListBean.recordPageNo == 0 || recordListBean.recordPageNo == 1)
					listAdapter.SetDataList(recordListBean.parameters);
				else
					listAdapter.AddDataList(recordListBean.parameters);
				// The footer is hidden once the shown count equals recordTotal, for example after
				// 25 items when recordTotal is 25.
				if (listAdapter.getCount() == recordListBean.recordTotal)
					customListView.hiddFooterView();
			}
			else
			{
				customListView.hiddFooterView();
				// An empty first page shows the no-data overlay; an empty later page only hides
				// the footer.
				if (pageNo == 1)
				{
					error_framLayout.removeAllViews();
					error_framLayout.addView(notData_LinearLayout);
					error_framLayout.setVisibility(View.VISIBLE);
				}
			}
		}
		else
		{
			customListView.hiddFooterView();
			error_framLayout.removeAllViews();
			error_framLayout.addView(notData_LinearLayout);
			error_framLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.home_error_frameLayout:
			// The overlay is hidden first because initData may show it again.
			error_framLayout.setVisibility(View.GONE);
			initData();
			break;
		default:
			break;
		}
	}
}
