/*
 * Shows the signed-in member's friend list page by page in a pull-to-refresh list and links to the
 * invite screen. initView finds the widgets and calls initData, which sends the page-1 request and
 * attaches the adapter. initListener wires up refresh, load-more and the invite click. Every list
 * request uses one tag, so onHttpSuccess and onHttpFailure handle refresh and load-more alike, and
 * the shared pageNo field decides whether setFriendListData replaces or appends the adapter's
 * rows.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.adapter.MyFriendListAdapter;
import com.welnevan.hg.bean.user.FriendsInfoBean;
import com.welnevan.hg.bean.user.MyFriendsListBean;
import com.welnevan.hg.bean.user.UserCommBean;
import com.welnevan.hg.utils.HttpConstants;
import com.welnevan.hg.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

public class MyfriendActivity extends BaseActivity implements View.OnClickListener{

    private TextView invitefriends;
    private LinearLayout addfriend;
    private CustomListView customListView;
    private MyFriendListAdapter myFriendListAdapter;
    /**
     * Page last requested: reset to 1 by a refresh, raised by load-more, and lowered again when
     * that request fails.
     */
    private int pageNo = 1;
    private String member_id;

    @Override
    protected int getContentViewResourceId() {

        return R.layout.act_myfriend;
    }

    @Override
    protected void initUtils() {

    }

    @Override
    protected void initView() {

        invitefriends = (TextView) findViewById(R.id.invitefriends);
        addfriend = (LinearLayout) findViewById(R.id.addfriend);
        customListView = (CustomListView) findViewById(R.id.integration_customListView);
        // Runs after the lookups above because it uses the list view.
        initData();
    }

    private void initData() {


        member_id = App.currentUserBean.uid;
        pageNo = 1;
        // Re-enables load-more in case an earlier result hid the footer; refresh does the same.
        customListView.setCanLoadMore(true);
        getRequest(HttpConstants.TAG_MYFRIENDS_CONTENT, "http://shoptest.shop.example/api/mobile/getIndexfriends.php", String.format("member_id=%s&page=%d", member_id, pageNo));
        myFriendListAdapter = new MyFriendListAdapter(this);
        customListView.setAdapter(myFriendListAdapter);

    }

    @Override
    protected void initListener() {
        invitefriends.setOnClickListener(this);
        customListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                customListView.setCanLoadMore(true);
                getRequest(HttpConstants.TAG_MYFRIENDS_CONTENT, "http://shoptest.shop.example/api/mobile/getIndexfriends.php", String.format("member_id=%s&page=%d", member_id, pageNo));
            }
        });

        customListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageNo++;
                getRequest(HttpConstants.TAG_MYFRIENDS_CONTENT, "http://shoptest.shop.example/api/mobile/getIndexfriends.php", String.format("member_id=%s&page=%d", member_id, pageNo));
            }
        });

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.invitefriends:
                Intent i=new Intent(getApplicationContext(),InviteFriendActivity.class);
                startActivity(i);
                // Finishing here means going back from the invite screen does not return to this
                // list.
                finish();
                break;
        }

    }

    @Override
    protected void onHttpFailure(int tag) {
        super.onHttpFailure(tag);
        switch (tag) {
            case HttpConstants.TAG_MYFRIENDS_CONTENT://好友列表
                // Both completions are called because the tag does not say whether a refresh or a
                // load-more was pending.
                customListView.onRefreshComplete();
                customListView.onLoadMoreComplete();
                customListView.hiddFooterView();
                // Rolls back the page so the next load-more asks for the same page again: a failed
                // page-3 load leaves pageNo at 2, and the retry requests 3.
                if (pageNo > 1) {
                    pageNo--;
                }
                break;
        }
    }

    @Override
    protected void onHttpSuccess(int tag, String jsonResult) {
        super.onHttpSuccess(tag, jsonResult);
        switch (tag) {
            case HttpConstants.TAG_MYFRIENDS_CONTENT://好友列表
                customListView.onRefreshComplete();
                customListView.onLoadMoreComplete();
                setFriendListData(jsonResult);
                break;
        }
    }

    private void setFriendListData(String jsonResult) {
        MyFriendsListBean myFriendListBean = null;
        try {
            // A parse failure shows the JSON error toast and leaves the list as it was.
            myFriendListBean = JSONObject.parseObject(jsonResult, MyFriendsListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            alertToast(R.string.error_json);
            return;
        }
        // resultNo 1 means success; any other value hides the footer and shows the server's
        // showInfo text.
        if (myFriendListBean.resultNo == 1) {
            if (myFriendListBean.parameters != null && myFriendListBean.parameters.size() > 0) {
                addfriend.setVisibility(View.GONE);
                List<UserCommBean> friends = new ArrayList<UserCommBean>();
                // Copies each friend into the adapter's row type: the member name goes into the
                // mobile field, the grade name into level and the add time into create_time.
                for (FriendsInfoBean info : myFriendListBean.parameters) {
                    UserCommBean friend = new UserCommBean();
                    friend.mobile = info.member_name;
                    friend.level = info.member_grade_name;
                    friend.create_time = info.add_time;
                    friends.add(friend);
                }
                // Page 1 (first load or refresh) replaces the rows; later pages are appended.
                if (pageNo == 1) {
                    myFriendListAdapter.setDataList(friends);
                } else {
                    myFriendListAdapter.addDataList(friends);
                }
                if (myFriendListBean.recordPageNo != 0) {
                    int recordPageNo = myFriendListBean.recordPageNo;
                }
                // Stops load-more once every record is shown, e.g. 20 rows loaded with recordTotal
                // 20; while fewer are loaded the footer stays.
                if (myFriendListAdapter.getCount() == myFriendListBean.recordTotal) {
                    customListView.hiddFooterView();
                }
            } else {
                // An empty page ends paging and shows the add-friend area instead.
                customListView.hiddFooterView();
                addfriend.setVisibility(View.VISIBLE);
            }
        } else {
            customListView.hiddFooterView();
            alertToast(myFriendListBean.showInfo);
        }
    }

}
