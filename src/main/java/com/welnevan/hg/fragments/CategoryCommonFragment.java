/*
 * Shows a paged, sortable product list for one category id and switches it between two row
 * layouts. Each request goes out through psData with tag 0 and comes back through the DataCallback
 * methods, where the JSON is parsed and pages are appended to one shared list, searchs, that both
 * adapters display. The layout choice lives in the static AllCategoryIndexFragment2.list_mode, so
 * it is shared with other screens. A tap on the mode icon flips that value and then sends a local
 * broadcast, and the receiver reapplies the mode. Sorting, pull-to-refresh and the error retry all
 * restart at page 1 and replace the list, while load-more appends the next page.
 */
package com.welnevan.hg.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.app.core.configuration.Constants;
import com.app.core.configuration.ParamUtils;
import com.app.core.presenter.DataCallback;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.BaseActivity;
import com.welnevan.hg.adapter.HomeListAdapter;
import com.welnevan.hg.adapter.HomeListBigImageAdapter;
import com.welnevan.hg.eventbus.RefreshCategoryOnResume;
import com.welnevan.hg.model.search.BaseSearch;
import com.welnevan.hg.model.search.Search;
import com.welnevan.hg.model.search.SearchList;
import com.welnevan.hg.view.CustomListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：
 * 二级分类common
 */
public class CategoryCommonFragment extends BaseFragment implements android.view.View.OnClickListener, DataCallback {
    private LinearLayout ll_mode, ll_page_info;
    private TextView tv_current_page, tv_total_page;
    private ImageView img_ret_top, img_list_mode;
    private CustomListView customListView;
    private View footView;
    /**
     * First visible row, captured in flushData and restored after an adapter swap and after a sort
     * change, so the viewport stays in place.
     */
    private int selectPosition = 0;
    /**
     * Set true by every getData call and cleared when handleData receives a response.
     */
    private boolean isInitHttpRequest = false;
    /**
     * Rows from every page loaded so far. It is emptied only when is_clear is true and a non-empty
     * page arrives, so an empty page leaves the old rows in place.
     */
    private List<Search> searchs = new ArrayList<Search>();
    /**
     * One-based page to request. loadData raises it, refresh and sorting reset it to 1, and a
     * failed request after the first success lowers it again.
     */
    private int page = 1;
    private String page_size = "12";
    // 是否清除搜索list
    private boolean is_clear = true;
    // 切换每页加载item的数目
    private int page_item = 6;
    private HomeListAdapter todayListAdapter;
    private HomeListBigImageAdapter todayListBigImageAdapter;
    // 总页数
    private String total_pages;
    public BroadcastReceiver changeListModeReceiver;
    private LayoutInflater inflater;
    // 是否已成功请求到数据
    private boolean req_success;
    // 切换排序
    private TextView tv_default, tv_dasc, tv_svdesc, tv_price, tv_new;
    /**
     * null means default order. The buttons set "dasc", "svdesc", "pdesc", "pasc" or "btdesc", and
     * getData passes the value on unchanged.
     */
    private String sort_type;
    /**
     * Flips on each price tap. Starting from false, the first tap sends "pasc", the second
     * "pdesc", and so on.
     */
    private boolean isMoneyDESC;
    private RelativeLayout rl_price;
    /**
     * Of these filters, only cid is assigned in this class. The others go to SearchParmes as null.
     */
    private String cid, brand_id, query, start_price, end_price, index_type;
    /**
     * Never assigned here, so every request sends it as "0".
     */
    private int taobao_type;
    public int setBid;

    /**
     * The registration lets onEvent receive RefreshCategoryOnResume posts. onDestroy undoes it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (todayListAdapter != null)
            todayListAdapter.UnRegisterReciver();
        if (todayListBigImageAdapter != null)
            todayListBigImageAdapter.UnRegisterReciver();
        if (changeListModeReceiver != null) {
            LocalBroadcastManager.getInstance(fContext).unregisterReceiver(changeListModeReceiver);
        }
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.frag_category_common;
    }

    /**
     * Jumps the list back to the first row. The null check covers an event that arrives before
     * initView has found the list.
     */
    public void onEvent(RefreshCategoryOnResume event) {
        if (customListView != null) {
            customListView.setSelection(0);
            customListView.requestLayout();
        }
    }

