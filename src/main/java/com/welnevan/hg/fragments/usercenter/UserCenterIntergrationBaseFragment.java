/*
 * Shared base for the points-list fragments. initView inflates the loading, network-error and
 * no-data pages and finds the list and the two frames those pages are swapped into, and subclasses
 * reach all of them through protected fields. The base also offers getData, which sends a
 * score-list request through parseData, and a setRecordListData that parses a CommonBean reply,
 * fills an adapter and updates the current user's score_about. Subclasses set isInitHttpRequest
 * before their first request and clear it on the first reply.
 */
package com.welnevan.hg.fragments.usercenter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.app.core.configuration.ParamUtils;
import com.app.core.presenter.DataCallback;
import com.app.core.presenter.ParseData;
import com.app.core.presenter.ParseDataImpl;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.adapter.MyWantIntegralAllRecordAdapter;
import com.welnevan.hg.bean.CommonBean;
import com.welnevan.hg.bean.user.UserCommBean;
import com.welnevan.hg.fragments.BaseFragment;
import com.welnevan.hg.view.CustomListView;

public abstract class UserCenterIntergrationBaseFragment extends BaseFragment {
	//加载中页面
	protected LinearLayout loading_LinearLayout;
	//网络错误页面
	protected LinearLayout errorNetwork_LinearLayout;
	/**
	 * FrameLayout，用来显示错误页
	 */
	protected FrameLayout error_framLayout;
	//加载中
	protected FrameLayout loading_frameLayout;
	//没有数据 notData_LinearLayout
	protected LinearLayout notData_LinearLayout;
	//根据资源Id 获取 view
	protected LayoutInflater inflater;

	/**
	 * True only between a first-load request and its reply, so only that reply changes the loading
	 * and error pages.
	 */
	protected boolean isInitHttpRequest = false;
	protected ParseData parseData = new ParseDataImpl();
	protected CustomListView customListView;

	/**
	 * 请求用户积分记录列表
	 */
	public void getData(DataCallback dataCallback, int currPage, int currType){
		// Request id 0 is passed along with the callback; the page and type go into the parameters
		// built by ParamUtils.
		parseData.commonRequest(dataCallback, 0, ParamUtils.get_user_score_list(currType,currPage));
	}


	/**
	 * 设置数据列表
	 * @param listAdapter
	 * @param result
	 */
	protected void setRecordListData(MyWantIntegralAllRecordAdapter listAdapter, String result, boolean isLoadMore) {
        CommonBean<UserCommBean> commonBean;
        // Parsing and handling share one try, so an exception from the adapter calls also ends in
        // the JSON error toast.
        try {

            commonBean = JSONObject.parseObject(result, new TypeReference<CommonBean<UserCommBean>>() {
            });

            if (commonBean.err_code == 0) {
                if (commonBean.data != null) {
                    // Written to the shared current-user bean on every successful reply, even one
                    // without rows.
                    App.currentUserBean.score_about = commonBean.data.score_about;
                    if (commonBean.data.list != null && commonBean.data.list.size() > 0) {
                        // A load-more appends the rows; otherwise they replace the list.
                        if (isLoadMore) {
                            listAdapter.AddDataList(commonBean.data.list);
                        } else {
                            listAdapter.SetDataList(commonBean.data.list);
                        }
                        // When total_rows is null, paging is never stopped here; otherwise a count
                        // at or above it hides the footer, e.g. 30 rows against a total of 28.
                        if (commonBean.data.total_rows != null && listAdapter.getCount() >= commonBean.data.total_rows) {
							customListView.hiddFooterView();
                        }

                    } else {
						//没有数据
						customListView.hiddFooterView();
						customListView.hiddFooterView();
						//显示没有数据窗口
                        if (!isLoadMore) {
                            error_framLayout.removeAllViews();
                            error_framLayout.addView(notData_LinearLayout);
                            error_framLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                // A non-zero err_code shows the server's message and then the no-data page.
                alertToast(commonBean.message);
				customListView.hiddFooterView();
				//显示没有数据窗口
                error_framLayout.removeAllViews();
                error_framLayout.addView(notData_LinearLayout);
                error_framLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertToast(R.string.error_json);
        }
    }


	@Override
	protected int getContentViewResourceId() {
		return R.layout.integration_list;
	}

	@Override
	protected void initUtils() {

	}

	@Override
	protected void initView(View contentView) {

		// The state pages are inflated without a parent, so they can be added to and removed from
		// the frames later; each is one instance reused on every swap.
		inflater = LayoutInflater.from(getActivity());
		//网络错误页面
		errorNetwork_LinearLayout =(LinearLayout) inflater.inflate(
				R.layout.error_network_instability, null);
		//没有数据
		notData_LinearLayout =(LinearLayout) inflater.inflate(R.layout.message_not_data, null);

		//加载中
		loading_LinearLayout =(LinearLayout) inflater.inflate(R.layout.loading_message, null);
		//错误页容器
		error_framLayout =(FrameLayout)contentView.findViewById(R.id.home_error_frameLayout);
		// The error frame starts hidden and appears only when a subclass fills it with one of the
		// state pages.
		error_framLayout.setVisibility(View.GONE);
		//初始化自定义加载标签
		loading_frameLayout =(FrameLayout)contentView.findViewById(R.id.home_loading_frameLayout);
		//列表
		customListView =(CustomListView) contentView.findViewById(R.id.integration_customListView);

	}
}
