/*
 * Runs the home product page, which loads two kinds of data through one ParseData object: tag 0
 * for banner/focus data and tag 1 for one page of the product list. Both responses come back
 * through handleData, which sends them to setAdData or setRecordListData. The banner is a pager
 * added as a list header. A Handler message advances it every five seconds. That message is
 * re-posted on start, after each pager scroll-state change and after new banner data, and is
 * cancelled on stop; isTouch pauses it. The paging fields page, total_pages, is_clear and
 * req_success are shared by getData, the refresh and load-more listeners and the error callback. A
 * local broadcast makes flushData rebind the list.
 */
package com.welnevan.hg.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.app.core.configuration.Constants;
import com.app.core.configuration.ParamUtils;
import com.app.core.presenter.DataCallback;
import com.app.core.presenter.ParseData;
import com.app.core.presenter.ParseDataImpl;
import com.app.core.view.CustomViewPager;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.BaseActivity;
import com.welnevan.hg.activities.LoginActivityV2;
import com.welnevan.hg.activities.UserCenterShopCartActivity;
import com.welnevan.hg.adapter.HomeBannerViewPagerAdapter;
import com.welnevan.hg.adapter.IndexListAdapter;
import com.welnevan.hg.eventbus.RefreshAllCategory;
import com.welnevan.hg.eventbus.RefreshAllCategoryOnResume;
import com.welnevan.hg.interfaces.AdapterUdapterViewInterface;
import com.welnevan.hg.model.indexfocus.AdPic;
import com.welnevan.hg.model.indexfocus.BaseIndexFocus;
import com.welnevan.hg.model.indexfocus.ButtonIcon;
import com.welnevan.hg.model.indexfocus.IndexFocus;
import com.welnevan.hg.model.indexfocus.Slide;
import com.welnevan.hg.model.search.BaseSearch;
import com.welnevan.hg.model.search.Prompt;
import com.welnevan.hg.model.search.Search;
import com.welnevan.hg.model.search.SearchList;
import com.welnevan.hg.utils.AppUtil;
import com.welnevan.hg.utils.LUtils;
import com.welnevan.hg.view.CustomListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 1级商品页面
 */

public class IndexFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, ViewPager.OnPageChangeListener, DataCallback, CustomListView.OnPositionChangedListener, AdapterUdapterViewInterface {
    /**
     * 广告图片间隔时间
     */
    private static final int TIME_BANNER = 5000;
    /**
     * 广告轮播消息
     */
    private static final int MSG_WHAT_BANNER = 100;
    /**
     * 设置viewPager
     *
     */
    private CustomViewPager viewPager;
    /**
     * Created in initList. setDataList and flushData create it again if it is null. onDestroy
     * unregisters its receiver.
     */
    private IndexListAdapter indexListAdapter;
    private LayoutInflater inflater;
    private RadioGroup radioGroup;
    /**
     * Starts true, and RefreshData sets it again, so the next successful list response clears
     * searchs before appending; the first page therefore replaces the rows instead of adding to
     * them.
     */
    private boolean is_clear = true;
    /**
     * Filled from the focus response; its size sets the number of banner pages, the number of dots
     * and the pager's offscreen limit.
     */
    private List<Slide> slide_list;

    /**
     * Filled from the same focus response as slide_list.
     */
    private List<ButtonIcon> button_list;
    private List<AdPic> ad_pic_list;
    /**
     * The first visible row saved by flushData so the list can scroll back there after its adapter
     * is reset.
     */
    private int selectPosition = 0;

    /**
     * Collects the rows from every loaded page; the adapter is given this same list.
     */
    private List<Search> searchs = new ArrayList<Search>();

    /**
     * The page number sent with each list request, starting at 1. Load-more increases it,
     * RefreshData resets it and a failed list request decreases it.
     */
    private int page = 1;
    private String page_size = "12";
    /**
     * Set to true by the first getData and never reset here, so only the first request shows the
     * loading view.
     */
    private boolean isRefresh;
    /**
     * Kept as the server's string. Until a list response sets it, load-more does nothing.
     */
    private String total_pages;
    private String total_count;
    /**
     * Becomes true after the first page that has rows. From then on, list errors show a message
     * instead of replacing the list with the no-network view.
     */
    private boolean req_success;

    /**
     * True while the banner is being dragged; the handler skips advancing and does not re-post
     * while it is set.
     */
    private boolean isTouch;

