/*
 * Shows a paged product search list and lets the user filter it by the intent's cid, brand_id and
 * index_type, a sort choice, a shop-type radio group and a price range typed into a right-hand
 * drawer. Every filter change follows the same path: reset page to 1, clear searchs, then call
 * getData, which sends one request tagged 0 through ParseDataImpl. The reply comes back through
 * the DataCallback methods handleData or handleErrorMessage. A successful reply is parsed with
 * fastjson, appended to searchs, and given to whichever adapter matches the static
 * AppUtil.LIST_VIEW_MODE. Load-more raises page until total_pages is reached, and failures lower
 * it again. The activity registers with EventBus in onCreate and unregisters in onDestroy, so a
 * posted RefreshJiuKuaiJiu event reloads the list from page one.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.core.configuration.ParamUtils;
import com.app.core.presenter.DataCallback;
import com.app.core.presenter.ParseData;
import com.app.core.presenter.ParseDataImpl;
import com.app.core.util.LogUtils;
import com.welnevan.hg.R;
import com.welnevan.hg.adapter.HomeListAdapter;
import com.welnevan.hg.adapter.HomeListBigImageAdapter;
import com.welnevan.hg.eventbus.RefreshJiuKuaiJiu;
import com.welnevan.hg.model.search.BaseSearch;
import com.welnevan.hg.model.search.Search;
import com.welnevan.hg.model.search.SearchList;
import com.welnevan.hg.utils.AppUtil;
import com.welnevan.hg.utils.CustomKeyboard;
import com.welnevan.hg.utils.LUtils;
import com.welnevan.hg.view.CustomListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 就快就过商品列表
 */
public class JiuKuaiJiuActivityV2 extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, DataCallback {

    protected static final String TAG = "JiuKuaiJiuActivityV2";
    private RadioGroup foodTypeRadioGroup;
    private EditText lowPriceEditText;
    private EditText highPriceEditText;
    private FrameLayout error_framLayout, loading_frameLayout;
    private Button sureButton;
    private RelativeLayout drfaultRelativeLayout, saleRelativeLayout,
            priceRelativeLayout, newRelativeLayout;
    private int pageNo = 1;
    private TextView defaultTextView, saleTextView, priceTextView,
            newTextView,titleTextView;
    private ImageView defaultImageView, saleImageView, priceImageView,
            newImageView;
    public int setBid = 5;
    /**
     * Flipped on every click of the price sort row. Its current value decides which of the two
     * price sort strings is sent next.
     */
    private boolean isMoneyDESC = false;  //默认按价格升序
    private RelativeLayout rightDrawerRelativeLayout;
    private DrawerLayout selectDrawerLayout;
    private TextView selectTextView;
    /**
     * Guards the loading overlay in getData. It is set true on the first network request and never
     * reset in this class, so the overlay appears only for the first request of the activity.
     */
    private boolean isRefresh = false;
    /**
     * Set by every getData call. The first callback after a request clears it: on success the
     * loading and error overlays are hidden, on failure the no-data view is shown.
     */
    private boolean isInitHttpRequest = false;
    /**
     * List position remembered across adapter swaps in flushData and re-applied by setSelecttion
     * after a refetch.
     */
    private int selectPosition = 0;
    private String highPriceString;
    private String lowPriceString;
    private ImageView deafaultPriceImageView;//默认，左边价格排序
    private boolean isDirection_right = false; //判断当前侧滑状态 ，true右侧侧滑已经展开，false右侧侧滑已经关闭
    private int gtype = 0;// 类型(0:全部(包含tm、tb)，1:淘宝，2:天猫)
    private LayoutInflater inflater;
    private Button btn_refresh;
    protected LinearLayout notData_LinearLayout;
    private LinearLayout errorNetwork_LinearLayout;
    private LinearLayout loading_LinearLayout;
    //一级分类cid,品牌商id
    private String cid, brand_id, category_name, index_type;// 1级分类
    private String categoryid;
    private String categoryname;
    private int type = 1;// 类型 0:二级分类接口 1:分类接口
    private int categoryFlag;//(0:一级分类传cid;1:二级分类或者品牌商传cid)
    /**
     * Holds the rows of every page loaded so far. It is cleared before each page-one fetch and
     * passed whole to the active adapter.
     */
    private List<Search> searchs = new ArrayList<Search>();//就快就过集合
    private CustomListView customListView;
    private HomeListAdapter todayListAdapter;
    private HomeListBigImageAdapter todayListBigImageAdapter;
    /**
     * Page size, sent as the string "12" in every request.
     */
    private String page_size = "12";// 请求数据条目
    /**
     * One-based page number sent with the request. Load-more increments it, and an offline attempt
     * or a failed request decrements it, but never below 1.
     */
    private int page = 1;
    /**
     * Page count from the last successful response, kept as a string. While it is null or empty,
     * load-more does nothing.
     */
    private String total_pages;
    /**
     * Null means default ordering. Otherwise it holds one of the sort strings assigned in onClick.
     */
    private String sort_type;
    private String query;
    /**
     * Written only by the radio group. Changing it does not fetch by itself; the value is sent
     * with the next getData call, for example when the drawer's confirm button is pressed.
     */
    private int taobao_type;
    /**
     * Trimmed text of the drawer's price fields, set in initDrawerData. It can be an empty string
     * when a field is left blank.
     */
    private String end_price,//最高价
            start_price;// 最低价
    private ImageView img_ret_top, img_list_mode; //返回顶部按钮，切换状态按钮
    private TextView tv_default, tv_dasc, tv_svdesc, tv_price, tv_new;//排序    默认、月销量、月回购率、价格、新品
    private RelativeLayout rl_price;
    private ImageView iv_comm_back;
    private TextView tv_producet_type;  //类型：全部、天猫、淘宝
    private LinearLayout ll_producet_type; //类型：全部、天猫、淘宝
    private TextView tv_division_line; //分割线
    /**
     * When true, initView hides the product-type row and its divider.
     */
    private boolean isStore; //是否是店铺的商品列表



