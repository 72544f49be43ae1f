/*
 * Shows the user's points balance from App.currentUserBean.score, three MyIntegralFragment pages
 * switched by a radio group, and a link to a points explanation web page. The pages differ only in
 * the MY_FENHONG_RECORD argument: 0, 1 or 2. onTabChanged hides every added page, adds the chosen
 * one the first time it is used, and shows it, so each fragment is created once and kept.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.fragments.MyIntegralFragment;

import java.util.ArrayList;
import java.util.List;

public class MyIntegralActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private TextView myintegral_withdraw;
	private TextView myintegral_bonus;
	private RadioGroup rg_title_group;

	private List<Fragment> fragmentList;

	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_myintegral;
	}

	@Override
	protected void initUtils() {

	}

	@Override
	protected void initView() {
		myintegral_withdraw = (TextView) findViewById(R.id.myintegral_withdraw);
		myintegral_bonus = (TextView) findViewById(R.id.myintegral_bonus);
		rg_title_group = (RadioGroup) finder.find(R.id.rg_title_group);
		myintegral_bonus.setText(String.valueOf(App.currentUserBean.score));
		initFragment();
	}

	/**
	 * The list position of each page must match the tag on its radio button. onTabChanged(0) shows
	 * the first page before any radio event fires.
	 */
	private void initFragment() {
		fragmentList = new ArrayList<Fragment>();
		MyIntegralFragment fragment = new MyIntegralFragment();
		Bundle b = new Bundle();
		b.putInt("MY_FENHONG_RECORD", 0);
		fragment.setArguments(b);
		fragmentList.add(fragment);

		fragment = new MyIntegralFragment();
		b = new Bundle();
		b.putInt("MY_FENHONG_RECORD", 1);
		fragment.setArguments(b);
		fragmentList.add(fragment);

		fragment = new MyIntegralFragment();
		b = new Bundle();
		b.putInt("MY_FENHONG_RECORD", 2);
		fragment.setArguments(b);
		fragmentList.add(fragment);
		
		onTabChanged(0);
	}

	@Override
	protected void initListener() {
		myintegral_withdraw.setOnClickListener(this);
		rg_title_group.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		// Uses the user's score_about URL when it is non-empty, and a fixed help page otherwise.
		Intent intent = new Intent(this, ExplainWebViewActivity.class);
		if(!TextUtils.isEmpty(App.currentUserBean.score_about)){
			intent.putExtra("Explain_Web_URL", App.currentUserBean.score_about);
		}else{
			intent.putExtra("Explain_Web_URL", "http://shoptest.example/wap_help/jifen_explain.html");
		}
		startActivity(intent);
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each radio button's tag must parse to 0, 1 or 2, its page's position in fragmentList.
		int index = Integer.parseInt(String.valueOf(group.findViewById(checkedId).getTag()));
		onTabChanged(index);
	}

	private void onTabChanged(int index) {
		// Hiding and showing happen in one transaction, and commitAllowingStateLoss does not throw
		// if the activity's state has already been saved.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		hideFragments(ft);
		if (!fragmentList.get(index).isAdded()) {
			ft.add(R.id.rl_fragment_container, fragmentList.get(index));
		}
		ft.show(fragmentList.get(index)).commitAllowingStateLoss();
	}

	/**
	 * Only added fragments are hidden. Pages never shown are not in the manager yet.
	 */
	private void hideFragments(FragmentTransaction ft) {
		for (int i = 0; i < fragmentList.size(); i++) {
			if (fragmentList.get(i).isAdded()) {
				ft.hide(fragmentList.get(i));
			}
		}
	}
}
