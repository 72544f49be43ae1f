/*
 * Shows the agency bonus screen. On start it checks the network and shows either a loading overlay
 * or an error overlay. It then copies fields from the global current-user bean and sends one
 * request asking whether a withdrawal password is set. The HTTP callbacks remove the overlays only
 * for that opening request, which isInitHttpRequest tracks. On success, setPasswordResult stores
 * the answer in flag, and the withdraw button uses flag and navi_zhifubao_num to choose its target
 * screen. A nested FragmentPagerAdapter pairs three tab titles with three bonus-list fragments.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.bean.BaseResultBean;
import com.welnevan.hg.fragments.AllBonusFragment;
import com.welnevan.hg.fragments.IncomeDetailBonusFragment;
import com.welnevan.hg.fragments.SpendRecordBonusFragment;
import com.welnevan.hg.utils.HttpConstants;
import com.welnevan.hg.utils.LUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>代理分红<p>
 */
public class AgencyShareBonusActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * initData sets this just before the opening request, and the first HTTP callback of either
	 * kind clears it. After that, later responses leave the overlays as they are.
	 */
	private boolean isInitHttpRequest = false;// 用于判断是否是打开页面向服务器加载数据，如果是，在onHttpFailure()中添加通知，否则不添加通知

	/**
	 * The tab titles. The array length is the adapter's page count, so it must match the three
	 * fragments that initFragment builds, in the same order.
	 */
	private static final String[] CONTENT = new String[] { "全部明细", "收入明细",
			"支出记录" };
	private List<Fragment> fragmentList;

	/**
	 * UI.
	 */
	private TextView sharebonus_category;
	private TextView sharebonus_withdraw;
	private TextView sharebonus_bonus;
	private TextView sharebonus_time;

	/***
	 * 填充布局
	 */
	private LinearLayout errorNetwork_LinearLayout;
	private LinearLayout loading_LinearLayout;
	private LayoutInflater inflater;

	/**
	 * Data.
	 */
	private int flag;
	/**
	 * Copied from the current user only when initData finds the network up. If the screen opened
	 * offline it stays null, which onClick treats as having no account number.
	 */
	private String navi_zhifubao_num;
	
	protected String member_id;
	private String truename;
	/**
	 * 动态填充布局
	 */
	private FrameLayout error_framLayout;
	private FrameLayout loading_frameLayout;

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
		sharebonus_time = (TextView) findViewById(R.id.sharebonus_time);
		initViewError();
		initData();
	}

	/***
	 * 动态填充布局具体事例
	 */
	private void initViewError() {
		// Both overlay views are inflated once with no parent, so they can be attached later.
		// Calling removeAllViews before each addView keeps each frame holding at most one child.
		inflater = LayoutInflater.from(this);
		errorNetwork_LinearLayout = (LinearLayout) inflater.inflate(
				R.layout.error_network_instability, null);
		loading_LinearLayout = (LinearLayout) inflater.inflate(
				R.layout.loading_message, null);

		// 找布局
		// 无网络时
		error_framLayout = (FrameLayout) findViewById(R.id.home_error_frameLayout);
		// The error frame starts hidden. The loading frame keeps its layout visibility until
		// initData shows it.
		error_framLayout.setVisibility(View.GONE);
		// 请求网络加载时
		loading_frameLayout = (FrameLayout) findViewById(R.id.home_loading_frameLayout);
	}

	private void initData() {
		isInitHttpRequest = true;
		if (LUtils.getNetState(this)) {
			// 请求网络加载时
			loading_frameLayout.removeAllViews();
			loading_frameLayout.addView(loading_LinearLayout);
			loading_frameLayout.setVisibility(View.VISIBLE);

			// Only users whose is_dls is set get the category label replaced; everyone else keeps
			// the layout text.
			if (App.currentUserBean.is_dls) {
				sharebonus_category.setText("代理分红");// 分类
			}
			truename = App.currentUserBean.member_truename;
			navi_zhifubao_num = App.currentUserBean.navi_zhifubao_num;
			// 第一次进来网络判断提现密码设置情况
			member_id = App.currentUserBean.uid;
			// The reply comes back through onHttpSuccess under TAG_WHETHER_SET_PASSWORD, and
			// setPasswordResult turns it into flag.
			getRequest(HttpConstants.TAG_WHETHER_SET_PASSWORD, "http://api.shop.example/api/mobile/getIndexpanzhifupw.php", String.format(
					"member_id=%s", member_id));//1为已经设置，－1为没有
	     
		} else {
			// 显示网络错误
			error_framLayout.removeAllViews();
			error_framLayout.addView(errorNetwork_LinearLayout);
			error_framLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after creation. The no-data toast
		// therefore appears each time the screen comes back to the front.
		alertToast("您暂时还没有分红数据");
	}
	
	@Override
	protected void initListener() {
		sharebonus_withdraw.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sharebonus_withdraw:// 提现
			// 没有支付宝且未设提现密码时先去设置，否则去提现
			if (navi_zhifubao_num == null && flag == 2) {
				// Taken only when the server reported no password (flag 2) and navi_zhifubao_num
				// is null.
				Intent intent = new Intent(AgencyShareBonusActivity.this,
						WithdrawSetActivity.class);
				startActivity(intent);
			} else if (navi_zhifubao_num != null && flag == 2) {
				Intent intent = new Intent(AgencyShareBonusActivity.this,
						WithdrawActivity.class);
				startActivity(intent);
			} else {
				// Reached when flag is 0 (no answer yet, or a reply that did not parse) or 1. For
				// example, flag 1 with a null account number still opens WithdrawActivity.
				Intent intent = new Intent(AgencyShareBonusActivity.this,
						WithdrawActivity.class);
				startActivity(intent);
			}

			break;

		default:
			break;
		}

	}

	@Override
	protected void onHttpFailure(int tag) {
		super.onHttpFailure(tag);
		// The overlays are swapped only for the opening request. The toast below still shows for
		// every failure.
		if (isInitHttpRequest) {
			isInitHttpRequest = false;
			// 显示网络错误
			error_framLayout.removeAllViews();
			error_framLayout.addView(errorNetwork_LinearLayout);
			error_framLayout.setVisibility(View.VISIBLE);
			loading_frameLayout.setVisibility(View.GONE);
		}
		alertToast(R.string.error_nonet);
	}

	@Override
	protected void onHttpSuccess(int tag, String jsonResult) {
		super.onHttpSuccess(tag, jsonResult);
		if (isInitHttpRequest) {
			isInitHttpRequest = false;
			// The first successful reply hides both overlays whatever its tag, before the reply is
			// parsed.
			error_framLayout.setVisibility(View.GONE);
			loading_frameLayout.setVisibility(View.GONE);// 隐藏loading动画
		}
		switch (tag) {
		case HttpConstants.TAG_WHETHER_SET_PASSWORD:
			setPasswordResult(jsonResult);
			break;
		default:
			break;
		}
	}

	private void setPasswordResult(String jsonResult) {
		BaseResultBean resultBean = null;
		// A parse exception is swallowed and leaves resultBean null. The method then returns with
		// flag unchanged.
		try {
			resultBean = JSONObject.parseObject(jsonResult,
					BaseResultBean.class);
		} catch (JSONException e) {
		}
		if (resultBean == null) {
			return;
		}
		// Only -1 and 1 change flag. Any other resultNo, such as 0, keeps the earlier value, which
		// is 0 before any answer has arrived.
		switch (resultBean.resultNo) {
		case -1:// 没设
			flag = 2;
			break;
		case 1:// 设了
			flag = 1;
			break;
		default:
			break;
		}
	}

	private void initFragment() {
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(new AllBonusFragment());
		fragmentList.add(new IncomeDetailBonusFragment());
		fragmentList.add(new SpendRecordBonusFragment());
	}

	/**
	 * <p>
	 * 明细记录信息适配
	 * </p>
	 */
	class ShareBonusAdapter extends FragmentPagerAdapter {
		public ShareBonusAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// 初始化Fragment
			initFragment();
			// Each call rebuilds all three fragments and returns the one at this position: 0 is
			// all records, 1 is income, 2 is spending. FragmentPagerAdapter calls getItem only for
			// a position it has no fragment for yet.
			return fragmentList.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside the array. With getCount at 3, positions are
			// already 0 to 2.
			return CONTENT[position % CONTENT.length];
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}
	}

}
