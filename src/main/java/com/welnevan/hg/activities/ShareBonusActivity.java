/*
 * Shows the user's bonus balance and three tabs of bonus records. Each tab is an AllBonusFragment
 * whose "MY_FENHONG_RECORD" argument is 0, 1 or 2. initView builds the fragments and shows tab 0,
 * sets up the error overlay, then initData fills the balance from App.currentUserBean when the
 * network is up. A RadioGroup switches tabs using the tag of the checked button. The HTTP
 * callbacks toggle the overlays, and for tag 5023 they turn the result into flag.
 */
package com.welnevan.hg.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.bean.BaseResultBean;
import com.welnevan.hg.fragments.AllBonusFragment;
import com.welnevan.hg.utils.AppUtil;
import com.welnevan.hg.utils.LUtils;

import java.util.ArrayList;
import java.util.List;

/** 分红 */
public class ShareBonusActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	/** 对账 */
	private TextView sharebonus_category;
	/** 申请提现 */
	private TextView sharebonus_withdraw;
	/** 分红余额 */
	private TextView sharebonus_bonus;
	private RadioGroup rg_title_group;
	private List<Fragment> fragmentList;
	private int flag;
	private LayoutInflater inflater;
	private boolean isInitHttpRequest = false;
	private String navi_zhifubao_num;
	protected String member_id;
	private LinearLayout loading_LinearLayout;
	private FrameLayout loading_frameLayout;
	private LinearLayout errorNetwork_LinearLayout;
	private FrameLayout error_framLayout;

	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_sharebonus;
	}

	@Override
	protected void initUtils() {
	}

	@Override
	protected void initView() {
		sharebonus_category = (TextView) findViewById(R.id.sharebonus_category);
		sharebonus_withdraw = (TextView) findViewById(R.id.sharebonus_withdraw);
		sharebonus_bonus = (TextView) findViewById(R.id.sharebonus_bonus);
		rg_title_group = (RadioGroup) finder.find(R.id.rg_title_group);
		initFragment();
		initViewError();
		initData();
	}

	/**
	 * 初始化网络异常布局
	 */
	private void initViewError() {
		inflater = LayoutInflater.from(this);
		errorNetwork_LinearLayout = (LinearLayout) inflater.inflate(R.layout.error_network_instability, null);
		loading_LinearLayout = (LinearLayout) inflater.inflate(R.layout.loading_message, null);
		error_framLayout = (FrameLayout) findViewById(R.id.home_error_frameLayout);
		error_framLayout.setVisibility(View.GONE);
		loading_frameLayout = (FrameLayout) findViewById(R.id.home_loading_frameLayout);
	}

	private void initData() {
		isInitHttpRequest = true;
		if (LUtils.getNetState(this)) {
			loading_frameLayout.removeAllViews();
			// App.currentUserBean must be non-null here, as its fields are read directly.
			navi_zhifubao_num = App.currentUserBean.navi_zhifubao_num;
			member_id = App.currentUserBean.uid;
			sharebonus_bonus.setText(App.currentUserBean.fenhong);
		} else {
			error_framLayout.removeAllViews();
			error_framLayout.addView(errorNetwork_LinearLayout);
			error_framLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initListener() {
		sharebonus_withdraw.setOnClickListener(this);
		rg_title_group.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sharebonus_withdraw:
			// TextUtils.isEmpty treats both null and "" as empty, so either one falls back to the
			// fixed message below.
			if (!TextUtils.isEmpty(App.currentUserBean.withdraw_notice)) {
				AppUtil.common_start_intent(this, 0, App.currentUserBean.withdraw_notice);
			} else {
				AppUtil.common_start_intent(this, 0, "请到官网提现！");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onHttpFailure(int tag) {
		super.onHttpFailure(tag);
		if (isInitHttpRequest) {
			isInitHttpRequest = false;
			error_framLayout.removeAllViews();
			error_framLayout.addView(errorNetwork_LinearLayout);
			error_framLayout.setVisibility(View.VISIBLE);
			loading_frameLayout.setVisibility(View.GONE);
		}
		// The toast shows on every failure, after the overlay handling for the first request.
		alertToast(R.string.error_nonet);
	}

	@Override
	protected void onHttpSuccess(int tag, String jsonResult) {
		super.onHttpSuccess(tag, jsonResult);
		if (isInitHttpRequest) {
			isInitHttpRequest = false;
			error_framLayout.setVisibility(View.GONE);
			loading_frameLayout.setVisibility(View.GONE);
		}
		switch (tag) {
		case 5023:
			// 更新修改支付密码
			setPasswordResult(jsonResult);
			break;
		}
	}

	private void setPasswordResult(String jsonResult) {
		BaseResultBean resultBean = JSONObject.parseObject(jsonResult, BaseResultBean.class);
		// A resultNo of -1 sets flag to 2 and a resultNo of 1 sets it to 1; any other value leaves
		// flag as it was.
		switch (resultBean.resultNo) {
		case -1:
			flag = 2;
			break;

		case 1:
			flag = 1;
			break;
		}
	}

	private void initFragment() {
		fragmentList = new ArrayList<Fragment>();
		Fragment allBonusFragment1 = new AllBonusFragment();
		Bundle allBonusFragmentBundle1 = new Bundle();
		// This int is the only difference between the three fragments, and it matches the
		// fragment's index in fragmentList.
		allBonusFragmentBundle1.putInt("MY_FENHONG_RECORD", 0);
		allBonusFragment1.setArguments(allBonusFragmentBundle1);
		fragmentList.add(allBonusFragment1);

		Fragment allBonusFragment2 = new AllBonusFragment();
		Bundle allBonusFragmentBundle2 = new Bundle();
		allBonusFragmentBundle2.putInt("MY_FENHONG_RECORD", 1);
		allBonusFragment2.setArguments(allBonusFragmentBundle2);
		fragmentList.add(allBonusFragment2);

		Fragment allBonusFragment3 = new AllBonusFragment();
		Bundle allBonusFragmentBundle3 = new Bundle();
		allBonusFragmentBundle3.putInt("MY_FENHONG_RECORD", 2);
		allBonusFragment3.setArguments(allBonusFragmentBundle3);
		fragmentList.add(allBonusFragment3);

		// Tab 0 is shown at once, before the user checks any radio button.
		onTabChanged(0);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each radio button's tag must be a digit string equal to its fragment index; a missing or
		// non-numeric tag makes parseInt throw NumberFormatException.
		int index = Integer.parseInt(String.valueOf(group.findViewById(checkedId).getTag()));
		onTabChanged(index);
	}

	/**
	 * Each fragment is added to the container once and afterwards only hidden or shown, so every
	 * tab keeps its view and state. Going from tab 0 to tab 2 hides 0, adds 2 on its first visit,
	 * and shows it.
	 */
	private void onTabChanged(int index) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		hideFragments(transaction);
		if (!fragmentList.get(index).isAdded()) {
			transaction.add(R.id.rl_fragment_container, fragmentList.get(index));
		}
		// commitAllowingStateLoss commits even after the activity state is saved instead of
		// throwing, though the change may then be lost on restore.
		transaction.show(fragmentList.get(index)).commitAllowingStateLoss();
	}

	/** 所有选项卡都隐藏 */
	private void hideFragments(FragmentTransaction transaction) {
		for (int i = 0; i < fragmentList.size(); i++) {
			// Fragments not yet added are skipped, so only tabs already visited are hidden.
			if (fragmentList.get(i).isAdded()) {
				transaction.hide(fragmentList.get(i));
			}
		}

	}
}
