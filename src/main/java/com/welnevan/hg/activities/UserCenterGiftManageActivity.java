/*
 * Shows three gift-related fragments (award, auction and exchange) as swipeable pages with a
 * TabPageIndicator as the tab strip. onCreate sets the layout and then calls initUtils, initView
 * and initListener in that order. The order matters: initUtils builds the fragment list and the
 * adapter, and initView then hands that adapter to the ViewPager and binds the indicator to the
 * pager.
 */
package com.welnevan.hg.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.welnevan.hg.R;
import com.welnevan.hg.fragments.usercenter.UserCenterIntergrationAuctionFragment;
import com.welnevan.hg.fragments.usercenter.UserCenterIntergrationAwardFragment;
import com.welnevan.hg.fragments.usercenter.UserCenterIntergrationExchangeFragment;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class UserCenterGiftManageActivity extends FragmentActivity {
	//class id
	public final static int AwardClassID = 1;            //积分抽奖
	public final static int AuctionClassID = 3;         //竞价拍卖
	public final static int ExchangeClassID = 2;     //积分兑换
	
	//title
	private static final String[] CONTENT = new String[] { "抽奖", "竞拍", "兑换",};
	
	private ViewPager mPager;
	private TabPageIndicator indicator;
	private List<Fragment> fragmentList;
	private ViewPagerFragmentAdapter viewPagerAadapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置样式View
		setContentView(getContentViewResourceId());
		//初始化工作
		initUtils();
		//组件数据初始化
		initView();
		//初始化组件监听
		initListener();
	} 

	protected int getContentViewResourceId() {
		return R.layout.act_user_center_gift;
	}

	protected void initUtils() {
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(new UserCenterIntergrationAwardFragment());
		fragmentList.add(new UserCenterIntergrationAuctionFragment());
		fragmentList.add(new UserCenterIntergrationExchangeFragment());
		// The adapter reads fragmentList and CONTENT from the outer activity, so both must be
		// filled before the pager asks it for pages.
		viewPagerAadapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());
	}

	protected void initView() {
		//查找组件
		indicator = (TabPageIndicator)findViewById(R.id.indicator);
		mPager = (ViewPager) findViewById(R.id.vPager);
		mPager.setAdapter(viewPagerAadapter);
		indicator.setViewPager(mPager);
	}

	protected void initListener() {
		
	} 
	
	class ViewPagerFragmentAdapter extends FragmentPagerAdapter {
		public ViewPagerFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		public Fragment getItem(int position) {
			// Returns the instance built once in initUtils rather than creating a new fragment for
			// each position.
			return fragmentList.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside the three titles. For example, position 4 gives 4
			// % 3 = 1, which is the auction title.
			return CONTENT[position % CONTENT.length].toUpperCase();
		}

		public int getCount() {
			return CONTENT.length;
		}
	}
	
}