    /**
     * Supplies the layout that BaseActivity inflates for this screen.
     */
    @Override
    protected int getContentViewResourceId() {
        return R.layout.drawer_jiukuaijiu_v2;
    }

    /**
     * Passed to both list adapters. Messages 7 and 8 are matched, but no action is taken for them
     * here.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 7:

                    break;
                case 8:


                    break;

                default:
                    break;
            }
        }
    };

    //就快就过
    public void onEvent(RefreshJiuKuaiJiu event) {
        // EventBus delivers this method by its name onEvent and its RefreshJiuKuaiJiu parameter.
        // It restarts the list from page one with the current filters.
        page = 1;
        searchs.clear();
        getData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so events are not delivered to
        // a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initUtils() {
        // Extras the intent does not carry stay null (strings) or take the defaults given here. A
        // null cid or brand_id is passed as is into the request parameters.
        Intent intent = getIntent();
        if (intent != null) {
            cid = intent.getStringExtra("cid");//一级分类
            brand_id = intent.getStringExtra("brand_id");//品牌商id
            LogUtils.i(TAG, "brand_id:" + brand_id);
            category_name = intent.getStringExtra("category_name");
            index_type = intent.getStringExtra("index_type");
            categoryFlag = intent.getIntExtra("one_or_two_category", 0);
            isStore = intent.getBooleanExtra("store", false);
        }
    }

    @Override
    protected void initView() {
        titleTextView = (TextView) findViewById(R.id.text_jiukuaijiu_title);
        // A missing category_name extra leaves the title empty.
        titleTextView.setText(category_name);
        selectDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_jiukuaijiu_layout);
        rightDrawerRelativeLayout = (RelativeLayout) findViewById(R.id.rl_right_drawer_layout);
        ll_producet_type = (LinearLayout) findViewById(R.id.ll_producet_type);
        tv_division_line = (TextView) findViewById(R.id.tv_division_line);
        tv_producet_type = (TextView) findViewById(R.id.tv_producet_type);
        foodTypeRadioGroup = (RadioGroup) findViewById(R.id.rg_jiukuaijiu_food_type);
        lowPriceEditText = (EditText) findViewById(R.id.et_jiukuaijiu_low_price);
        highPriceEditText = (EditText) findViewById(R.id.et_jiukuaijiu_high_price);
        sureButton = (Button) findViewById(R.id.bt_jiukuaijiu_drawer_sure);

        selectTextView = (TextView) findViewById(R.id.text_jiukuaijiu_select);

        drfaultRelativeLayout = (RelativeLayout) findViewById(R.id.rl_jiukuaijiu_default);
        saleRelativeLayout = (RelativeLayout) findViewById(R.id.rl_jiukuaijiu_sale);
        priceRelativeLayout = (RelativeLayout) findViewById(R.id.rl_jiukuaijiu_price);
        newRelativeLayout = (RelativeLayout) findViewById(R.id.rl_jiukuaijiu_new);

        customListView = (CustomListView) findViewById(R.id.cl_jiukuaijiu_customListView);
        defaultTextView = (TextView) findViewById(R.id.tv_jiukuaijiu_default);
        saleTextView = (TextView) findViewById(R.id.tv_jiukuaijiu_sale);
        priceTextView = (TextView) findViewById(R.id.tv_jiukuaijiu_price);
        newTextView = (TextView) findViewById(R.id.tv_jiukuaijiu_new);

        defaultImageView = (ImageView) findViewById(R.id.image_jiukuaijiu_default);
        saleImageView = (ImageView) findViewById(R.id.image_jiukuaijiu_sale);
        priceImageView = (ImageView) findViewById(R.id.image_jiukuaijiu_price);
        newImageView = (ImageView) findViewById(R.id.image_jiukuaijiu_new);
        deafaultPriceImageView = (ImageView) findViewById(R.id.image_jiukuaijiu_price_default);

        img_ret_top = (ImageView) findViewById(R.id.img_ret_top);  //返回顶部
        img_list_mode = (ImageView) findViewById(R.id.img_list_mode);  //切换状态
        iv_comm_back = (ImageView) findViewById(R.id.iv_comm_back);
        tv_default = (TextView) findViewById(R.id.tv_default);  //默认排序
        tv_dasc = (TextView) findViewById(R.id.tv_dasc);//月销量排序
        tv_svdesc = (TextView) findViewById(R.id.tv_svdesc);//月回购率排序
        tv_price = (TextView) findViewById(R.id.tv_price);//价格排序
        tv_new = (TextView) findViewById(R.id.tv_new);//新品排序
        rl_price = (RelativeLayout) findViewById(R.id.rl_price);//价格排序

        // Locked closed, so the filter drawer cannot be swiped open. It opens only through
        // openDrawer when the select text is clicked.
        selectDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // These must run before getData, because getData uses customListView, the loading and
        // error frames and the inflated overlay views they set up.
        initChangeMode();
        initViewError();
        getData();
        // Store listings hide the whole product-type selector.
        if(isStore){
            hide(ll_producet_type);
            hide(tv_division_line);
            hide(tv_producet_type);
        }else{
            show(ll_producet_type);
            show(tv_division_line);
            show(tv_producet_type);
        }
    }

    private void initChangeMode() {
        // The icon shows the mode the user would switch to: mode 0 (item list) shows the
        // large-image icon, and mode 1 shows the item icon.
        if (AppUtil.LIST_VIEW_MODE == 0) {
            img_list_mode.setImageResource(R.drawable.list_large_mode);
        } else {
            img_list_mode.setImageResource(R.drawable.list_item_mode);
        }
        customListView.setOnListChangeViewListener(new CustomListView.OnListChangeViewListener() {
            @Override
            public void ret_top(int mode) {
                if (mode == 0) {
                    img_ret_top.setVisibility(View.VISIBLE);
                } else if (mode == 1) {
                    img_ret_top.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void change_mode(int mode) {
                if (mode == 0) {
                    img_list_mode.setVisibility(View.VISIBLE);
                } else if (mode == 1) {
                    img_list_mode.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void show_num(int mode) {

            }

            @Override
            public void show_scrollState(int scrollState) {

            }

        });
        img_ret_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                customListView.setSelection(0);
            }
        });
        img_list_mode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // flushData switches from the current mode to the other one. The local broadcast
                // then lets other receivers of that action follow the change.
                flushData(AppUtil.LIST_VIEW_MODE);
                Intent intent_broadcast = new Intent();
                intent_broadcast.setAction("com.welnevan.hg.broadcast");
                LocalBroadcastManager.getInstance(JiuKuaiJiuActivityV2.this).sendBroadcast(intent_broadcast);
            }
        });

    }

    private void initViewError() {
        inflater = LayoutInflater.from(this);
        // These overlays are inflated without a parent and attached later with addView. Callers
        // call removeAllViews on the frame first, because adding a view that already has a parent
        // throws IllegalStateException.
        errorNetwork_LinearLayout = (LinearLayout) inflater.inflate(R.layout.error_network_instability, null);
        btn_refresh = (Button) errorNetwork_LinearLayout.findViewById(R.id.btn_refresh);
        btn_refresh.setVisibility(View.VISIBLE);

        loading_LinearLayout = (LinearLayout) inflater.inflate(R.layout.loading_message, null);
        notData_LinearLayout = (LinearLayout) inflater.inflate(R.layout.message_not_data, null);
        error_framLayout = (FrameLayout) findViewById(R.id.home_error_frameLayout);
        error_framLayout.setVisibility(View.GONE);
        loading_frameLayout = (FrameLayout) findViewById(R.id.home_loading_frameLayout);
    }

    /**
     * Resets every sort label to grey and the price icon to its neutral state, then refetches page
     * one. Callers set sort_type before calling this and highlight their own label afterwards,
     * since this method resets the colors.
     */
    private void initSortView() {
        // 重置 排序选项样式
        tv_default.setTextColor(getResources().getColor(R.color.common_b0b0b0));
        tv_dasc.setTextColor(getResources().getColor(R.color.common_b0b0b0));
        tv_svdesc.setTextColor(getResources().getColor(R.color.common_b0b0b0));
        tv_price.setTextColor(getResources().getColor(R.color.common_b0b0b0));
        tv_new.setTextColor(getResources().getColor(R.color.common_b0b0b0));
        Drawable nav_up = getResources().getDrawable(R.drawable.icon_all_grey);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        tv_price.setCompoundDrawables(null, null, nav_up, null);

        page = 1;
        searchs.clear();
        getData();
        setSelecttion();
    }

