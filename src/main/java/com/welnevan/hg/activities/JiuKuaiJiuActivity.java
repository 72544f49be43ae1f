/*
 * Shows a paged list for one fixed board (aid 47) with three tabs that pick bid 1 to 3. Each page
 * is fetched through the base class's getRequest, and the reply comes back to onHttpSuccess or
 * onHttpFailure, keyed by request tag. initListData starts a fresh load from page 1 behind a
 * loading overlay. Pull-to-refresh and load-more send the same query with pageNo reset or
 * advanced. The isInitHttpRequest flag lets only a reply to initListData hide the loading overlay
 * or show the network-error overlay.
 */
package com.welnevan.hg.activities;

import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.adapter.HomeListAdapter;
import com.welnevan.hg.bean.home.HomeRecordListBean;
import com.welnevan.hg.model.search.Search;
import com.welnevan.hg.utils.HttpConstants;
import com.welnevan.hg.utils.LUtils;
import com.welnevan.hg.view.CustomListView;

import java.util.List;

/**
 * 描述: 首页板块
 */
public class JiuKuaiJiuActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private CustomListView customListView;
    private RadioGroup radioGroup;

    private HomeListAdapter todayListAdapter;
    private List<Search> dataList;
    /**
     * Page last requested. Load-more raises it before sending, and a failed request lowers it
     * again, so a failed page 3 leaves it at 2.
     */
    private int pageNo = 1;          //数据列表加载到的页数
    /**
     * Never changed in this class; formatted into the query with %s.
     */
    private int aid = 47;//板块
    /**
     * Selected tab, from 1 to 3, set by onCheckedChanged before each reload.
     */
    public int bid = 1;

    private LayoutInflater inflater;
    /**
     * Inflated once with no parent and attached to a frame on demand. Each frame is emptied with
     * removeAllViews first, since adding a view that already has a parent throws
     * IllegalStateException.
     */
    private LinearLayout errorNetwork_LinearLayout, loading_LinearLayout, notData_LinearLayout;
    private FrameLayout error_framLayout, loading_frameLayout;

    /**
     * Marks a load begun by initListData, so that only its reply changes the loading and error
     * overlays.
     */
    private boolean isInitHttpRequest = false;     //是否是初始化请求数据

    @Override
    protected int getContentViewResourceId() {
        return R.layout.act_home_jiukuaijiu;
    }

    @Override
    protected void initUtils() {
    }

    @Override
    protected void initView() {
        customListView = (CustomListView) findViewById(R.id.jiukuaijiu_customListView);
        radioGroup = (RadioGroup) findViewById(R.id.jiukuaijiu_group);

        // initViewError and initList must run before initListData, which uses the frames and whose
        // reply fills the adapter.
        initViewError();
        initList();
        initListData(aid, bid);
    }

    private void initViewError() {
        //错误图片
        inflater = LayoutInflater.from(this);
        errorNetwork_LinearLayout = (LinearLayout) inflater.inflate(R.layout.error_network_instability, null);     //不稳定网络
        loading_LinearLayout = (LinearLayout) inflater.inflate(R.layout.loading_message, null);        // 加载中
        notData_LinearLayout = (LinearLayout) inflater.inflate(R.layout.message_not_data, null);        //无数据

        error_framLayout = (FrameLayout) findViewById(R.id.jiukuaijiu_error_frameLayout);
        // Starts hidden; the loading frame keeps whatever visibility the layout gives it.
        error_framLayout.setVisibility(View.GONE);
        loading_frameLayout = (FrameLayout) findViewById(R.id.jiukuaijiu_loading_frameLayout);
    }

    @Override
    protected void initListener() {
        radioGroup.setOnCheckedChangeListener(this);
        error_framLayout.setOnClickListener(this);

        customListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and re-enables load-more, but leaves
                // isInitHttpRequest alone, so no overlay changes.
                pageNo = 1;
                customListView.setCanLoadMore(true);
                // With no signed-in user, %s writes the text "null" into member_id.
                String member_id = null;
                if (App.currentUserBean != null) {
                    member_id = App.currentUserBean.uid;
                }
                getRequest(HttpConstants.TAG_XIN_ONSALEPUBLIC_LIST, "http://shoptest.example/api/mobile/getIndexblock2.php", String.format("aid=%s&bid=%d&page=%d&member_id=%s", aid, bid, pageNo, member_id));
            }
        });

        customListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advanced before sending; onHttpFailure rolls it back if the request fails.
                pageNo += 1;
                String member_id = null;
                if (App.currentUserBean != null) {
                    member_id = App.currentUserBean.uid;
                }
                getRequest(HttpConstants.TAG_XIN_ONSALEPUBLIC_LIST, "http://shoptest.example/api/mobile/getIndexblock2.php", String.format("aid=%s&bid=%d&page=%d&member_id=%s", aid, bid, pageNo, member_id));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jiukuaijiu_error_frameLayout:
                // Tapping the error overlay hides it and retries the first-page load.
                error_framLayout.setVisibility(View.GONE);
                initListData(aid, bid);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        dataList = todayListAdapter.getDataList();
        switch (checkedId) {
            case R.id.jiukuaijiu_left:
                // Tab ids map to bid 1, 2 and 3 in left-to-right order, and each change reloads
                // from page 1.
                bid = 1;
                initListData(aid,bid);
                break;
            case R.id.jiukuaijiu_middle:
                bid = 2;
                initListData(aid,bid);
                break;
            case R.id.jiukuaijiu_right:
                bid = 3;
                initListData(aid,bid);
                break;
        }
    }

    /**
     * 描述：初始化 ListView
     */
    private void initList() {
        todayListAdapter = new HomeListAdapter(this, new Handler());
        customListView.setAdapter(todayListAdapter);
    }

    /**
     * 描述：初始化列表数据
     */
    private void initListData(int aid, int bid) {
        // Set even when offline, so it stays true until the next reply of any request clears it.
        isInitHttpRequest = true;
        // Offline: the network-error view is shown and no request is sent.
        if (LUtils.getNetState(JiuKuaiJiuActivity.this)) {          // 连网正常
            loading_frameLayout.removeAllViews();
            loading_frameLayout.addView(loading_LinearLayout);
            loading_frameLayout.setVisibility(View.VISIBLE);

            pageNo = 1;
            customListView.setCanLoadMore(true);
            String member_id = null;
            if (App.currentUserBean != null) {
                member_id = App.currentUserBean.uid;
            }
            getRequest(HttpConstants.TAG_XIN_ONSALEPUBLIC_LIST, "http://shoptest.example/api/mobile/getIndexblock2.php", String.format("aid=%s&bid=%d&page=%d&member_id=%s", aid, bid, pageNo, member_id));
        } else {
            error_framLayout.removeAllViews();
            error_framLayout.addView(errorNetwork_LinearLayout);
            error_framLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onHttpFailure(int tag) {
        super.onHttpFailure(tag);

        // Only for an initial load: the error view replaces the list and the loading overlay is
        // hidden.
        if (isInitHttpRequest) {
            isInitHttpRequest = false;

            error_framLayout.removeAllViews();
            error_framLayout.addView(errorNetwork_LinearLayout);
            error_framLayout.setVisibility(View.VISIBLE);
            loading_frameLayout.setVisibility(View.GONE);
        }

        switch (tag) {
            case HttpConstants.TAG_XIN_ONSALEPUBLIC_LIST:
                // 停止正在刷新数据
                customListView.onRefreshComplete();
                customListView.onLoadMoreComplete();
                customListView.hiddFooterView();
                // Rolls back the page advanced by load-more; page 1 is never lowered, so a failed
                // refresh keeps pageNo at 1.
                if (pageNo > 1) {
                    pageNo -= 1;
                }
                break;
        }

        // Shown for every failed request, whatever its tag.
        alertToast(R.string.error_nonet);
    }

    @Override
    protected void onHttpSuccess(int tag, String jsonResult) {
        super.onHttpSuccess(tag, jsonResult);

        // Clears both overlays before parsing, so a parse error below leaves the list visible.
        if (isInitHttpRequest) {            // 初始化数据，隐藏加载框
            isInitHttpRequest = false;

            error_framLayout.setVisibility(View.GONE);
            loading_frameLayout.setVisibility(View.GONE);
        }

        switch (tag) {
            case HttpConstants.TAG_XIN_ONSALEPUBLIC_LIST:
                customListView.onRefreshComplete();
                customListView.onLoadMoreComplete();
                setRecordListData(jsonResult);
                break;
        }
    }

    /**
     * 描述：设置列表数据
     *
     * @param jsonResult
     */
    private void setRecordListData(String jsonResult) {
        HomeRecordListBean recordListBean;
        try {
            // An unparseable body shows a toast and logs the raw response, without touching the
            // list.
            recordListBean = JSONObject.parseObject(jsonResult, HomeRecordListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            alertToast(R.string.error_json);
            Log.e(getClass().getName(), jsonResult);
            return;
        }

        // resultNo 1 is handled as success; any other value shows the server's showInfo and the
        // no-data view.
        if (recordListBean.resultNo == 1) {
            if (recordListBean.parameters != null && recordListBean.parameters.size() > 0) {
                // Uses the page number the server reports, not the local pageNo. Page 0 or 1
                // replaces the list and scrolls to the top; any later page is appended.
                if (recordListBean.recordPageNo == 0 || recordListBean.recordPageNo == 1) {         // 加载首页，或刷新列表数据
                    todayListAdapter.SetDataList(recordListBean.parameters);
                    customListView.setSelection(0);
                } else {          //加载下一页数据列表
                    todayListAdapter.AddDataList(recordListBean.parameters);
                }
                // Paging ends only when the count equals recordTotal exactly. For example, with
                // recordTotal 25 and pages of 10, 10 and 5 items, the count reaches 25 after the
                // third page and the footer is hidden.
                if (todayListAdapter.getCount() == recordListBean.recordTotal) {          //所有数据加载完毕
                    customListView.hiddFooterView();
                }
            } else {            //没有数据
                // An empty result stops paging. On the first page it also shows the no-data
                // layout over the list.
                customListView.hiddFooterView();

                // Uses the local pageNo, so an empty later page only stops paging and keeps the
                // items already loaded.
                if (pageNo == 1) {
                    error_framLayout.removeAllViews();
                    error_framLayout.addView(notData_LinearLayout);
                    error_framLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // The no-data view covers the list whichever page was requested.
            alertToast(recordListBean.showInfo);

            customListView.hiddFooterView();
            error_framLayout.removeAllViews();
            error_framLayout.addView(notData_LinearLayout);
            error_framLayout.setVisibility(View.VISIBLE);
        }
    }
}
