/*
 * Hosts a category listing by placing a CategoryCommonFragment into the layout's loading container
 * and passing it the launch Intent's extras unchanged. The title comes from the "category_name"
 * extra, so the activity must be started with extras.
 */
package com.welnevan.hg.activities;

import android.os.Bundle;
import android.view.View;

import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.fragments.CategoryCommonFragment;

/**
 * 分类界面
 */
public class CategoryActivity extends BaseActivity {

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_comm_prompt_view;
    }

    @Override
    protected void initView() {
        // The loading container is used as the fragment host here, so it is shown and the error
        // container hidden.
        finder.find(R.id.home_error_frameLayout).setVisibility(View.GONE);
        finder.find(R.id.home_loading_frameLayout).setVisibility(View.VISIBLE);
        finder.find(R.id.ll_prompt_title).setVisibility(View.VISIBLE);
        // Null when the Intent has no extras, which would make the getString call below throw.
        Bundle bundle = this.getIntent().getExtras();

        setHead(bundle.getString("category_name"), App.com_40454c);
        setHeadBack(R.drawable.img_back_arrow);
        CategoryCommonFragment categoryCommonFragment = new CategoryCommonFragment();
        categoryCommonFragment.setArguments(bundle); //传入参数
        // After recreation the fragment manager restores the earlier fragment, so adding only when
        // the container is empty avoids a duplicate.
        if (getSupportFragmentManager().findFragmentById(R.id.home_loading_frameLayout) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.home_loading_frameLayout, categoryCommonFragment)
                    .commitAllowingStateLoss();//允许状态丢失提交，避免 onSaveInstanceState 之后提交抛出 IllegalStateException
        }
    }


    @Override
    protected void initUtils() {

    }


    @Override
    protected void initListener() {

    }

}