    private void setNewSortView() {
        defaultTextView.setTextColor(getResources().getColor(R.color.nine_text));
        defaultImageView.setBackgroundResource(R.drawable.circular_left_dark);
    }

    // http列表数据
    private void getData() {
        // Re-enables load-more, which onLoadMore turns off once the last page is reached.
        customListView.setCanLoadMore(true);
        isInitHttpRequest = true;
        // When getNetState reports false, no request is sent and the network-error view is shown
        // instead.
        if (LUtils.getNetState(this)) {
            if (!isRefresh) {
                isRefresh = true;
                loading_frameLayout.removeAllViews();
                loading_frameLayout.addView(loading_LinearLayout);
                loading_frameLayout.setVisibility(View.VISIBLE);
            }
            ParseData homeData = new ParseDataImpl();
            // Tag 0 is the value the switch in handleData and handleErrorMessage expects. Numbers
            // are sent as strings: page 2 becomes "2" and taobao_type 1 becomes "1".
            homeData.commonRequest(this, 0, ParamUtils.SearchParmes(page + "", page_size, sort_type, start_price, end_price, cid, brand_id, query, taobao_type + "", index_type));
        } else {
            error_framLayout.removeAllViews();
            error_framLayout.addView(errorNetwork_LinearLayout);
            error_framLayout.setVisibility(View.VISIBLE);
            // Undoes the increment made by onLoadMore, so the next attempt retries the same page.
            // For example, page 3 goes back to 2, while page 1 stays 1.
            if (page > 1) {
                page--;
            }
            // Stops both the pull-to-refresh and the load-more indicators, because no callback
            // will arrive for this attempt.
            customListView.onRefreshComplete();
            customListView.onLoadMoreComplete();
        }
    }

