/*
 * Shows the points-lottery screen: a pager whose single page is IntergrationAwardFragment, with
 * the tab indicator hidden and a fixed title. Each resume shows the cached score of the signed-in
 * user and then requests a fresh score. onHttpSuccess parses that answer into
 * App.currentUserBean.score and the label. A guest sees no score line. The right-hand title text
 * opens a web page with the rules.
 */
package com.welnevan.hg.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.ExplainWebViewActivity;
import com.welnevan.hg.bean.user.LoginResultBean;
import com.welnevan.hg.utils.HttpConstants;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分抽奖
 */
public class IntegrationFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Its length fixes the page count at one, and its entries are the page titles.
     */
    private static final String[] CONTENT = new String[]{"抽奖"};

    /**
     * Must hold at least CONTENT.length fragments, because getItem indexes it by pager position.
     */
    private List<Fragment> fragmentList;
    private ViewPagerFragmentAdapter viewPagerAadapter;

    private TextView titleTextView;
    private TabPageIndicator indicator;

    private ViewPager mPager;

    /**
     * 当前剩余积分
     */
    private TextView currentScoreTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.frag_integration;
    }

    /**
     * 初始化工具类
     */
    @Override
    protected void initUtils() {
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(new IntergrationAwardFragment());

        // The pages are hosted by this fragment's child manager.
        viewPagerAadapter = new ViewPagerFragmentAdapter(getChildFragmentManager());
    }

    @Override
    protected void initView(View view) {

        titleTextView = (TextView) view.findViewById(R.id.title_name_textView);
        titleTextView.setText("积分抽奖".toString());

        indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
        // Hidden because there is only one page to switch between.
        indicator.setVisibility(View.GONE);


        currentScoreTextView = (TextView) view.findViewById(R.id.tv_description);
        view.findViewById(R.id.right_name_textView).setOnClickListener(this);

        mPager = (ViewPager) view.findViewById(R.id.vPager);
        // The adapter is set before setViewPager, because TabPageIndicator requires the pager to
        // have an adapter already.
        mPager.setAdapter(viewPagerAadapter);
        indicator.setViewPager(mPager);
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the score is shown and fetched again each time the screen comes
        // back.
        RefreshCurrentScore();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            /**
             * 规则
             */
            case R.id.right_name_textView:
                Intent intent = new Intent(getActivity(), ExplainWebViewActivity.class);
                String Explain_Web_URL = "http://shop.example/wap_help/jifen_explain.html";
                // The address goes to ExplainWebViewActivity under the "Explain_Web_URL" extra
                // key.
                intent.putExtra("Explain_Web_URL", Explain_Web_URL);
                startActivity(intent);

                break;
            default:
                break;

        }
    }

    @Override
    protected void onHttpFailure(int tag) {
        super.onHttpFailure(tag);
    }

    @Override
    protected void onHttpSuccess(int tag, String jsonResult) {
        super.onHttpSuccess(tag, jsonResult);
        switch (tag) {
            case HttpConstants.TAG_REFRESH_SCORE:
                LoginResultBean loginBean = null;
                try {
                    loginBean = JSONObject.parseObject(jsonResult, LoginResultBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    alertToast(R.string.error_json);
                    // On a parse failure a toast is shown, and the break skips the code below that
                    // uses loginBean.
                    break;
                }
                // A resultNo of 1 with at least one parameter counts as success. The first
                // parameter's score replaces the cached one.
                if ((loginBean.resultNo == 1) && loginBean.parameters != null && loginBean.parameters.size() > 0) {

                    App.currentUserBean.score = loginBean.parameters.get(0).score;
                    currentScoreTextView.setText(String.format("您的当前积分是  %d 分", App.currentUserBean.score));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 刷新当前积分
     */
    private void RefreshCurrentScore() {
        if (App.currentUserBean != null) {
            currentScoreTextView.setVisibility(View.VISIBLE);
            // The cached score is shown right away. The request sends the user's uid as member_id
            // and is tagged so onHttpSuccess can apply the fresh value.
            currentScoreTextView.setText(String.format("您的当前积分是  %d 分", App.currentUserBean.score));

            // 根据服务器的数据，改变当前用户积分
            getRequest(HttpConstants.TAG_REFRESH_SCORE, "http://shop.example/api/mobile/getIndexcountpoints.php", String.format("member_id=%s", App.currentUserBean.uid));
        } else {
            currentScoreTextView.setVisibility(View.GONE);
        }
    }

    class ViewPagerFragmentAdapter extends FragmentPagerAdapter {

        public ViewPagerFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Pages come from fragmentList in the order they were added in initUtils.
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Wraps the position with the modulo and upper-cases the title; with one entry every
            // position maps to it.
            return CONTENT[position % CONTENT.length].toUpperCase();
        }

        @Override
        public int getCount() {
            return CONTENT.length;
        }
    }
}
