/*
 * Shows a paged, sortable and filterable product search list inside a drawer layout. getData sends
 * the current page, sort, price range, source type and index_type through psData.commonRequest
 * with tag 0, and handleData passes the JSON reply to setRecordListData, which parses it into
 * searchs and hands that list to one of two adapters. Sort taps, the filter drawer's confirm
 * button, pull-to-refresh, the error view and the two EventBus events all reset page to 1 and set
 * is_clear, so the next non-empty reply replaces the list instead of appending to it. Load-more
 * raises page until it reaches total_pages from the last reply, then adds a footer and disables
 * loading. list_mode chooses the adapter, and page_item follows it for the page counter.
 */
package com.welnevan.hg.fragments.product;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.core.configuration.Constants;
import com.app.core.configuration.ParamUtils;
import com.app.core.presenter.DataCallback;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.BaseActivity;
import com.welnevan.hg.adapter.HomeListAdapter;
import com.welnevan.hg.adapter.HomeListBigImageAdapter;
import com.welnevan.hg.eventbus.RefreshFav;
import com.welnevan.hg.eventbus.RefreshJiuKuaiJiu;
import com.welnevan.hg.fragments.BaseFragment;
import com.welnevan.hg.model.search.BaseSearch;
import com.welnevan.hg.model.search.Search;
import com.welnevan.hg.model.search.SearchList;
import com.welnevan.hg.utils.AppUtil;
import com.welnevan.hg.utils.CustomKeyboard;
import com.welnevan.hg.view.CustomListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 特买
 */
public class TeMaiFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        DataCallback {

    protected static final String TAG = "JiuKuaiJiuActivityV2";

    public int setBid = 5;

    private TextView titleTextView;
    private DrawerLayout selectDrawerLayout;
    private RelativeLayout rightDrawerRelativeLayout;
    private Button sureButton;
    private RadioGroup foodTypeRadioGroup;
    private EditText lowPriceEditText;
    private EditText highPriceEditText;
    /** 筛选 */
    private TextView selectTextView;
    /** 综合 */
    private RelativeLayout drfaultRelativeLayout;
    /** 销量 */
    private RelativeLayout saleRelativeLayout;
    /** 价格 */
    private RelativeLayout priceRelativeLayout;
    /** 最新 */
    private RelativeLayout newRelativeLayout;
    /** 综合 */
    private TextView tv_default;
    /** 销量 */
    private TextView tv_dasc;
    /** 信誉 */
    private TextView tv_svdesc;
    /** 价格 */
    private TextView tv_price;
    /** 最新 */
    private TextView tv_new;
    private TextView tv_producet_type;

    private CustomListView customListView;

    private LinearLayout ll_producet_type;
    private TextView tv_division_line;
    /** 排序 */
    private RelativeLayout rl_price;
    /** layout加载器 */
    private LayoutInflater inflater;
    /** 价格排序标记 */
    private boolean isMoneyDESC = false;
    /** 设置选择的item位置 */
    private int selectPosition = 0;
    /** 商品来源：0全部，1天猫，2淘宝 */
    private int taobao_type;

    private ImageView img_ret_top;
    private ImageView img_list_mode;
    private ImageView iv_comm_back;

    /**
     * Adapter used when list_mode is 0; created lazily and fed the same searchs list object as the
     * big-image adapter.
     */
    private HomeListAdapter todayListAdapter;
    /**
     * Adapter used when list_mode is 1; created lazily in initDataList or flushData.
     */
    private HomeListBigImageAdapter todayListBigImageAdapter;
    private View footView;
    /** 是否已成功加载过数据 */
    private boolean req_success;
    /** 排序的参数，为空时按综合排序 */
    private String sort_type; // dasc，svdesc，pasc(价格升序)，pdesc(价格降序)，btdesc
    private String query;
    /** 当前页数 */
    private TextView tv_current_page;
    private TextView tv_total_page;

    private LinearLayout ll_mode;
    private LinearLayout ll_page_info;

    /**
     * cid and brand_id go into every search request as they stand; category_name is not sent.
     */
    private String cid, brand_id, category_name;
    /**
     * Filled from the drawer's trimmed price fields when the confirm button is pressed, so blank
     * fields become empty strings.
     */
    private String start_price, end_price;
    /**
     * Decides in initView whether the product-type row, its label and the divider are hidden
     * (true) or shown.
     */
    private boolean isStore;
    /** 列表模式 */
    private int list_mode;

    /**
     * Pages accumulate here. The list is cleared only when is_clear is set and a non-empty page
     * arrives, so an empty reply leaves the earlier items in place.
     */
    private List<Search> searchs = new ArrayList<Search>();