    @Override
    protected void initListener() {
        // Tapping the error frame retries the request, the same as the refresh button inside the
        // network-error view.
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
        customListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh keeps the current filters and sort, and reloads from page one.
                page = 1;
                searchs.clear();
                getData();
            }
        });
        // 加载更多
        customListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With total_pages "3", pages 2 and 3 are fetched in turn. At page 3 the footer is
                // hidden and load-more is disabled until the next getData call.
                if (!TextUtils.isEmpty(total_pages)) {
                    if (page < Integer.parseInt(total_pages)) {
                        page++;
                        getData();
                    } else {
                        customListView.onRefreshComplete();
                        customListView.onLoadMoreComplete();
                        customListView.setCanLoadMore(false);
                        customListView.hiddFooterView();
                    }
                }
            }
        });

        // Records whether the drawer is open, so the select text can toggle it. Closing the drawer
        // also hides the keyboard from both price fields.
        selectDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                isDirection_right = true;

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                isDirection_right = false;
                CustomKeyboard.collapseSoftInputMethod(mContext, lowPriceEditText);
                CustomKeyboard.collapseSoftInputMethod(mContext, highPriceEditText);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_error_frameLayout:
            case R.id.btn_refresh:
                // When online, clears the sort and refetches page one; unlike the default-sort
                // case, no label is highlighted. When offline, no request is sent and the progress
                // dialog is only flashed for 200 ms as feedback.
                if (LUtils.getNetState(mContext)) {
                    sort_type = null;
                    initSortView();
                } else {
                    customProgressDialog.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            customProgressDialog.dismiss();
                        }
                    }, 200);
                }

                break;
            case R.id.iv_comm_back:
                finish();
                break;
            case R.id.text_jiukuaijiu_select:
                if (!isDirection_right) {
                    // 打开右边侧滑
                    selectDrawerLayout.openDrawer(rightDrawerRelativeLayout);
                } else {
                    selectDrawerLayout.closeDrawer(rightDrawerRelativeLayout);
                }
                break;
            case R.id.bt_jiukuaijiu_drawer_sure:
                initDrawerData();
                break;
            case R.id.tv_default:
                sort_type = null;
                initSortView();
                tv_default.setTextColor(getResources().getColor(R.color.common_c11920));
                break;
            case R.id.tv_dasc: //月销量
                sort_type = "dasc";
                initSortView();
                tv_dasc.setTextColor(getResources().getColor(R.color.common_c11920));
                break;
            case R.id.tv_svdesc: //月回购率
                sort_type = "svdesc";
                initSortView();
                tv_svdesc.setTextColor(getResources().getColor(R.color.common_c11920));
                break;
            case R.id.rl_price:
                // Starting from false, the first click sends "pasc" with the icon_grey_red arrow,
                // the next sends "pdesc" with icon_red_grey, and the two then alternate. The icon
                // is set after initSortView because that method resets it to grey.
                if (isMoneyDESC) {
                    isMoneyDESC = false;
                    sort_type = "pdesc";
                    initSortView();
                    Drawable nav_up = getResources().getDrawable(R.drawable.icon_red_grey);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    tv_price.setCompoundDrawables(null, null, nav_up, null);
                } else {
                    isMoneyDESC = true;
                    sort_type = "pasc";
                    initSortView();
                    Drawable nav_up = getResources().getDrawable(R.drawable.icon_grey_red);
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


    //ListView选择位置
    private void setSelecttion() {
        // Scrolls to the remembered position, then records the first visible row if the list has
        // children, so later mode switches start from there.
        customListView.setSelection(selectPosition);
        if (customListView.getChildCount() > 0) {
            selectPosition = customListView.getFirstVisiblePosition();
        }

    }

    /**
     * 筛选数据
     */
    private void initDrawerData() {
        // The flag is set directly as well as in onDrawerClosed, so the select text toggle is
        // correct even before the close animation ends.
        selectDrawerLayout.closeDrawer(rightDrawerRelativeLayout);
        isDirection_right = false;
        // Blank fields give empty strings, not null. They are sent together with the current sort
        // and taobao_type.
        start_price = lowPriceEditText.getText().toString().trim();
        end_price = highPriceEditText.getText().toString().trim();
        page = 1;
        searchs.clear();
        getData();
        setSelecttion();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the three radio buttons to taobao_type values 0, 1 and 2. Any other id leaves the
        // value unchanged.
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
     * 将得到的json解析，存入bean
     *
     * @param jsonResult
     */
    private void setRecordListData(String jsonResult) {
        // Only an err_code of "0" counts as success. The new page is appended: page 2 with 12 rows
        // added to 12 existing rows gives 24, and the whole list goes to the adapter. An empty
        // result shows the no-data view. Any other code shows the no-data view and toasts the
        // server message. A parse exception is printed, and the list keeps its previous contents.
        try {
            BaseSearch baseSearch = JSON.parseObject(jsonResult, BaseSearch.class);
            if (baseSearch != null) {
                String err_code = baseSearch.getErr_code();
                String message = baseSearch.getMessage();
                if (!TextUtils.isEmpty(err_code) && err_code.equals("0")) {
                    SearchList data = baseSearch.getData();
                    if (data != null) {
                        total_pages = data.getTotal_pages();
                        List<Search> list = data.getList();
                        searchs.addAll(list);
                        if (searchs != null && searchs.size() > 0) {
                            setDataList(searchs);
                        } else {
                            setErrorLayout();
                        }
                    }
                } else {
                    setErrorLayout();
                    alertToast(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the no-data message into the error frame and hides the loading overlay, so only the
     * message remains visible.
     */
    private void setErrorLayout() {
        error_framLayout.removeAllViews();
        error_framLayout.addView(notData_LinearLayout);
        error_framLayout.setVisibility(View.VISIBLE);
        loading_frameLayout.setVisibility(View.GONE);
    }


    /**
     * 设置数据
     *
     * @param searchs
     */
    private void setDataList(List<Search> searchs) {
        // The adapter for the current mode is created and attached on first use. Later calls hand
        // it the list again and notify it, which keeps the scroll position instead of resetting
        // the adapter.
        if (AppUtil.LIST_VIEW_MODE == 0) {
            if (todayListAdapter == null) {
                todayListAdapter = new HomeListAdapter(mContext, handler);
                todayListAdapter.setDataList(searchs);
                customListView.setAdapter(todayListAdapter);
            } else {
                todayListAdapter.setDataList(searchs);
                todayListAdapter.notifyDataSetChanged();
            }
        } else if (AppUtil.LIST_VIEW_MODE == 1) {
            if (todayListBigImageAdapter == null) {
                todayListBigImageAdapter = new HomeListBigImageAdapter(mContext, handler);
                todayListBigImageAdapter.setDataList(searchs);
                customListView.setAdapter(todayListBigImageAdapter);
            } else {
                todayListBigImageAdapter.setDataList(searchs);
                todayListBigImageAdapter.notifyDataSetChanged();
            }
        }

    }

    //刷新数据
    private void flushData(int mode) {
        // Records the first visible row so the other layout can open at the same item. Both
        // adapters are created on demand, because either one may be needed.
        if (customListView.getChildCount() > 0) {
            selectPosition = customListView.getFirstVisiblePosition();
        }
        if (todayListBigImageAdapter == null) {
            todayListBigImageAdapter = new HomeListBigImageAdapter(mContext, handler);
        }
        if (todayListAdapter == null) {
            todayListAdapter = new HomeListAdapter(mContext, handler);
        }
        // The parameter is the mode before switching. With mode 0, the first branch sets
        // LIST_VIEW_MODE to 1. The second test checks the parameter, not the field, so only one
        // branch runs.
        if (mode == 0) {
            todayListBigImageAdapter.setDataList(searchs);
            customListView.setAdapter(todayListBigImageAdapter);
            todayListBigImageAdapter.notifyDataSetChanged();
            img_list_mode.setImageResource(R.drawable.list_item_mode);
            customListView.setSelection(selectPosition);
            AppUtil.LIST_VIEW_MODE = 1;
        }

        if (mode == 1) {
            todayListAdapter.setDataList(searchs);
            customListView.setAdapter(todayListAdapter);
            todayListAdapter.notifyDataSetChanged();
            img_list_mode.setImageResource(R.drawable.list_large_mode);
            customListView.setSelection(selectPosition);
            AppUtil.LIST_VIEW_MODE = 0;
        }

    }

    /**
     * 联网请求成功后调用
     */
    @Override
    public void handleData(int tag, String response) {
        // The first callback after a request clears the overlays. For tag 0, the refresh and
        // load-more indicators are stopped before the response is parsed.
        if (isInitHttpRequest) {
            isInitHttpRequest = false;
            error_framLayout.setVisibility(View.GONE);
            loading_frameLayout.setVisibility(View.GONE);
        }
        switch (tag) {
            case 0:
                customListView.onRefreshComplete();
                customListView.onLoadMoreComplete();
                setRecordListData(response);
                break;
            default:
                break;
        }
    }

    /**
     * 联网请求出错后调用
     */
    @Override
    public void handleErrorMessage(int tag, String message) {
        // On a failed request the no-data view is shown, and a failed load-more rolls the page
        // back. For example, a failed request for page 4 returns page to 3 for the next attempt.
        if (isInitHttpRequest) {
            isInitHttpRequest = false;
            setErrorLayout();
        }
        switch (tag) {
            case 0:
                if (page > 1) {
                    page--;
                }
                customListView.onRefreshComplete();
                customListView.onLoadMoreComplete();
                break;
            default:
                break;
        }
    }
}
