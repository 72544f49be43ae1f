/*
 * Hosts five tab fragments in one container and switches between them from a radio group.
 * process() first picks up any fragments the fragment manager already holds under the tags "tab0"
 * to "tab4", then shows the current tab. Each switch hides every fragment that exists and either
 * shows the chosen one or, on first use, creates and adds it. currentTabIndex is written to the
 * instance state bundle and read back, so the same tab is shown again after the activity is
 * recreated.
 */
package com.welnevan.home.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.app.core.activity.BaseActivity;
import com.welnevan.hg.R;
import com.welnevan.hg.fragments.CollectFragment;
import com.welnevan.hg.fragments.HomeFragment;
import com.welnevan.hg.fragments.RedPacketFragment;
import com.welnevan.hg.fragments.UserCenterFragmentV3;
import com.welnevan.hg.fragments.product.TeMaiFragment;

public class HomeActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {

	private RadioGroup rg_main;
	private HomeFragment homeFragment;
	private TeMaiFragment searchFragment;
	private CollectFragment collectFragment;
	private RedPacketFragment moneyFragment;
	private UserCenterFragmentV3 myFragment;
	/**
	 * Index from 0 to 4 of the visible tab. It starts at 0 (home) and is stored in the saved state
	 * under "currentTabIndex".
	 */
	private int currentTabIndex = 0;

	@Override
	public String getActiviyName() {
		return HomeActivity.class.getSimpleName();
	}

	@Override
	protected void findViewbyId() {
		rg_main = (RadioGroup) finder.find(R.id.rg_main);
	}

	@Override
	protected void setListener() {
		rg_main.setOnCheckedChangeListener(this);
	}

	@Override
	protected void process() {
		FragmentManager fManager = getSupportFragmentManager();
		// Looking up by tag reuses fragments the manager recreated with the activity, so a second
		// instance is not added under the same tag.
		homeFragment = (HomeFragment) fManager.findFragmentByTag("tab0");
		searchFragment = (TeMaiFragment) fManager.findFragmentByTag("tab1");
		collectFragment = (CollectFragment) fManager.findFragmentByTag("tab2");
		moneyFragment = (RedPacketFragment) fManager.findFragmentByTag("tab3");
		myFragment = (UserCenterFragmentV3) fManager.findFragmentByTag("tab4");
		onTabSelected(currentTabIndex);
	}

	@Override
	protected void getData() {
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_main;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps each radio button id to a tab index. Any other id leaves the current tab unchanged.
		switch (checkedId) {
		case R.id.rb_home:
			onTabSelected(0);
			break;
		case R.id.rb_search:
			onTabSelected(1);
			break;
		case R.id.rb_collect:
			onTabSelected(2);
			break;
		case R.id.rb_money:
			onTabSelected(3);
			break;
		case R.id.rb_my:
			onTabSelected(4);
			break;

		}
	}

	/**
	 * Hidden fragments stay attached, so a tab keeps its state while another is shown. A fragment
	 * is created and added under its tag only the first time its tab is chosen. An index outside
	 * 0..4 hides every fragment but is still stored in currentTabIndex.
	 */
	private void onTabSelected(int index) {
		FragmentManager fManager = getSupportFragmentManager();
		FragmentTransaction fTransaction = fManager.beginTransaction();
		hideFragments(fTransaction);
		switch (index) {
		case 0:
			if (homeFragment == null) {
				homeFragment = new HomeFragment();
				fTransaction.add(R.id.fragment_container, homeFragment, "tab0");
			} else {
				fTransaction.show(homeFragment);
			}
			break;
		case 1:
			if (searchFragment == null) {
				searchFragment = new TeMaiFragment();
				fTransaction.add(R.id.fragment_container, searchFragment, "tab1");
			} else {
				fTransaction.show(searchFragment);
			}
			break;
		case 2:
			if (collectFragment == null) {
				collectFragment = new CollectFragment();
				fTransaction.add(R.id.fragment_container, collectFragment, "tab2");
			} else {
				fTransaction.show(collectFragment);
			}
			break;
		case 3:
			if (moneyFragment == null) {
				moneyFragment = new RedPacketFragment();
				fTransaction.add(R.id.fragment_container, moneyFragment, "tab3");
			} else {
				fTransaction.show(moneyFragment);
			}
			break;
		case 4:
			if (myFragment == null) {
				myFragment = new UserCenterFragmentV3();
				fTransaction.add(R.id.fragment_container, myFragment, "tab4");
			} else {
				fTransaction.show(myFragment);
			}
			break;

		}
		currentTabIndex = index;
		// commitAllowingStateLoss does not throw when the activity state has already been saved,
		// but a switch committed then may not survive recreation.
		fTransaction.commitAllowingStateLoss();
	}

	/**
	 * The null checks skip tabs that have not been created yet in this activity instance.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (homeFragment != null) {
			transaction.hide(homeFragment);
		}
		if (searchFragment != null) {
			transaction.hide(searchFragment);
		}
		if (collectFragment != null) {
			transaction.hide(collectFragment);
		}
		if (moneyFragment != null) {
			transaction.hide(moneyFragment);
		}
		if (myFragment != null) {
			transaction.hide(myFragment);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("currentTabIndex", currentTabIndex);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// getInt returns 0 if the key is absent, so the restore falls back to the home tab.
		currentTabIndex = savedInstanceState.getInt("currentTabIndex");
		onTabSelected(currentTabIndex);
	}

	@Override
	public void onClick(View v) {

	}

}