    /**
     * Registers for the same action the mode icon broadcasts, so this fragment also receives its
     * own broadcast and reapplies the mode through ChangeListModeBroadcastReciver.
     */
    @Override
    protected void initUtils() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            cid = bundle.getString("cid");
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.welnevan.hg.broadcast");
        changeListModeReceiver = new ChangeListModeBroadcastReciver();
        LocalBroadcastManager.getInstance(fContext).registerReceiver(changeListModeReceiver, intentFilter);
    }

    @Override
    protected void initView(final View view) {
        ll_mode = (LinearLayout) finder.find(R.id.ll_mode);
        ll_page_info = (LinearLayout) finder.find(R.id.ll_page_info);
        tv_current_page = (TextView) finder.find(R.id.tv_current_page);
        tv_total_page = (TextView) finder.find(R.id.tv_total_page);
        img_ret_top = (ImageView) view.findViewById(R.id.img_ret_top);
        img_list_mode = (ImageView) view.findViewById(R.id.img_list_mode);
        tv_default = (TextView) view.findViewById(R.id.tv_default);
        tv_dasc = (TextView) view.findViewById(R.id.tv_dasc);
        tv_svdesc = (TextView) view.findViewById(R.id.tv_svdesc);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_new = (TextView) view.findViewById(R.id.tv_new);
        rl_price = (RelativeLayout) view.findViewById(R.id.rl_price);
        // Inflated once here but attached only by loadData after the last page. Page-1 requests
        // detach it again.
        footView = View.inflate(fContext, R.layout.list_foot, null);
        customListView = (CustomListView) view.findViewById(R.id.integration_customListView);
        // Stays hidden until setRecordListData has a non-empty page to show.
        customListView.setVisibility(View.GONE);

        initList();
        initChangeMode(view);
        initViewError(getActivity());
        showLoadingView();
        getData();
    }

    /**
     * Turns load-more back on for every request, because loadData switches it off at the last
     * page. Tag 0 routes the response to the tag-0 case in handleData.
     */
    private void getData() {
        customListView.setCanLoadMore(true);
        if (page == 1 && footView != null) {
            customListView.removeFooterView(footView);
        }
        isInitHttpRequest = true;
        // 请求数据
        psData.commonRequest(this, 0, ParamUtils.SearchParmes(page + "", page_size, sort_type, start_price, end_price, cid, brand_id, query,
                taobao_type + "", index_type));
    }

    /**
     * Creates both adapters up front and attaches the one matching the shared list_mode, with the
     * icon and page_item set to agree with it.
     */
    private void initList() {
        todayListAdapter = new HomeListAdapter(fContext, handler);
        todayListBigImageAdapter = new HomeListBigImageAdapter(fContext, handler);
        if (AllCategoryIndexFragment2.list_mode == 0) {
            customListView.setAdapter(todayListAdapter);
            img_list_mode.setImageResource(R.drawable.list_large_mode);
            page_item = 12;
        } else if (AllCategoryIndexFragment2.list_mode == 1) {
            img_list_mode.setImageResource(R.drawable.list_item_mode);
            customListView.setAdapter(todayListBigImageAdapter);
            page_item = 6;
        }
    }

    private void initChangeMode(final View view) {
        // 监听listview滑动事件
        customListView.setOnListChangeViewListener(new CustomListView.OnListChangeViewListener() {
            @Override
            public void ret_top(int WhereTop) {
            }

            @Override
            public void change_mode(int Where) {
                if (Where == 0) {
                    ll_mode.setVisibility(View.VISIBLE);
                } else if (Where == 1) {
                    ll_mode.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void show_num(int item_Count) {
                // Page indicator. For example, item_Count 14 with page_item 12 gives (14-2)/12+1 =
                // 2, and item_Count 13 gives 11/12+1 = 1 because of integer division.
                tv_current_page.setText((item_Count - 2) / page_item + 1 + "");
            }

            @Override
            public void show_scrollState(int ScrollState) {
                // State 0 swaps the page indicator for the back-to-top button, and state 1 does
                // the reverse. Other values leave both views unchanged.
                if (ScrollState == 0) {
                    ll_page_info.setVisibility(View.GONE);
                    img_ret_top.setVisibility(View.VISIBLE);
                } else if (ScrollState == 1) {
                    ll_page_info.setVisibility(View.VISIBLE);
                    img_ret_top.setVisibility(View.GONE);
                }
            }
        });
        // 回顶部
        img_ret_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                customListView.setSelection(0);
            }
        });
        // 切换
        img_list_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // flushData must run before the broadcast. It writes the new list_mode, and every
                // receiver of "com.welnevan.hg.broadcast" reads it, including this fragment's own
                // receiver, which then applies the mode again with flag false.
                flushData(AllCategoryIndexFragment2.list_mode, true);
                Intent intent = new Intent();
                intent.setAction("com.welnevan.hg.broadcast");
                LocalBroadcastManager.getInstance(fContext).sendBroadcast(intent);
            }
        });
    }

    @Override
    protected void initListener() {
        customListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                RefreshData();
            }
        });
        customListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData();
            }
        });
        tv_default.setOnClickListener(this);
        tv_dasc.setOnClickListener(this);
        tv_svdesc.setOnClickListener(this);
        rl_price.setOnClickListener(this);
        tv_new.setOnClickListener(this);
        error_framLayout.setOnClickListener(this);
        btn_refresh.setOnClickListener(this);
    }

    private void RefreshData() {
        // Resetting is_clear makes the next non-empty response replace searchs rather than append
        // to it.
        page = 1;
        is_clear = true;
        getData();
        if (footView != null) {
            customListView.removeFooterView(footView);
            customListView.requestLayout();
        }
    }

    // 加载数据
    private void loadData() {
        // total_pages is null until a response has been parsed, and until then load-more does
        // nothing. Example: page 3 with total_pages "3" adds the footer and turns load-more off.
        // Any request for page 1 removes the footer again.
        if (!TextUtils.isEmpty(total_pages)) {
            if (page < Integer.parseInt(total_pages)) {
                // The page number moves forward before the request. handleErrorMessage moves it
                // back if that request fails after an earlier success.
                page++;
                getData();
            } else {
                if (footView != null) {
                    customListView.addFooterView(footView, null, false);
                    customListView.requestLayout();
                }
                customListView.onRefreshComplete();
                customListView.onLoadMoreComplete();
                customListView.setCanLoadMore(false);
                customListView.hiddFooterView();
            }
        }
    }

    /**
     * 描述：初始化排序按钮
     */
    private void initSortView() {
        tv_default.setTextColor(getResources().getColor(R.color.common_b0b0b0));
        tv_dasc.setTextColor(getResources().getColor(R.color.common_b0b0b0));
        tv_svdesc.setTextColor(getResources().getColor(R.color.common_b0b0b0));
        tv_price.setTextColor(getResources().getColor(R.color.common_b0b0b0));
        tv_new.setTextColor(getResources().getColor(R.color.common_b0b0b0));
        final Drawable nav_up = getResources().getDrawable(R.drawable.icon_all_grey);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        tv_price.setCompoundDrawables(null, null, nav_up, null);
        page = 1;
        is_clear = true;
        getData();
        // The position restored here is the old one, from before the new request's rows arrive.
        customListView.setSelection(selectPosition);
    }

    // 切换当前列表的排序规则
    @Override
    public void onClick(View v) {
        Drawable nav_up;
        switch (v.getId()) {
            case R.id.home_error_frameLayout: // 出错点击刷新
            case R.id.btn_refresh: // 无网络
                // The retry goes back to the default sort, but no label is highlighted, unlike the
                // tv_default case.
                showLoadingView();
                sort_type = null;
                initSortView();
                break;
            case R.id.tv_default:
                sort_type = null;
                initSortView();
                tv_default.setTextColor(getResources().getColor(R.color.common_c11920));
                break;
            case R.id.tv_dasc:
                sort_type = "dasc";
                initSortView();
                tv_dasc.setTextColor(getResources().getColor(R.color.common_c11920));
                break;
            case R.id.tv_svdesc:
                sort_type = "svdesc";
                initSortView();
                tv_svdesc.setTextColor(getResources().getColor(R.color.common_c11920));
                break;
            case R.id.rl_price:
                if (isMoneyDESC) {
                    isMoneyDESC = false;
                    sort_type = "pdesc";
                    initSortView();
                    nav_up = getResources().getDrawable(R.drawable.icon_red_grey);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    tv_price.setCompoundDrawables(null, null, nav_up, null);
                } else {
                    isMoneyDESC = true;
                    sort_type = "pasc";
                    initSortView();
                    nav_up = getResources().getDrawable(R.drawable.icon_grey_red);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    tv_price.setCompoundDrawables(null, null, nav_up, null);
                }
                tv_price.setTextColor(getResources().getColor(R.color.common_c11920));
                break;
            case R.id.tv_new:
                sort_type = "btdesc";
                initSortView();
                tv_new.setTextColor(getResources().getColor(R.color.common_c11920));
                break;
            default:
                break;
        }
    }

    /**
     * A success needs a parsed object, a non-empty err_code, and err_code equal to "0". A
     * non-empty list is appended and shown. An empty list or any other code shows the no-data
     * view. If parseObject returns null, no view is changed.
     */
    private void setRecordListData(String result) {
        try {
            final BaseSearch base = JSON.parseObject(result, BaseSearch.class);
            if (base != null) {
                final String err_code = base.getErr_code();
                if (!TextUtils.isEmpty(err_code)) {
                    if (err_code.equals("0")) {
                        SearchList json = base.getData();
                        if (json != null) {
                            // The total is taken from every successful response, even one whose
                            // list is empty.
                            total_pages = json.getTotal_pages();
                            // 设置总页数
                            tv_total_page.setText(total_pages);
                        }
                        if (json != null && json.getList() != null && json.getList().size() >= 1) {
                            if (is_clear) {
                                // Cleared on the first non-empty page, so later load-more pages
                                // are appended after it.
                                is_clear = false;
                                // 首次请求清理数据
                                searchs.clear();
                            }
                            searchs.addAll(json.getList());
                            setDataList(searchs);
                            customListView.setVisibility(View.VISIBLE);
                            req_success = true;
                        } else {
                            showNoDataView(null, customListView);
                        }
                    } else {
                        showNoDataView(null, customListView);
                    }
                } else {
                    showNoDataView(null, customListView);
                }
            }
        } catch (JSONException e) {
            // A malformed body shows the no-data view with a fixed message.
            e.printStackTrace();
            showNoDataView(null, "\u670d\u52a1\u5668\u653e\u56de\u6570\u636e\u683c\u5f0f\u9519\u8bef");
        }
    }

    /**
     * 描述：list展示
     *
     * @param parameters
     */
    private void setDataList(List<Search> parameters) {
        if (AllCategoryIndexFragment2.list_mode == 0) {
            if (todayListAdapter == null) {
                todayListAdapter = new HomeListAdapter(fContext, handler);
                todayListAdapter.setDataList(parameters);
                customListView.setAdapter(todayListAdapter);
            } else {
                todayListAdapter.setDataList(parameters);
                todayListAdapter.notifyDataSetChanged();
            }
        } else if (AllCategoryIndexFragment2.list_mode == 1) {
            if (todayListBigImageAdapter == null) {
                todayListBigImageAdapter = new HomeListBigImageAdapter(fContext, handler);
                todayListBigImageAdapter.setDataList(parameters);
                customListView.setAdapter(todayListBigImageAdapter);
            } else {
                todayListBigImageAdapter.setDataList(parameters);
                todayListBigImageAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 描述：list刷新展示
     *
     * @param mode：当前列表模式。0 列表  1 大图
     * @param flag：是否切换到另一种模式
     */
    private void flushData(int mode, boolean flag) {
        if (customListView.getChildCount() > 0) {
            // 拿到当前屏幕中看到的item
            selectPosition = customListView.getFirstVisiblePosition();
        }
        if (todayListBigImageAdapter == null) {
            todayListBigImageAdapter = new HomeListBigImageAdapter(fContext, handler);
        }
        if (todayListAdapter == null) {
            todayListAdapter = new HomeListAdapter(fContext, handler);
        }
        // The branches test the parameter mode, not the static list_mode. When the first branch
        // changes list_mode, the second branch still does not run in the same call.
        if (mode == 0) {
            if (flag) {
                todayListBigImageAdapter.setDataList(searchs);
                customListView.setAdapter(todayListBigImageAdapter);
                todayListBigImageAdapter.notifyDataSetChanged();
                img_list_mode.setImageResource(R.drawable.list_item_mode);
                customListView.setSelection(selectPosition);
                AllCategoryIndexFragment2.list_mode = 1;
                page_item = 6;
            } else {
                todayListAdapter.setDataList(searchs);
                customListView.setAdapter(todayListAdapter);
                todayListAdapter.notifyDataSetChanged();
                img_list_mode.setImageResource(R.drawable.list_large_mode);
                customListView.setSelection(selectPosition);
                AllCategoryIndexFragment2.list_mode = 0;
                page_item = 12;
            }
        }
        // A toggle from mode 1 runs flushData(1, true), which sets list_mode to 0. The broadcast
        // then runs flushData(0, false), which attaches HomeListAdapter and the list-mode icon.
        if (mode == 1) {
            if (flag) {
                todayListBigImageAdapter.setDataList(searchs);
                customListView.setAdapter(todayListBigImageAdapter);
                todayListBigImageAdapter.notifyDataSetChanged();
                img_list_mode.setImageResource(R.drawable.list_large_mode);
                customListView.setSelection(selectPosition);
                AllCategoryIndexFragment2.list_mode = 0;
                page_item = 12;
            } else {
                todayListBigImageAdapter.setDataList(searchs);
                customListView.setAdapter(todayListBigImageAdapter);
                todayListBigImageAdapter.notifyDataSetChanged();
                img_list_mode.setImageResource(R.drawable.list_item_mode);
                customListView.setSelection(selectPosition);
                AllCategoryIndexFragment2.list_mode = 1;
                page_item = 6;
            }
        }
    }

    /**
     * Applies whatever list_mode now holds, with flag false, so it redraws the current mode and
     * does not flip it again.
     */
    class ChangeListModeBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            flushData(AllCategoryIndexFragment2.list_mode, false);
        }
    }

    @Override
    public void handleData(int tag, String jsonResult) {
        if (isInitHttpRequest) {
            isInitHttpRequest = false;
        }
        // 去除view的显示
        goneAllView();
        switch (tag) {
            case 0:
                customListView.onRefreshComplete();
                customListView.onLoadMoreComplete();
                setRecordListData(jsonResult);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleErrorMessage(int tag, String reason) {
        if (!req_success) {
            showNoNetWorkView(customListView);
        } else {
            BaseActivity.commMessageShow(getActivity(), 0, Constants.NET_ERROR);
            if (page > 1) {
                page--;
            }
            customListView.onRefreshComplete();
            customListView.onLoadMoreComplete();
            customListView.hiddFooterView();
        }
    }

    /**
     * Passed to both adapters as their Handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };
}