    /**
     * One-based page number, sent as a string. handleErrorMessage steps it back after a failed
     * load-more.
     */
    private int page = 1;
    private String page_size = "12";
    /**
     * Total page count from the last successful reply, null before any reply. Load-more does
     * nothing while it is empty.
     */
    private String total_pages;
    private String index_type = "temai";
    /**
     * Tracks whether the filter drawer is open, so the select label can toggle it.
     */
    private boolean isDirection_right = false;

    /**
     * Items counted per page for the current-page indicator; it must match list_mode, which is why
     * initChangeMode and flushData set both together.
     */
    private int page_item = 6;

    @Override
    protected int getContentViewResourceId() {
        return R.layout.drawer_jiukuaijiu_v2;
    }

    /**
     * Reloads from page 1 and replaces the list. It shares this body with the RefreshFav handler
     * below.
     */
    public void onEvent(RefreshJiuKuaiJiu resfresh) {
        page = 1;
        is_clear = true;
        getData();
    };

    public void onEvent(RefreshFav resfresh) {
        page = 1;
        is_clear = true;
        getData();
    };

    @Override
    protected void initUtils() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // list_mode is set here, before initView runs initChangeMode, so the mode icon and
        // page_item match the first adapter used.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        list_mode = AppUtil.LIST_VIEW_MODE;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in the matching lifecycle callback, so the onEvent handlers stop after
        // destruction.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView(View view) {