    /**
     * 购物车
     */
    private RelativeLayout rl_index_shopcart;
    /**
     * Sends the requests. Answers come back through handleData and handleErrorMessage with the tag
     * given to commonRequest.
     */
    private ParseData data = new ParseDataImpl();

    /**
     * item 模式广播
     */
    public BroadcastReceiver changeListModeReceiver;

    /**
     * listView
     */
    private CustomListView customListView;
    /**
     * Stays null until a focus response with at least one slide; the auto-advance handler checks
     * for that.
     */
    private HomeBannerViewPagerAdapter viewPageAdapter;

    private static final String TAG = "AllCategoryFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The EventBus registration here is paired with unregister in onDestroy; the two onEvent
        // methods are its subscribers.
        super.onCreate(savedInstanceState);
        // 注册eventbus事件
        EventBus.getDefault().register(this);
    }

    /**
     * 获取商品数据
     */
    private void getData() {
        // Turned back on here because the last-page branch of the load-more listener turns it off.
        customListView.setCanLoadMore(true);
        if (!isRefresh) {
            isRefresh = true;
            showLoadingView();
        }

        // Tag 1 marks the product-list response in handleData. For example, page 2 with size "12"
        // asks for the second block of 12 products.
        data.commonRequest(this, 1, ParamUtils.getIndexProductListParams(page + "", page_size));
    }

    /**
     * 获取顶部广告数据
     */
    private void getAdData() {
        // Tag 0 routes the answer to setAdData.
        data.commonRequest(this, 0, ParamUtils.getIndexfocusParams());

    }


    /**
     * 轮番广播通知
     */
    private Handler bannerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_BANNER:
                    // 广告自动翻页
                    if (viewPageAdapter != null) {
                        // Example: with 3 slides and current item 2, (2 + 1) % 3 = 0, so the
                        // banner wraps to the first slide.
                        int lenght = viewPageAdapter.getCount();
                        // If the banner is being touched or has no pages, no message is re-posted,
                        // so auto-advance stops until onStart, a scroll-state change or new banner
                        // data posts one again.
                        if (!isTouch && lenght > 0) {
                            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % lenght);
                            // Removing before sending keeps at most one pending advance message.
                            bannerHandler.removeMessages(MSG_WHAT_BANNER);
                            bannerHandler.sendEmptyMessageDelayed(MSG_WHAT_BANNER, TIME_BANNER);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Removing first avoids two timers when the fragment is started again.
        bannerHandler.removeMessages(MSG_WHAT_BANNER);
        bannerHandler.sendEmptyMessageDelayed(MSG_WHAT_BANNER, TIME_BANNER);
    }

    @Override
    public void onStop() {
        super.onStop();
//        注销轮播图事件
        bannerHandler.removeMessages(MSG_WHAT_BANNER);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        if (indexListAdapter != null) {
            indexListAdapter.UnRegisterReciver();
        }

        if (changeListModeReceiver != null) {
            // Guarded because only initUtils sets this field.
            LocalBroadcastManager.getInstance(fContext).unregisterReceiver(changeListModeReceiver);
        }

    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_index;
    }

    @Override
    protected void initUtils() {

        /**
         * home 受到item 模式改变的广播
         */
        IntentFilter intentFilter = new IntentFilter();
        // Any local broadcast with this action reaches HomeChangeListModeBroadcastReciver, which
        // calls flushData.
        intentFilter.addAction("com.welnevan.hg.broadcast");
        changeListModeReceiver = new HomeChangeListModeBroadcastReciver();
        LocalBroadcastManager.getInstance(fContext).registerReceiver(changeListModeReceiver, intentFilter);
    }

    @Override
    protected void initView(View view) {
        rl_index_shopcart = (RelativeLayout) finder.find(R.id.rl_index_shopcart);

        customListView = (CustomListView) view.findViewById(R.id.home_customListView1);
        customListView.setOnPositionChangedListener(this);

        inflater = LayoutInflater.from(fContext);
        // Inflated without a parent because the layout becomes a list header, not a child of this
        // fragment's view.
        View viewPagerLayout = inflater.inflate(R.layout.banner_page,
                null);
        viewPager = (CustomViewPager) viewPagerLayout
                .findViewById(R.id.viewpager_home);
        // Keeps a 750:330 width-to-height ratio. For example, a 1080 px wide screen gives 1080 *
        // 330 / 750 = 475 px after integer division.
        viewPager.getLayoutParams().height = LUtils.getWidthPixels(fContext) * 330 / 750; // 设置广告高度

        // The header is added here, before initList sets the adapter.
        customListView.addHeaderView(viewPagerLayout); // 添加头部广告

        // Stays hidden until setRecordListData gets a page with at least one row.
        customListView.setVisibility(View.GONE);

        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup_ad);
        initViewError(getActivity());
        initList();

        // Both requests start together. Their responses may arrive in either order and are told
        // apart by tag.
        getAdData();
        getData();
    }

    /**
     * 初始化listView
     */
    private void initList() {
        indexListAdapter = new IndexListAdapter(fContext, this);
        customListView.setAdapter(indexListAdapter);
    }

    @Override
    protected void initListener() {
        error_framLayout.setOnClickListener(this);
        btn_refresh.setOnClickListener(this);
        rl_index_shopcart.setOnClickListener(this);
        viewPager.setOnPageChangeListener(this);

        // Pull-to-refresh reloads page 1 and the banner data.
        customListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                RefreshData();
                getAdData();
            }
        });
        customListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {


                // Example: if total_pages is "3", pages 1 and 2 move on to the next page. At page
                // 3 the else branch ends both indicators, stops further load-more and hides the
                // footer.
                if (!TextUtils.isEmpty(total_pages)) {
                    if (page < Integer.parseInt(total_pages)) {
                        page += 1;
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
    }

    /*****
     * 重新刷新数据
     */

    private void RefreshData() {
        // Resetting page and is_clear together makes the next response replace the rows instead of
        // appending to them.
        page = 1;
        is_clear = true;
        getData();
    }

    /**
     * 向Viewpager添加点
     */
    private void initPointView(int count) {
        // The dots are rebuilt on every banner reload, one per slide.
        radioGroup.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(fContext);

        // -1 is MATCH_PARENT for both sizes. A weight of 1 spreads the dots evenly across the
        // group.
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(-1, -1);
        params.weight = 1;
        for (int i = 0; i < count; i++) {
            RadioButton rb = (RadioButton) inflater.inflate(R.layout.item_banner_point, null);
            radioGroup.addView(rb, params);
        }
        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
        // A single dot is hidden, since there is nothing to page between.
        if (count == 1) {
            radioGroup.setVisibility(View.GONE);
        } else {
            radioGroup.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Both the error area and the refresh button reload page 1 and the banner, showing the
        // loading view first.
        switch (v.getId()) {
            case R.id.home_error_frameLayout:
            case R.id.btn_refresh:
                showLoadingView();
                RefreshData();
                getAdData();
                break;
            /**
             * 购物车
             */
            case R.id.rl_index_shopcart:
                // A non-null App.currentUserBean means a signed-in user, who goes to the cart. A
                // guest is sent to login with request code 0.
                if (App.currentUserBean != null) {// 注册用户
                    Intent intent = new Intent(getActivity(), UserCenterShopCartActivity.class);
                    startActivity(intent);
                } else {// 游客
                    Intent intent = new Intent(getActivity(), LoginActivityV2.class);
                    startActivityForResult(intent, 0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No result code has its own branch; only the superclass handles the result.
        switch (resultCode) {
            default:
                break;
        }
    }


    /**
     * 监听eventbus事件
     *
     * @param center
     */
    public void onEvent(RefreshAllCategory center) {
    }

    /**
     * 监听复用的缓存
     *
     * @param center
     */
    public void onEvent(RefreshAllCategoryOnResume center) {
        // Scrolls the list back to its first row.
        if (customListView != null) {
            customListView.setSelection(0);
            customListView.requestLayout();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // States 0, 1 and 2 are the ViewPager idle, dragging and settling states; only dragging
        // pauses auto-advance.
        switch (state) {
            case 0:
//                自动停留
                isTouch = false;
                break;
            case 1:
//                滑动
                isTouch = true;
                break;
            case 2:
//                松手后滑动
                isTouch = false;
                break;
            default:
                break;
        }
        // Each state change restarts the five-second wait, so a swipe delays the next automatic
        // page. This also restarts the timer if the handler stopped while the banner was touched.
        bannerHandler.removeMessages(MSG_WHAT_BANNER);
        bannerHandler.sendEmptyMessageDelayed(MSG_WHAT_BANNER, TIME_BANNER);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // The check covers a position with no matching dot, where getChildAt returns null.
        RadioButton rb = (RadioButton) radioGroup.getChildAt(position);
        if (rb != null) {
            rb.setChecked(true);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a ViewPager source changes isTouch. Returning true reports every event as consumed.
        if (v instanceof ViewPager) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //手指压住ViewPager
                    //设置一个标志，表明此时用户手指在ViewPager上
                    isTouch = true;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    //当用户手指离开，将标志设为false
                    isTouch = false;
                    break;
            }
        }
        return true;
    }


    /**
     * ****************************************************************************
     * 网络请求回调
     * ****************************************************************************
     */


    /**
     * 设置广告数据
     *
     * @param jsonResult
     */
    private void setAdData(String jsonResult) {
        try {
            // Any JSONException is caught below, and the current banner stays as it is.
            BaseIndexFocus baseIndexFocusBean = JSON.parseObject(jsonResult, BaseIndexFocus.class);
            if (baseIndexFocusBean != null) {

                String err_code = baseIndexFocusBean.getErr_code();
                // Only err_code "0" is taken as success. Any other code leaves the previous banner
                // data in place.
                if (!TextUtils.isEmpty(err_code) && err_code.equals("0")) {
                    IndexFocus data = baseIndexFocusBean.getData();
                    if (data != null) {
                        slide_list = data.getSlide_list();
                        button_list = data.getButton_list();
                        ad_pic_list = data.getAd_pic_list();

                        if (slide_list != null && slide_list.size() > 0) {

                            // A new adapter is built for each successful response, replacing the
                            // old pages.
                            viewPageAdapter = new HomeBannerViewPagerAdapter(fContext);
                            viewPageAdapter.setDataList(slide_list);
                            initPointView(slide_list.size());
                            // Setting the limit to the slide count keeps every banner page alive.
                            viewPager.setOffscreenPageLimit(slide_list.size());

                            viewPager.setAdapter(viewPageAdapter);

                            /**
                             * 广告轮播效果设置
                             */
                            bannerHandler.removeMessages(MSG_WHAT_BANNER);
                            bannerHandler.sendEmptyMessageDelayed(MSG_WHAT_BANNER, TIME_BANNER);

                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析数据
     */
    private void setRecordListData(String jsonResult) {
        String color1 = null;
        String color2 = null;
        String color3 = null;
        String word1 = null;
        String word2 = null;
        String word3 = null;

        try {
            BaseSearch baseSearchBean = JSON.parseObject(jsonResult, BaseSearch.class);
            if (baseSearchBean != null) {
                String err_code = baseSearchBean.getErr_code();
                if (!TextUtils.isEmpty(err_code) && err_code.equals("0")) {
                    SearchList data = baseSearchBean.getData();

                    if (data != null) {
                        // total_pages and total_count are only updated when the response has a
                        // data object. total_count is then copied to App.total_count.
                        total_pages = data.getTotal_pages();
                        total_count = data.getTotal_count();
                    }

                    List<Prompt> total_count_prompt = data != null ? data.getTotal_count_prompt() : null;
                    App.total_count = total_count;

                    // Needs at least three prompt entries; any extra entries are ignored. Example:
                    // if word1 has 2 characters and word2 has 3, color1 covers [0,2), color2
                    // covers [2,5) and color3 runs from 5 to the end.
                    if (total_count_prompt != null && total_count_prompt.size() >= 3) {
                        word1 = total_count_prompt.get(0).getWords();
                        color1 = total_count_prompt.get(0).getColor();
                        word2 = total_count_prompt.get(1).getWords();
                        color2 = total_count_prompt.get(1).getColor();
                        word3 = total_count_prompt.get(2).getWords();
                        color3 = total_count_prompt.get(2).getColor();
                    String textString = word1 + word2 + word3;
                    SpannableString ss = new SpannableString(textString);
                    // A color string that Color.parseColor cannot read throws, and the outer catch
                    // turns that into the format-error view.
                    ForegroundColorSpan redforeColorSpan = new ForegroundColorSpan(Color.parseColor(color2));
                    ss.setSpan(redforeColorSpan, word1.length(), word1.length() + word2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ForegroundColorSpan blackforeColorSpan = new ForegroundColorSpan(Color.parseColor(color1));
                    ss.setSpan(blackforeColorSpan, 0, word1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ForegroundColorSpan zhengcolorSpan = new ForegroundColorSpan(Color.parseColor(color3));
                    ss.setSpan(zhengcolorSpan, word1.length() + word2.length(), textString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    // A response with rows makes the list visible and appends them, after clearing
                    // the old rows if is_clear is set. A response without rows shows the no-data
                    // view, on any page.
                    if (data != null && data.getList() != null && data.getList().size() >= 1) {
                        customListView.setVisibility(View.VISIBLE);
                        if (is_clear) {
                            is_clear = false;
                            searchs.clear();
                        }
                        searchs.addAll(data.getList());
                        setDataList(searchs);
                        req_success = true;
                    } else {
                        showNoDataView(null, customListView);
                    }
                } else { // 没有数据
                    showNoDataView(null, customListView);
                }
            }
        } catch (Exception e) {
            // Any exception while parsing or building the prompt text ends here and shows the
            // no-data view with a format message.
            e.printStackTrace();
            showNoDataView(null, "服务器放回数据格式错误");
        }
    }

    private void setDataList(List<Search> searchs) {
        // Once initList has run the adapter exists, so the usual path gives it the same list again
        // and notifies it.
        if (indexListAdapter == null) {
            indexListAdapter = new IndexListAdapter(fContext, this);
            indexListAdapter.setDataList(searchs);
            customListView.setAdapter(indexListAdapter); // 列表样式
        } else {
            indexListAdapter.setDataList(searchs);
            indexListAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 列表 和 分区列表切换
     *
     * @param mode
     */
    private void flushData(int mode, boolean inverse) {
        // The first visible position is read only when rows are laid out; otherwise the previously
        // saved one is used.
        if (customListView.getChildCount() > 0) {
            selectPosition = customListView.getFirstVisiblePosition();
        }
        if (indexListAdapter == null) {
            indexListAdapter = new IndexListAdapter(fContext, this);
        }
        // Mode 0, and mode 1 with inverse, set the adapter on the list again. Mode 1 without
        // inverse only gives the adapter the rows and restores the position, with no notify call.
        if (mode == 0) {
            indexListAdapter.setDataList(searchs);
            customListView.setAdapter(indexListAdapter); // 列表样式
            indexListAdapter.notifyDataSetChanged();
            customListView.setSelection(selectPosition);

        }

        if (mode == 1) {
            if (inverse) {
                indexListAdapter.setDataList(searchs);
                customListView.setAdapter(indexListAdapter); // 列表样式
                indexListAdapter.notifyDataSetChanged();
                customListView.setSelection(selectPosition);
            } else {
                indexListAdapter.setDataList(searchs);
                customListView.setSelection(selectPosition);
            }
        }

    }

    @Override
    public void handleData(int tag, String response) {
        // The state views are hidden for every tag before the response is routed.
        goneAllView();
        switch (tag) {
            case 0:
                setAdData(response);
                break;
            case 1:
                // For list responses the pull and footer indicators are ended before parsing,
                // whatever the result.
                customListView.onRefreshComplete();
                customListView.onLoadMoreComplete();
                setRecordListData(response);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleErrorMessage(int tag, String message) {
        switch (tag) {
            case 1:
                // The no-network view appears only before the first successful page. After that
                // the rows are kept and a message is shown instead. Banner errors (tag 0) are
                // ignored.
                // A failed load-more gives its page number back so the same page is requested again.
                if (page > 1) {
                    page -= 1;
                }
                if (!req_success) {
                    showNoNetWorkView(customListView);
                } else {
                    BaseActivity.commMessageShow(getActivity(), 0, Constants.NET_ERROR);
                    customListView.onRefreshComplete();
                    customListView.onLoadMoreComplete();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPositionChanged(CustomListView listView, int currentFirstIndex) {

    }

    // listView的回调
    @Override
    public void updateCurrentViewSurface(Object type, Object item) {
        // The type must be an Integer. Code 0 shares the item for a signed-in user and opens login
        // for a guest. A null item does nothing.
        Integer code = (Integer) type; // 数据类型
        switch (code) {
            case 0: // 转发商品
                Search search = (Search) item;
                if (search != null) {
                    if (App.currentUserBean != null) {
                        AppUtil.common_share_intent(getActivity(), search.getTitle(), Constants.PDTEXT, search.getImg_url(), search.getDetail_url());
                    } else {
                        Intent intent = new Intent(getActivity(), LoginActivityV2.class);
                        startActivity(intent);
                    }
                }
                break;

            default:
                break;
        }


    }


    /**
     * item 模式改变的广播
     */

    class HomeChangeListModeBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Called with the current AppUtil.LIST_VIEW_MODE and inverse false, so in mode 1 the
            // adapter is not set again.
            flushData(AppUtil.LIST_VIEW_MODE, false);
        }

    }
}
