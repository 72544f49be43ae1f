/*
 * Shows product categories as tabs over a ViewPager, with a popup grid where categories can be
 * picked and reordered. Categories load first from the local database in initLocalCategory; then a
 * request through psData returns JSON that setCategoryData parses, adds a cid "0" home entry to,
 * and merges into localCategoryList through mergeCategory. localCategoryList is the shared source
 * for the fragment list, the pager adapter's titles and ids, and the drag grid, so each change
 * rebuilds fragmentList and sets a fresh adapter. Closing the popup renumbers ids in list order
 * and rewrites the table, so the user's order is read back next time.
 */
package com.welnevan.hg.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.app.core.configuration.ParamUtils;
import com.app.core.presenter.DataCallback;
import com.astuetz.PagerSlidingTabStrip;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.MainActivity;
import com.welnevan.hg.adapter.DragGrid.DragAdapter;
import com.welnevan.hg.model.goodcategory.BaseGoodCategory;
import com.welnevan.hg.model.goodcategory.GoodCategory;
import com.welnevan.hg.model.goodcategory.GoodCategoryList;
import com.welnevan.hg.utils.AppUtil;
import com.welnevan.hg.utils.LUtils;
import com.welnevan.hg.view.DragGrid;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener, DataCallback {

    /**
     * Assigned in onCreate, so it refers to the most recently created instance. Any sender can
     * post to it to return to the first page and restore the first-tab styling.
     */
    public static Handler handler;
    private FragmentActivity fragmentActivity;
    private PagerSlidingTabStrip indicator;

    private RelativeLayout moreFrameLayout;//更多分类，父容器
    private ImageView moreImageView; //更多分类图标
    private ViewPager mPager;//页面滑动控件
    private List<Fragment> fragmentList;//fragment的list，用来填充主界面的 viewpager

    private LinearLayout moreCategoryChangeLinearLayout;//更多分类的父容器 LinearLayout
    private PopupWindow popupWindow;
    private DragGrid userGridView;
    private DragAdapter userAdapter;
    private LayoutInflater inflater;

    private List<GoodCategory> localCategoryList;
    private List<GoodCategory> internetCategoryList;
    /**
     * Toggled by showMoreCategory and closeMoreCategory; a click on the more button reads it to
     * decide which of the two runs.
     */
    private Boolean isShowMoreCategory = false;//是否显示更多的分类项


    private ViewPagerFragmentAdapter viewPagerAadapter;//viewpagerIndAdapter类
    private TextView tv_under_line;
    private TextView tv_categroy_all;
    private RelativeLayout rl_categroy_all;
    private RotateAnimation rotateAnimation;
    private GoodCategory currentCategory;//当前查看的类别
    /**
     * Last index reported by onPageSelected. It is -1 until a page is selected, so scroll-state
     * changes before then only hide the underline.
     */
    private int pos = -1;
    private static final String TAG = "HomeFragment";
    private TextView tv_category_sort;
    private TextView tv_sort;

    /**
     * Registered as AppUtil.homeFragmentHandler in initUtils. what 1 starts grid sorting; what 2
     * switches the popup to its sorting state, and only does so once doPopuwindowBs has looked up
     * the popup labels.
     */
    private Handler homeFragmentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    userGridView.startGridSort();
                    break;
                case 2:
                    if (tv_category_sort != null) {
                        tv_sort.setVisibility(View.VISIBLE);
                        tv_category_sort.setText("完成");
                    }
                    break;
            }
        }
    };

    private DbUtils dbUtils;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ignores msg.what: every message returns to page 0 and applies the same first-tab colors
        // that onPageSelected uses for position 0.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mPager.setCurrentItem(0);//跳转到全部分类的pager
                indicator.setViewPager(mPager);
                tv_categroy_all.setTextColor(fContext.getResources().getColor(R.color.common_c01920));
                rl_categroy_all.setBackgroundColor(fContext.getResources().getColor(R.color.transparent));
            }
        };
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.act_home;
    }

    @Override
    protected void initUtils() {
        // initView inflates the popup with fragmentActivity and reads categories through dbUtils,
        // so both have to be set here first.
        fragmentActivity = getActivity();
        dbUtils = LUtils.getDbUtils(getActivity());
        AppUtil.homeFragmentHandler = homeFragmentHandler;
    }

    @Override
    protected void initView(View view) {
        indicator = (PagerSlidingTabStrip) view.findViewById(R.id.indicator);
        moreFrameLayout = (RelativeLayout) view.findViewById(R.id.more_category_framelayout);
        moreImageView = (ImageView) view.findViewById(R.id.more_category_ImageView);
        tv_categroy_all = (TextView) view.findViewById(R.id.tv_categroy_all);
        tv_under_line = (TextView) view.findViewById(R.id.tv_under_line);
        mPager = (ViewPager) view.findViewById(R.id.vHomePager);
        rl_categroy_all = (RelativeLayout) view.findViewById(R.id.rl_categroy_all);
        // Inflated without a parent because it becomes the content of the full-width popup; the
        // grid inside it is the drag-sortable category list.
        moreCategoryChangeLinearLayout = (LinearLayout) LayoutInflater.from(fragmentActivity).inflate(R.layout.category_grid_popwindow, null);
        userGridView = (DragGrid) moreCategoryChangeLinearLayout.findViewById(R.id.userGridView);
        popupWindow = new PopupWindow(moreCategoryChangeLinearLayout, LUtils.getWidthPixels(fragmentActivity), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        // Waits for the first layout pass, when the tab strip has a real width, then removes
        // itself so the indicator width is set only once, to the strip's full width.
        ViewTreeObserver vto = indicator.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                indicator.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                indicator.setIndicatorWidth(indicator.getWidth());
            }
        });
        // Local categories are shown first; init_data then requests the online list, which
        // replaces them when the response arrives.
        initViewError(getActivity());
        initLocalCategory();
        init_data();
    }

    /**
     * 初始化事件
     */
    @Override
    protected void initListener() {
        error_framLayout.setOnClickListener(this);
        moreFrameLayout.setOnClickListener(this);
        tv_under_line.setOnClickListener(this);
        btn_refresh.setOnClickListener(this);
        finder.find(R.id.rl_categroy_all).setOnClickListener(this);
        // Grid and pager both index localCategoryList, so a tapped grid position is also the page
        // to show; currentCategory is stored so closeMoreCategory can find the category again
        // after a reorder.
        userGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentCategory = localCategoryList.get(position);
                userAdapter.currentCategoryBean = currentCategory;
                mPager.setCurrentItem(position);
                indicator.setViewPager(mPager);
                indicator.requestLayout();
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        // Any dismissal, including a touch outside, restores the window alpha dimmed in
        // showMoreCategory and runs closeMoreCategory, which saves the grid order.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = fragmentActivity.getWindow().getAttributes();
                params.alpha = 1f;
                fragmentActivity.getWindow().setAttributes(params);
                closeMoreCategory();
            }
        });

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                pos = position;
                if (position == 0) {
                    tv_categroy_all.setTextColor(fContext.getResources().getColor(R.color.common_c01920));
                    rl_categroy_all.setBackgroundColor(fContext.getResources().getColor(R.color.transparent));
                } else {
                    tv_categroy_all.setTextColor(fContext.getResources().getColor(R.color.common_40454c));
                    rl_categroy_all.setBackgroundColor(fContext.getResources().getColor(R.color.white));
                }


                // On pages 0 and 1 the anchor value 0 clears the RIGHT_OF rule; on later pages the
                // "all" button is placed to the right of rl_indicator.
                if (position == 0 || position == 1) {

                    ((RelativeLayout.LayoutParams) rl_categroy_all.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, 0);

                } else {
                    ((RelativeLayout.LayoutParams) rl_categroy_all.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, R.id.rl_indicator);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // Applies only while page 0 was the last selected page: idle gives a white
                // background and shows the underline, while dragging or settling makes the
                // background transparent and hides the underline. On any other page the underline
                // is just hidden.
                if (pos == 0) {

                    switch (state) {
                        case ViewPager.SCROLL_STATE_IDLE:
                            rl_categroy_all.setBackgroundColor(fContext.getResources().getColor(R.color.white));
                            tv_under_line.setVisibility(View.VISIBLE);
                            break;
                        case ViewPager.SCROLL_STATE_DRAGGING:
                            rl_categroy_all.setBackgroundColor(fContext.getResources().getColor(R.color.transparent));
                            tv_under_line.setVisibility(View.GONE);
                            break;
                        case ViewPager.SCROLL_STATE_SETTLING:
                            rl_categroy_all.setBackgroundColor(fContext.getResources().getColor(R.color.transparent));
                            tv_under_line.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                } else {
                    tv_under_line.setVisibility(View.GONE);
                }

                // Page 1 repeats the background switching but leaves the underline alone.
                if (pos == 1) {

                    switch (state) {
                        case ViewPager.SCROLL_STATE_IDLE:
                            rl_categroy_all.setBackgroundColor(fContext.getResources().getColor(R.color.white));
                            break;
                        case ViewPager.SCROLL_STATE_DRAGGING:
                            rl_categroy_all.setBackgroundColor(fContext.getResources().getColor(R.color.transparent));
                            break;
                        case ViewPager.SCROLL_STATE_SETTLING:
                            rl_categroy_all.setBackgroundColor(fContext.getResources().getColor(R.color.transparent));
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Reads saved categories ordered by id ascending (false means not descending), which is the
     * order closeMoreCategory writes. If the query throws, only a log is written, and the pager
     * and grid get no adapter until the online data arrives.
     */
    private void initLocalCategory() {
        try {
            localCategoryList = dbUtils.findAll(Selector.from(GoodCategory.class).orderBy("id", false));
            initFragmentList();
            viewPagerAadapter = new ViewPagerFragmentAdapter(fragmentActivity.getSupportFragmentManager());
            mPager.setAdapter(viewPagerAadapter);
            indicator.setViewPager(mPager);
            indicator.requestLayout();
            userAdapter = new DragAdapter(fragmentActivity, localCategoryList, userGridView);
            userGridView.setAdapter(userAdapter);
        } catch (DbException e) {
            Log.e("DbUtils", "读取本地分类数据失败" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Builds one fragment per category in list order: cid "0" gets the home index fragment, and
     * any other cid gets a CategoryCommonFragment with the cid as its "cid" argument. If
     * localCategoryList is null, fragmentList is left as it was.
     */
    private void initFragmentList() {
        if (localCategoryList != null) {
            fragmentList = new ArrayList<>();
            for (GoodCategory bean : localCategoryList) {
                if (bean.getCid().equals("0")) {
                    fragmentList.add(new AllCategoryIndexFragment2());
                } else {
                    Fragment fragment = new CategoryCommonFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("cid", bean.getCid());
                    fragment.setArguments(bundle);
                    fragmentList.add(fragment);
                }
            }
        }
    }

    /**
     * Tag 0 marks the category request; handleData routes that tag to setCategoryData.
     */
    private void init_data() {
        showLoadingView();
        psData.commonRequest(this, 0, ParamUtils.guideCategoryParmes());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_error_frameLayout: {
                init_data();
            }
            break;
            case R.id.btn_refresh: {
                init_data();
            }
            break;
            case R.id.more_category_framelayout: {
                //显示更多分类的popupwindow
                if (isShowMoreCategory) {
                    closeMoreCategory();
                } else {
                    showMoreCategory();
                }
            }
            break;
            case R.id.rl_categroy_all: {
                // setViewPager is called again after the page change so the tab strip redraws.
                mPager.setCurrentItem(0);//全部分类viewPager
                indicator.setViewPager(mPager);
            }
            break;
        }

    }

    /**
     * 显示更多分类的布局
     */
    private void showMoreCategory() {
        // Remembers the category on screen so the grid can mark it and closeMoreCategory can find
        // its new index after reordering.
        if (localCategoryList != null && localCategoryList.size() > 0) {
            currentCategory = localCategoryList.get(mPager.getCurrentItem());
            userAdapter.currentCategoryBean = currentCategory;
        }
        isShowMoreCategory = true;
        // Turns the arrow 180 degrees around its center and keeps the end state; closeMoreCategory
        // turns it back, and doPopuwindowBs reuses this animation for the popup's own icon.
        rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setFillAfter(true);
        moreImageView.startAnimation(rotateAnimation);
        int[] location = new int[2];
        moreFrameLayout.getLocationOnScreen(location);
        // The height was given as WRAP_CONTENT (-2), so getHeight() returns -2 and the y value
        // becomes location[1] + 2, which opens the popup at the button's top edge.
        popupWindow.showAtLocation(moreFrameLayout, Gravity.NO_GRAVITY, location[0], location[1] - popupWindow.getHeight());
        doPopuwindowBs();
        // Dims the activity window to 60% while the popup is open; the dismiss listener sets alpha
        // back to 1.
        WindowManager.LayoutParams params = fragmentActivity.getWindow().getAttributes();
        params.alpha = 0.6f;
        fragmentActivity.getWindow().setAttributes(params);
    }

    /**
     * 修改弹出框中的布局按钮
     */
    private void doPopuwindowBs() {
        // Runs each time the popup opens: it looks up the popup views again, resets the edit label
        // to its start text and registers the listeners again, so the previous opening's mode does
        // not carry over.
        FrameLayout inner_more_layout = (FrameLayout) moreCategoryChangeLinearLayout
                .findViewById(R.id.more_category_sort);
        inner_more_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
                closeMoreCategory();
            }
        });
        ImageView img_more_category_sort = (ImageView) moreCategoryChangeLinearLayout.findViewById(R.id.img_more_category_sort);
        img_more_category_sort.startAnimation(rotateAnimation);
        tv_category_sort = (TextView) moreCategoryChangeLinearLayout.findViewById(R.id.tv_category_sort);
        tv_sort = (TextView) moreCategoryChangeLinearLayout.findViewById(R.id.tv_sort);
        RelativeLayout rl_more = (RelativeLayout) moreCategoryChangeLinearLayout.findViewById(R.id.rl_more);
        tv_category_sort.setText("编辑");
        // The label text serves as the mode. The first tap starts drag sorting and shows the sort
        // hint; the second closes the popup, which saves the new order.
        tv_category_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String text = tv_category_sort.getText().toString();
                if ("编辑".equals(text)) {
                    userGridView.startGridSort();
                    tv_category_sort.setText("完成");
                    tv_sort.setVisibility(View.VISIBLE);
                } else if ("完成".equals(text)) {
                    popupWindow.dismiss();
                    closeMoreCategory();
                    tv_sort.setVisibility(View.GONE);
                }
            }
        });
        rl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
                // Message 100 is handled by MainActivity; another shell has no such handler.
                if (MainActivity.mHandler != null) {
                    MainActivity.mHandler.sendEmptyMessage(100);
                }
            }
        });
    }

    /**
     * Saves the grid order and rebuilds the pager around it. Ids are renumbered 1..n in current
     * list order: for example, [home, A, B] reordered to [B, home, A] is saved as B=1, home=2,
     * A=3, so the ascending id query in initLocalCategory reads it back in that order. The table
     * is cleared first so that no row keeps an old id.
     */
    private void closeMoreCategory() {
        tv_sort.setVisibility(View.GONE);
        isShowMoreCategory = false;
        RotateAnimation rotateAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setFillAfter(true);
        moreImageView.startAnimation(rotateAnimation);
        // Without a list there is nothing to save or rebuild, so only the arrow animation runs.
        if (localCategoryList == null) {
            return;
        }
        try {
            for (int i = 0; i < localCategoryList.size(); i++) {
                GoodCategory localCategoryBean = localCategoryList.get(i);
                localCategoryBean.setId(i + 1);
            }
            dbUtils.deleteAll(GoodCategory.class);
            dbUtils.saveOrUpdateAll(localCategoryList);
        } catch (DbException e) {
            Log.e("DbUtils", "保存分类数据失败" + e.getMessage());
            e.printStackTrace();
        }

        initFragmentList();
        // Finds the viewed category by cid in the new order so the rebuilt pager stays on it; if
        // nothing matches, page 0 is used.
        int currentIndex = 0;
        for (int i = 0; i < localCategoryList.size(); i++) {
            GoodCategory bean = localCategoryList.get(i);
            if (currentCategory.getCid().equals(bean.getCid())) {
                currentIndex = i;
                break;
            }
        }
        // A new adapter is set because the fragment order changed; getItemId returns the cid, so
        // fragments are told apart by category rather than by position.
        viewPagerAadapter = new ViewPagerFragmentAdapter(fragmentActivity.getSupportFragmentManager());
        mPager.setAdapter(viewPagerAadapter);
        mPager.setCurrentItem(currentIndex);
        indicator.setViewPager(mPager);
        indicator.requestLayout();
    }

    /**
     * 设置分类数据
     *
     * @param jsonResult
     */
    private void setCategoryData(String jsonResult) {

        // Reset first so that a response with no data or a non-"0" err_code leaves it null, and
        // mergeCategory then leaves the local list unchanged.
        internetCategoryList = null;
        try {
            BaseGoodCategory baseGoodCategory = JSONObject.parseObject(jsonResult, BaseGoodCategory.class);
            if (baseGoodCategory != null) {
                String err_code = baseGoodCategory.getErr_code();
                // Only err_code "0" counts as success; an empty server list still produces a
                // one-item list holding the home entry.
                if (!TextUtils.isEmpty(err_code) && err_code.equals("0")) {
                    GoodCategoryList data = baseGoodCategory.getData();
                    if (data != null) {
                        if (data.getList() != null && data.getList().size() > 0) {
                            internetCategoryList = data.getList();
                        } else {
                            internetCategoryList = new ArrayList<>();
                        }
                        // The home entry with cid "0" is not part of the server list. Inserting it
                        // at index 0 puts it first in a fresh list, and initFragmentList maps it
                        // to AllCategoryIndexFragment2.
                        GoodCategory goodCategory = new GoodCategory();
                        goodCategory.setCid("0");
                        goodCategory.setCategory_name("首页");
                        internetCategoryList.add(0, goodCategory);
                    }
                }
            }
            // The rebuild runs even when no list was parsed, so the pager shows whatever
            // mergeCategory left in localCategoryList.
            mergeCategory();
            initFragmentList();
            viewPagerAadapter = new ViewPagerFragmentAdapter(fragmentActivity.getSupportFragmentManager());
            mPager.setAdapter(viewPagerAadapter);
            indicator.setViewPager(mPager);
            indicator.requestLayout();
            userAdapter = new DragAdapter(fragmentActivity, localCategoryList, userGridView);
            userGridView.setAdapter(userAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
            showNoNetWorkView();
        }
    }

    /**
     * Keeps the user's local order while syncing with the server. Each local category missing
     * online is deleted from the database and the list, and i-- rechecks the shifted index. Each
     * one found online is removed from internetCategoryList, and the new categories left there are
     * appended. Example: local [home, A, B] and online [home, B, C] delete A, leave [C], and give
     * [home, B, C]. With no local list, the online list is copied as is.
     */
    private void mergeCategory() {
        if (internetCategoryList != null && internetCategoryList.size() != 0) {
            if (localCategoryList != null && localCategoryList.size() != 0) {
                for (int i = 0; i < localCategoryList.size(); i++) {
                    GoodCategory localCategoryBean = localCategoryList.get(i);
                    int j = 0;
                    for (; j < internetCategoryList.size(); j++) {
                        GoodCategory internetCategoryBean = internetCategoryList.get(j);
                        if (localCategoryBean.getCid().equals(internetCategoryBean.getCid())) {
                            break;
                        }
                    }
                    if (j == internetCategoryList.size()) {
                        try {
                            dbUtils.delete(localCategoryBean);
                            localCategoryList.remove(localCategoryBean);
                            i--;
                        } catch (DbException e) {
                            Log.e("DbUtils", "删除分类数据失败" + e.getMessage());
                            e.printStackTrace();
                        }
                    } else {
                        internetCategoryList.remove(j);
                    }
                }
                localCategoryList.addAll(internetCategoryList);
                try {
                    dbUtils.saveOrUpdateAll(localCategoryList);
                } catch (DbException e) {
                    Log.e("DbUtils", "保存分类数据失败" + e.getMessage());
                    e.printStackTrace();
                }
            } else {
                localCategoryList = new ArrayList<>();
                localCategoryList.addAll(internetCategoryList);
                try {
                    dbUtils.saveOrUpdateAll(localCategoryList);
                } catch (DbException e) {
                    Log.e("DbUtils", "保存分类数据失败" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void handleData(int tag, String response) {
        // Hides the loading and error views before handling; only tag 0, the category request from
        // init_data, is processed.
        goneAllView();
        switch (tag) {
            case 0:
                setCategoryData(response);
                break;
        }
    }

    @Override
    public void handleErrorMessage(int tag, String message) {
        // Any failed request shows the no-network view, whose refresh button and error frame call
        // init_data again.
        showNoNetWorkView();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Clears the support Fragment's private mChildFragmentManager field by reflection. If
            // the field is missing or cannot be written, the error is rethrown as a
            // RuntimeException instead of being ignored.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * ViewPager适配器
     */
    class ViewPagerFragmentAdapter extends FragmentPagerAdapter {

        public ViewPagerFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            // Pages come from fragmentList, while titles and ids come from localCategoryList; both
            // are rebuilt together, so the same index refers to the same category.
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (localCategoryList != null && localCategoryList.size() > 0) {
                GoodCategory categoryBean = localCategoryList.get(position);
                if (categoryBean != null) {
                    return categoryBean.getCategory_name();
                }
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            if (localCategoryList != null && localCategoryList.size() > 0) {
                GoodCategory categoryBean = localCategoryList.get(position);
                if (categoryBean != null) {
                    // The cid is parsed as a number for the id, e.g. cid "0" gives 0; Long.valueOf
                    // throws NumberFormatException for a cid that is not numeric.
                    return Long.valueOf(categoryBean.getCid());
                }
            }
            return position;
        }

        @Override
        public int getCount() {
            // Gives zero pages when the list is null or empty.
            return (localCategoryList != null && localCategoryList.size() > 0) ? localCategoryList.size() : 0;
        }
    }

}