        ll_mode = finder.find(R.id.ll_mode);
        ll_page_info = finder.find(R.id.ll_page_info);
        tv_current_page = finder.find(R.id.tv_current_page);
        tv_total_page = finder.find(R.id.tv_total_page);
        titleTextView = (TextView) view.findViewById(R.id.text_jiukuaijiu_title);
        titleTextView.setText(getResources().getString(R.string.bottom_search));
        selectDrawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_jiukuaijiu_layout);
        rightDrawerRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_right_drawer_layout);
        ll_producet_type = (LinearLayout) view.findViewById(R.id.ll_producet_type);

        tv_division_line = (TextView) view.findViewById(R.id.tv_division_line);
        tv_producet_type = (TextView) view.findViewById(R.id.tv_producet_type);
        foodTypeRadioGroup = (RadioGroup) view.findViewById(R.id.rg_jiukuaijiu_food_type);
        lowPriceEditText = (EditText) view.findViewById(R.id.et_jiukuaijiu_low_price);
        highPriceEditText = (EditText) view.findViewById(R.id.et_jiukuaijiu_high_price);
        sureButton = (Button) view.findViewById(R.id.bt_jiukuaijiu_drawer_sure);
        selectTextView = (TextView) view.findViewById(R.id.text_jiukuaijiu_select);
        drfaultRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_jiukuaijiu_default);
        saleRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_jiukuaijiu_sale);
        priceRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_jiukuaijiu_price);
        newRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_jiukuaijiu_new);

        customListView = (CustomListView) view.findViewById(R.id.cl_jiukuaijiu_customListView);
        img_ret_top = (ImageView) view.findViewById(R.id.img_ret_top);
        img_list_mode = (ImageView) view.findViewById(R.id.img_list_mode);
        iv_comm_back = (ImageView) view.findViewById(R.id.iv_comm_back);
        iv_comm_back.setVisibility(View.GONE);
        tv_default = (TextView) view.findViewById(R.id.tv_default);
        tv_dasc = (TextView) view.findViewById(R.id.tv_dasc);
        tv_svdesc = (TextView) view.findViewById(R.id.tv_svdesc);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_new = (TextView) view.findViewById(R.id.tv_new);
        rl_price = (RelativeLayout) view.findViewById(R.id.rl_price);
        footView = View.inflate(fContext, R.layout.list_foot, null);

        // Locked closed so it cannot be swiped open; it opens only through openDrawer from the
        // select label.
        selectDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        initChangeMode();
        initViewError(view);

        is_clear = true;
        showLoadingView();
        show_loading = true;
        getData();
        if (isStore) {
            hide(ll_producet_type);
            hide(tv_division_line);
            hide(tv_producet_type);
        } else {
            show(ll_producet_type);
            show(tv_division_line);
            show(tv_producet_type);

        }
    }

    /**
     * Inflates the error, loading and no-data layouts that the show and hide helpers switch
     * between, and forces the refresh button visible.
     */
    private void initViewError(View view) {
        inflater = LayoutInflater.from(fContext);
        errorNetwork_LinearLayout = (LinearLayout) inflater.inflate(R.layout.error_network_instability, null);
        btn_refresh = (Button) errorNetwork_LinearLayout.findViewById(R.id.btn_refresh);
        btn_refresh.setVisibility(View.VISIBLE);
        loading_LinearLayout = (LinearLayout) inflater.inflate(R.layout.loading_message, null);
        tv_loading_prompt = (TextView) loading_LinearLayout.findViewById(R.id.tv_loading_prompt);
        notData_LinearLayout = (LinearLayout) inflater.inflate(R.layout.message_not_data, null);
        error_framLayout = (FrameLayout) view.findViewById(R.id.fl_jiukuaijiu_error_frameLayout);
        error_framLayout.setVisibility(View.GONE);
        loading_frameLayout = (FrameLayout) view.findViewById(R.id.fl_jiukuaijiu_loading_frameLayout);
    }

    private void initChangeMode() {

        // Mode 0 uses the large-mode icon and 12 items per indicator page; mode 1 uses the
        // item-mode icon and 6.
        if (list_mode == 0) {
            img_list_mode.setImageResource(R.drawable.list_large_mode);
            page_item = 12;
        } else {
            img_list_mode.setImageResource(R.drawable.list_item_mode);
            page_item = 6;
        }
        customListView.setOnListChangeViewListener(new CustomListView.OnListChangeViewListener() {

            @Override
            public void ret_top(int selectIndex) {
            }

            @Override
            public void change_mode(int mode) {

                // Mode 0 shows the mode-switch bar and mode 1 makes it invisible but still laid
                // out; other values change nothing.
                if (mode == 0) {
                    ll_mode.setVisibility(View.VISIBLE);
                } else if (mode == 1) {
                    ll_mode.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void show_num(int item_Count) {
                // Example: with page_item 6 and item_Count 14, (14 - 2) / 6 + 1 gives 3; integer
                // division rounds down.
                tv_current_page.setText((item_Count - 2) / page_item + 1 + "");
            }

            @Override
            public void show_scrollState(int scrollState) {
                // When idle, the return-to-top button shows and the page counter hides; touch
                // scrolling swaps them. A fling changes neither.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    ll_page_info.setVisibility(View.GONE);
                    img_ret_top.setVisibility(View.VISIBLE);
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    ll_page_info.setVisibility(View.VISIBLE);
                    img_ret_top.setVisibility(View.GONE);
                }

            }

        });

        img_ret_top.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                customListView.setSelection(0);
            }
        });

        img_list_mode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the current mode; flushData switches to the other one.
                flushData(list_mode);
            }
        });

    }

    // 初始化排序标题
    private void initSortView() {
        // Greys every sort label and resets the price arrow, then reloads page 1. Callers set
        // sort_type before calling because getData reads it, and recolour their own label
        // afterwards because this method would overwrite it.
        tv_default.setTextColor(getResources().getColor(R.color.common_b0b0b0));
        tv_dasc.setTextColor(getResources().getColor(R.color.common_b0b0b0));
        tv_svdesc.setTextColor(getResources().getColor(R.color.common_b0b0b0));
        tv_price.setTextColor(getResources().getColor(R.color.common_b0b0b0));
        tv_new.setTextColor(getResources().getColor(R.color.common_b0b0b0));
        Drawable nav_up = getResources().getDrawable(R.drawable.icon_all_grey);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        tv_price.setCompoundDrawables(null, null, nav_up, null);
        page = 1;
        is_clear = true;
        getData();
        setSelecttion();
    }

    /**
     * Runs for every page load. It re-enables load-more, undoing the last-page lock, and drops the
     * end-of-list footer when restarting at page 1. Tag 0 routes the reply to case 0 of handleData
     * and handleErrorMessage.
     */
    private void getData() {

        customListView.setCanLoadMore(true);
        if (page == 1 && footView != null) {
            customListView.removeFooterView(footView);
        }
        if (show_loading) {
            showLoadingView();
            show_loading = false;
        }
        psData.commonRequest(
                this,
                0,
                ParamUtils.SearchParmes(page + "", page_size, sort_type, start_price, end_price, cid, brand_id, query,
                        taobao_type + "", index_type));
    }

    @Override
    protected void initListener() {
        error_framLayout.setOnClickListener(this);
        selectTextView.setOnClickListener(this);
        foodTypeRadioGroup.setOnCheckedChangeListener(this);
        sureButton.setOnClickListener(this);
        drfaultRelativeLayout.setOnClickListener(this);
        saleRelativeLayout.setOnClickListener(this);
        priceRelativeLayout.setOnClickListener(this);
        newRelativeLayout.setOnClickListener(this);
        tv_default.setOnClickListener(this);
        tv_dasc.setOnClickListener(this);
        tv_svdesc.setOnClickListener(this);
        rl_price.setOnClickListener(this);
        tv_new.setOnClickListener(this);
        iv_comm_back.setOnClickListener(this);
        btn_refresh.setOnClickListener(this);
        // Pull-to-refresh restarts at page 1 with a list replace, and also removes the footer and
        // re-lays out the list.
        customListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {

            // 下拉刷新
            @Override
            public void onRefresh() {
                page = 1;
                is_clear = true;
                getData();
                if (footView != null) {
                    customListView.removeFooterView(footView);
                    customListView.requestLayout();
                }
            }
        });
        customListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

            @SuppressWarnings("static-access")
            @Override
            public void onLoadMore() {
                // Example: with total_pages "3", pages 1 and 2 lead to requests for pages 2 and 3,
                // and page 3 falls through to the footer branch.
                if (!TextUtils.isEmpty(total_pages)) {
                    if (page < Integer.parseInt(total_pages)) {
                        page += 1;
                        getData();
                    } else {// 最后一页要加footView提示无更多数据
                        // On the last page the "no more data" footer is added and load-more is
                        // disabled. Any request for page 1 removes the footer again.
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
        });

        selectDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // These drawer callbacks keep isDirection_right in step with swipes and back
                // presses as well as button taps.
                isDirection_right = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                isDirection_right = false;
                // Hides the soft keyboard that may still be attached to either price field.
                CustomKeyboard.collapseSoftInputMethod(fContext, lowPriceEditText);
                CustomKeyboard.collapseSoftInputMethod(fContext, highPriceEditText);
            }
        });
    }

    public void onClick(View v) {
        Drawable nav_up;
        switch (v.getId()) {
        // The error area and the refresh button reset to the default sort and ask for the loading
        // view before reloading page 1.
        case R.id.fl_jiukuaijiu_error_frameLayout:
        case R.id.btn_refresh:
            show_loading = true;
            sort_type = null;
            initSortView();
            break;
        case R.id.text_jiukuaijiu_select:
            if (!isDirection_right) {
                selectDrawerLayout.openDrawer(rightDrawerRelativeLayout);
            } else {
                selectDrawerLayout.closeDrawer(rightDrawerRelativeLayout);
            }
            break;
        case R.id.bt_jiukuaijiu_drawer_sure:
            initDrawerData();
            break;
        case R.id.tv_default:// 综合
            sort_type = null;
            initSortView();
            tv_default.setTextColor(getResources().getColor(R.color.common_c11920));
            break;
        case R.id.tv_dasc:// 销量
            sort_type = "dasc";
            initSortView();
            tv_dasc.setTextColor(getResources().getColor(R.color.common_c11920));
            break;
        case R.id.tv_svdesc:// 信誉
            sort_type = "svdesc";
            initSortView();
            tv_svdesc.setTextColor(getResources().getColor(R.color.common_c11920));
            break;
        case R.id.rl_price:// 价格
            // Toggles the price direction: the first tap sends pasc and sets isMoneyDESC, and the
            // next sends pdesc and clears it. The arrow drawable is set after initSortView because
            // that call resets it to grey.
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
        case R.id.tv_new:// 最新
            sort_type = "btdesc";
            initSortView();
            tv_new.setTextColor(getResources().getColor(R.color.common_c11920));
            break;
        }
    }

    /**
     * Scrolls to the saved position, then records the first visible row if the list has children.
     * It runs right after getData, before the reply arrives.
     */
    private void setSelecttion() {
        customListView.setSelection(selectPosition);
        if (customListView.getChildCount() > 0) {
            selectPosition = customListView.getFirstVisiblePosition();
        }
    }

    // 商品筛选
    private void initDrawerData() {
        // Closes the drawer and clears isDirection_right directly rather than waiting for
        // onDrawerClosed. The taobao_type chosen in the radio group is applied here through
        // getData.
        selectDrawerLayout.closeDrawer(rightDrawerRelativeLayout);
        isDirection_right = false;
        start_price = lowPriceEditText.getText().toString().trim();
        end_price = highPriceEditText.getText().toString().trim();
        page = 1;
        is_clear = true;
        getData();
        setSelecttion();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only stores the source type. No request is sent until the drawer's confirm button is
        // pressed; unknown ids keep the previous value.
        switch (checkedId) {
        case R.id.rb_jiukuaijiu_all:
            taobao_type = 0;
            break;
        case R.id.rb_jiukuaijiu_tianmao:
            taobao_type = 1;
            break;
        case R.id.rb_jiukuaijiu_taobao:
            taobao_type = 2;
            break;
        default:
            break;
        }
    }

    /**
     * A reply counts as successful only when err_code is exactly "0". total_pages and its label
     * update even when the page is empty. An empty or failed reply shows the no-data view and
     * leaves is_clear set. A parse exception shows the server-error view, and a null parse result
     * changes nothing.
     */
    private void setRecordListData(String jsonResult) {

        try {
            BaseSearch baseSearch = JSON.parseObject(jsonResult, BaseSearch.class);

            if (baseSearch != null) {
                String err_code = baseSearch.getErr_code();
                if (!TextUtils.isEmpty(err_code) && err_code.equals("0")) {

                    SearchList data = baseSearch.getData();
                    if (data != null) {
                        total_pages = data.getTotal_pages();
                        tv_total_page.setText(total_pages);
                    }
                    if (data != null && data.getList() != null && data.getList().size() >= 1) {
                        if (is_clear) {
                            searchs.clear();
                            is_clear = false;
                        }
                        searchs.addAll(data.getList());
                        initDataList(searchs);
                        req_success = true;
                    } else {// 点击搜索获取不到数据

                        showNoDataView();
                    }

                } else {
                    showNoDataView();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            showNoDataView(Constants.SERVER_ERROR);

        }
    }

    /**
     * Creates and attaches the adapter for the current mode on first use; afterwards it re-sets
     * the same list and notifies the adapter.
     */
    private void initDataList(List<Search> searchs) {
        customListView.setVisibility(View.VISIBLE);
        if (list_mode == 0) {
            if (todayListAdapter == null) {
                todayListAdapter = new HomeListAdapter(fContext, null);
                todayListAdapter.setDataList(searchs);
                customListView.setAdapter(todayListAdapter);
            } else {
                todayListAdapter.setDataList(searchs);
                todayListAdapter.notifyDataSetChanged();
            }
        } else if (list_mode == 1) {
            if (todayListBigImageAdapter == null) {
                todayListBigImageAdapter = new HomeListBigImageAdapter(fContext, null);
                todayListBigImageAdapter.setDataList(searchs);
                customListView.setAdapter(todayListBigImageAdapter);
            } else {
                todayListBigImageAdapter.setDataList(searchs);
                todayListBigImageAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Saves the first visible row, makes sure both adapters exist, then attaches the other adapter
     * and restores the position. The two checks are separate ifs, but they read the unchanged mode
     * argument, so only one branch runs even though list_mode flips inside the first.
     */
    private void flushData(int mode) {

        if (customListView.getChildCount() > 0) {
            selectPosition = customListView.getFirstVisiblePosition();
        }

        if (todayListBigImageAdapter == null) {
            todayListBigImageAdapter = new HomeListBigImageAdapter(fContext, null);
        }

        if (todayListAdapter == null) {
            todayListAdapter = new HomeListAdapter(fContext, null);
        }

        // Mode 0 switches to the big-image adapter and sets list_mode to 1 with page_item 6; mode
        // 1 switches back to list_mode 0 with page_item 12.
        if (mode == 0) {
            todayListBigImageAdapter.setDataList(searchs);
            customListView.setAdapter(todayListBigImageAdapter);
            todayListBigImageAdapter.notifyDataSetChanged();
            img_list_mode.setImageResource(R.drawable.list_item_mode);
            customListView.setSelection(selectPosition);
            list_mode = 1;
            page_item = 6;

        }

        if (mode == 1) {
            todayListAdapter.setDataList(searchs);
            customListView.setAdapter(todayListAdapter);
            todayListAdapter.notifyDataSetChanged();
            img_list_mode.setImageResource(R.drawable.list_large_mode);
            customListView.setSelection(selectPosition);

            list_mode = 0;
            page_item = 12;

        }

    }

    @Override
    public void handleData(int tag, String jsonString) {
        // Hides the loading and error overlays before any reply is handled; the refresh and
        // load-more spinners are stopped before parsing, so they close even if parsing fails.
        goneAllView();
        switch (tag) {
        case 0:
            customListView.onRefreshComplete();
            customListView.onLoadMoreComplete();

            setRecordListData(jsonString);
            break;
        default:
            break;
        }
    }

    @Override
    public void handleErrorMessage(int tag, String jsonString) {

        switch (tag) {
        case 0:
            if (!req_success) {
                showNoNetWorkView(customListView);
            } else {
                BaseActivity.commMessageShow(getActivity(), 0, jsonString);
                if (page > 1) {
                    page -= 1;
                }
                customListView.onRefreshComplete();
                customListView.onLoadMoreComplete();
            }
            break;
        default:
            break;
        }
    }
}
