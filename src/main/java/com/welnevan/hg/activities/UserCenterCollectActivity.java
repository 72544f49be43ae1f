/*
 * Shows the user's collection list by placing a CollectFragment in the home_error_frameLayout
 * container and hiding the activity's own list view; the activity handles no clicks itself.
 */
package com.welnevan.hg.activities;

import android.view.View;

import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.fragments.CollectFragment;

/**
 * 功能: 个人中心-我的收藏<br>
 */
public class UserCenterCollectActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getContentViewResourceId() {
        return R.layout.act_uc_collect;
    }

    @Override
    protected void initUtils() {}

    @Override
    protected void initView() {
        setHead("\u6211\u7684\u6536\u85cf", App.com_40454c);
        setHeadBack(R.drawable.img_back_arrow);

        finder.find(R.id.home_error_frameLayout).setVisibility(View.VISIBLE);
        finder.find(R.id.uc_collect_customListView).setVisibility(View.GONE);
        // Adds the fragment only when none is there yet, so a recreated activity whose fragment
        // manager restored one does not stack a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.home_error_frameLayout) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.home_error_frameLayout, new CollectFragment()).commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {}

    @Override
    protected void initListener() {}

}
