/*
 * Hosts a ShopCartFragment inside the loading frame of a shared prompt layout and registers itself
 * with AppUtil.addActivity. App.back is "yes" while this screen lives and is cleared to null in
 * onDestroy.
 */
package com.welnevan.hg.activities;

import android.view.View;

import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.fragments.ShopCartFragment;
import com.welnevan.hg.utils.AppUtil;

/**
 * 购物车
 * 
 */
public class UserCenterShopCartActivity extends BaseActivity {

	@Override
	protected int getContentViewResourceId() {
		return R.layout.activity_comm_prompt_view;
	}

	@Override
	protected void initUtils() {
	}

	@Override
	protected void initView() {
		AppUtil.addActivity(this);
		finder.find(R.id.home_error_frameLayout).setVisibility(View.GONE);
		finder.find(R.id.home_loading_frameLayout).setVisibility(View.VISIBLE);
		App.back = "yes";
		// Skips adding when a fragment is already in that container, so a recreated activity keeps
		// one cart fragment.
		if (getSupportFragmentManager().findFragmentById(R.id.home_loading_frameLayout) == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.home_loading_frameLayout, new ShopCartFragment())
					.commitAllowingStateLoss();
		}

	}

	// 退出时清空返回标记
	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.back = null;
	}

	@Override
	protected void initListener() {
	}

}
