/*
 * Shows the detail page of a points prize draw: it requests the draw's detail using the id from
 * the launching Intent, fills the header, the buttons and two tabbed fragments from the parsed
 * reply, and runs a one-second countdown to the draw's end time. Control goes from initData to the
 * shared ParseData request with tag 0, then through handleData into SetDetailData.
 * handleErrorMessage and the tappable error overlay cover the failure and retry path. The status
 * and end_time fields set by SetDetailData are read later by onClick and by the Handler-driven
 * setSurplusTextView loop. An EventBus registration taken in onCreate and dropped in onDestroy
 * lets a FinshActivity event close the page.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.core.configuration.ParamUtils;
import com.app.core.presenter.ParseData;
import com.app.core.presenter.ParseDataImpl;
import com.welnevan.hg.R;
import com.welnevan.hg.bean.integral.IntegralAwardGoodsDetailParametersBean;
import com.welnevan.hg.bean.integral.IntegralGoodsRecordBean;
import com.welnevan.hg.eventbus.FinshActivity;
import com.welnevan.hg.fragments.integral.IntergrationAwardDetailInfoFragment;
import com.welnevan.hg.fragments.integral.IntergrationAwardDetailNoticeFragment;
import com.welnevan.hg.model.integration.Integration;
import com.welnevan.hg.model.integrationdetail.BaseIntegrationDetail;
import com.welnevan.hg.model.integrationdetail.Detail;
import com.welnevan.hg.model.integrationdetail.IntegrationDetail;
import com.welnevan.hg.utils.LUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.TabPageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IntegralAwardDetailActivityV3 extends BaseActivity implements
		View.OnClickListener {

	/**
	 * 倒计时刷新消息
	 */
	public static final int MSG_WHAT_SURPLUS = 1;
	
	/**
	 * Delay in milliseconds before the next countdown tick; 1 * 1000 gives one redraw per second,
	 * so the seconds value changes once per tick.
	 */
	public static final int TIME_SURPLUS = 1 * 1000;

	/**
	 * Tab titles in pager order: index 0 labels the prize-info fragment and index 1 the rules
	 * fragment, matching the order SetDetailData fills fragmentList. getCount returns this array's
	 * length, so it must stay equal to the number of fragments added.
	 */
	private static final String[] CONTENT = new String[] { "奖品信息", "抽奖规则" };

	private static int ADDRESS_MANAGE_REQUEST = 39001;

	public static String Tag_IntegralGoodsRecordBean = "IntegralGoodsRecordBean";

	private ImageView awardImageView;
	private TextView goodsTitleTextView;
	private TextView expandScordTextView;
	private TextView opriceTextView;
	private TextView goodsNumberTextView;

	private TextView awardPeopleTitleTextView;
	private TextView awardPeopleTextView;

	private TextView surplusDateTextView;
	private TextView surplusTextView;

	private TextView dayTextView;
	private TextView dayUnitTextView;
	private TextView hourTextView;
	private TextView hourUnitTextView;
	private TextView minuteTextView;
	private TextView minuteUnitTextView;
	private TextView secondTextView;
	private TextView secondUnitTextView;

	private TextView participationNumTextView;
	private TextView remarkTextView;
	private TextView participationTextView;

	private Button participationButton;
	private Button goMyAwardButton;

	private IntegralAwardGoodsDetailParametersBean awardGoodsDetailParameterBean;
	private IntegralGoodsRecordBean listIntegralGoodsRecord;

	/**
	 * Detail from the last successful reply; the page-change listener reuses it to measure the
	 * info tab's height. It stays null until a reply with err_code "0" and non-null data is
	 * parsed.
	 */
	private Detail detail_data;

	private Integration integration;
	// 订单id
	private String order_id;
	// 活动id
	private String id;
	// 活动状态
	private String status;

	// 活动截止时间
	private String end_time;

	/**
	 * Points cost of one draw as sent by the server; shown with the points suffix in the header
	 * and passed to the address screen when the user joins.
	 */
	private String need_jifen_mobile;

	private TabPageIndicator indicator;
	private ViewPager mPager;
	private ViewPagerFragmentAdapter viewPagerAdapter;
	private List<Fragment> fragmentList;
	private LayoutInflater inflater;
	private LinearLayout errorNetwork_LinearLayout;
	private LinearLayout loading_LinearLayout;
	private FrameLayout error_framLayout;
	private FrameLayout loading_frameLayout;

	/**
	 * Main-thread Handler that drives the countdown. Each MSG_WHAT_SURPLUS message redraws the
	 * remaining time, and setSurplusTextView posts the next message only while time remains, so
	 * the loop stops by itself at the end time.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_WHAT_SURPLUS:
				setSurplusTextView();
				break;
			}
		};
	};

	/**
	 * Countdown parts, recomputed from scratch by setSurplusTextView on every tick.
	 */
	private int day;

	private int hour;

	private int minute;

	private int second;

	private View splitLineView;

	/**
	 * True only between initData starting a request and the first reply or error. The loading and
	 * error overlays are therefore switched only for that request.
	 */
	private boolean isInitHttpRequest = false;

	/**
	 * Sends the detail request in initData with tag 0, the same tag handleData routes to
	 * SetDetailData.
	 */
	private ParseData data = new ParseDataImpl();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This registration is needed for onEvent(FinshActivity) to be delivered; onDestroy
		// unregisters it.
		EventBus.getDefault().register(this);
	}

	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_integral_award_detail_v3;
	}

	@Override
	protected void initUtils() {
		// The Integration extra supplies the draw id. Without it, id stays null and initData still
		// sends a request with that null id.
		integration = (Integration) getIntent()
				.getSerializableExtra("Integration");
		if (integration != null) {
			id = integration.getId();
		}
	}

	@Override
	protected void initView() {
		surplusDateTextView = (TextView) findViewById(R.id.award_surplusDate_TextView);

		awardImageView = (ImageView) findViewById(R.id.award_ImageView1);
		goodsTitleTextView = (TextView) findViewById(R.id.award_title_TextView);
		expandScordTextView = (TextView) findViewById(R.id.award_expandScore_TextView);
		opriceTextView = (TextView) findViewById(R.id.award_oprice_TextView);
		// OR-ing the strike-through flag into the current flags keeps whatever paint flags are
		// already set while crossing out the original price.
		opriceTextView.getPaint().setFlags(opriceTextView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
		goodsNumberTextView = (TextView) findViewById(R.id.award_number_TextView);

		awardPeopleTitleTextView = (TextView) findViewById(R.id.award_pepple_title_TextView);
		awardPeopleTextView = (TextView) findViewById(R.id.award_people_list_TextView);
		// The winner title and list start hidden, and no code in this class makes them visible
		// again.
		awardPeopleTitleTextView.setVisibility(View.GONE);
		awardPeopleTextView.setVisibility(View.GONE);

		surplusTextView = (TextView) findViewById(R.id.txt_integral_surplus);
		dayTextView = (TextView) findViewById(R.id.txt_integral_day);
		dayUnitTextView = (TextView) findViewById(R.id.txt_integral_day_unit);
		hourTextView = (TextView) findViewById(R.id.txt_integral_hour);
		hourUnitTextView = (TextView) findViewById(R.id.txt_integral_hour_unit);
		minuteTextView = (TextView) findViewById(R.id.txt_integral_minute);
		minuteUnitTextView = (TextView) findViewById(R.id.txt_integral_minute_unit);
		secondTextView = (TextView) findViewById(R.id.txt_integral_second);
		secondUnitTextView = (TextView) findViewById(R.id.txt_integral_second_unit);

		participationNumTextView = (TextView) findViewById(R.id.txt_integral_participation);
		remarkTextView = (TextView) findViewById(R.id.award_remark_TextView);
		participationTextView = (TextView) findViewById(R.id.award_participation_TextView);
		participationButton = (Button) findViewById(R.id.award_participation_Button);
		goMyAwardButton = (Button) findViewById(R.id.btn_integral_award_go_my_award);
		splitLineView = findViewById(R.id.view_integral_award_split_line);

		indicator = (TabPageIndicator) findViewById(R.id.indicator_integral_award_remark);
		mPager = (ViewPager) findViewById(R.id.vp_integral_award_remark);

		// The overlays must be inflated before initData, which attaches them to the loading or
		// error frame.
		initViewError();

		// The adapter set just below reports zero pages while fragmentList is null. SetDetailData
		// installs a fresh adapter once it fills the list.
		initData();

		viewPagerAdapter = new ViewPagerFragmentAdapter(
				getSupportFragmentManager());
		mPager.setAdapter(viewPagerAdapter);
		indicator.setViewPager(mPager);

		// 切换页面后按当前页面内容调整ViewPager高度
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			// The pager has an explicit height, so it is resized to the current tab whenever the
			// scroll state changes; without this, a taller tab would be clipped and a shorter one
			// would leave blank space.
			@Override
			public void onPageScrollStateChanged(int state) {
				Fragment obj = fragmentList.get(mPager.getCurrentItem());
				if (obj instanceof IntergrationAwardDetailInfoFragment) {
					IntergrationAwardDetailInfoFragment info = (IntergrationAwardDetailInfoFragment) obj;
					mPager.getLayoutParams().height = info.getViewHeight(
							IntegralAwardDetailActivityV3.this, detail_data);
					mPager.requestLayout();
				}
				if (obj instanceof IntergrationAwardDetailNoticeFragment) {
					IntergrationAwardDetailNoticeFragment notice = (IntergrationAwardDetailNoticeFragment) obj;
					// The rules fragment exposes its height as a public field, whereas the info
					// fragment computes its height from detail_data.
					mPager.getLayoutParams().height = notice.ViewHeight;
					mPager.requestLayout();
				}
			}
		});
	}

	/**
	 * Inflates each overlay layout once. Callers run removeAllViews on the frame before adding the
	 * overlay, so the same view is never added to its frame twice.
	 */
	private void initViewError() {
		inflater = LayoutInflater.from(this);
		errorNetwork_LinearLayout = (LinearLayout) inflater.inflate(
				R.layout.error_network_instability, null);
		loading_LinearLayout = (LinearLayout) inflater.inflate(
				R.layout.loading_message, null);
		error_framLayout = (FrameLayout) this
				.findViewById(R.id.home_error_frameLayout);
		// The error frame starts hidden, while the loading frame keeps its layout visibility until
		// initData shows it.
		error_framLayout.setVisibility(View.GONE);
		loading_frameLayout = (FrameLayout) this
				.findViewById(R.id.home_loading_frameLayout);
	}

	@Override
	protected void initListener() {
		// Tapping the error frame retries the detail request through onClick.
		error_framLayout.setOnClickListener(this);
		participationButton.setOnClickListener(this);
		goMyAwardButton.setOnClickListener(this);
	}

	/**
	 * With a network, this shows the loading overlay and sends the request. Without a network, it
	 * skips the request and shows the tap-to-retry error overlay instead.
	 */
	private void initData() {
		isInitHttpRequest = true;
		if (LUtils.getNetState(this)) {
			loading_frameLayout.removeAllViews();
			loading_frameLayout.addView(loading_LinearLayout);
			loading_frameLayout.setVisibility(View.VISIBLE);
			// Tag 0 is the value handleData matches to pass the reply to SetDetailData.
			data.commonRequest(this, 0, ParamUtils.getIntegrationDetail(id));
		} else {
			error_framLayout.removeAllViews();
			error_framLayout.addView(errorNetwork_LinearLayout);
			error_framLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only err_code "0" counts as success; any other code shows the server message. Parse or view
	 * exceptions show the network-error view, which retries on tap.
	 */
	private void SetDetailData(String jsonResult) {
		try {
			BaseIntegrationDetail baseIntegrationDetail = JSON.parseObject(
					jsonResult, BaseIntegrationDetail.class);
			if (baseIntegrationDetail != null) {
				String err_code = baseIntegrationDetail.getErr_code();
				String message = baseIntegrationDetail.getMessage();
				// Only a non-empty "0" code counts as success. If data or detail_data is then
				// null, the page is left unchanged and no message is shown.
				if (!TextUtils.isEmpty(err_code) && err_code.equals("0")) {
					IntegrationDetail data = baseIntegrationDetail.getData();
					if (data != null) {
						detail_data = data.getDetail_data();
						if (detail_data != null) {
							ImageLoader.getInstance().displayImage(
									detail_data.getImage(),
									awardImageView,
									new DisplayImageOptions.Builder()
											.showImageOnLoading(null)
											.showImageForEmptyUri(null)
											.showImageOnFail(null)
											.cacheInMemory(true)
											.cacheOnDisk(true).build());
							goodsTitleTextView
									.setText(detail_data.getTitle());
							// Prices and counts are shown as the server sent them, with no number
							// formatting.
							opriceTextView.setText("￥"
									+ detail_data.getOriginal_price());
							goodsNumberTextView.setText("中奖名额："
									+ detail_data.getTotal_num() + "个");
							participationNumTextView.setText(detail_data
									.getPeople_count());
							// status drives both the button styling below and the click handling
							// in onClick: "0" means not started, "1" means running, and any other
							// value means ended.
							status = detail_data.getStatus();
							String taking_part_in = detail_data
									.getTaking_part_in();
							end_time = detail_data.getEnd_time();
							need_jifen_mobile = detail_data.getNeed_jifen_mobile();
							expandScordTextView.setText(need_jifen_mobile + "积分");
							if (!TextUtils.isEmpty(status)
									&& status.equals("0")) {
								participationButton
										.setBackgroundResource(R.color.integral_button_green);
								participationButton.setText("未开始");
							} else if (status.equals("1")) {
								// A taking_part_in value of "0" hides the my-prize button and its
								// divider; any other value, including an empty one, shows them.
								if (!TextUtils.isEmpty(taking_part_in)
										&& taking_part_in.equals("0")) {
									goMyAwardButton.setVisibility(View.GONE);
									splitLineView.setVisibility(View.GONE);
									participationButton
											.setBackgroundResource(R.color.integral_button_red);
								} else {
									goMyAwardButton.setVisibility(View.VISIBLE);
									splitLineView.setVisibility(View.VISIBLE);
									participationButton
											.setBackgroundResource(R.drawable.integral_award_participation_award_button);
								}
								participationButton.setText("立即抽奖");
								// 计算中奖剩余时间
								setSurplusTextView();
							} else {
								// Any status other than "0" or "1" gets the gray ended button, and
								// no countdown is started.
								participationButton
										.setBackgroundResource(R.color.integral_button_gray);
								participationButton.setText("已结束");
							}

							// Fragments from an earlier load are removed before new ones are
							// built, so a repeated reply does not leave old fragments in the
							// FragmentManager.
							FragmentTransaction ft = getSupportFragmentManager()
									.beginTransaction();
							if (fragmentList != null) {
								for (Fragment f : fragmentList) {
									ft.remove(f);
								}
							}
							ft.commit();

							fragmentList = new ArrayList<Fragment>();
							IntergrationAwardDetailInfoFragment fragment = new IntergrationAwardDetailInfoFragment();
							Bundle bundle = new Bundle();
							// The info tab receives the whole detail object, while the rules tab
							// receives only the rules string.
							bundle.putSerializable("detail", detail_data);
							fragment.setArguments(bundle);
							fragmentList.add(fragment);
							IntergrationAwardDetailNoticeFragment noticeFragment = new IntergrationAwardDetailNoticeFragment();
							Bundle bundle2 = new Bundle();
							bundle2.putString("rules", detail_data.getRules());
							noticeFragment.setArguments(bundle2);
							fragmentList.add(noticeFragment);

							// The pager height is set to the info tab's measured height because
							// tab 0 is shown first; the page-change listener adjusts it when the
							// user switches tabs.
							mPager.getLayoutParams().height = fragment
									.getViewHeight(
											IntegralAwardDetailActivityV3.this,
											detail_data);
							// A new adapter is set because getCount changes from 0 to 2, and the
							// indicator must rebuild its tabs from that adapter.
							viewPagerAdapter = new ViewPagerFragmentAdapter(
									getSupportFragmentManager());
							mPager.setAdapter(viewPagerAdapter);
							indicator.setViewPager(mPager);
							indicator.notifyDataSetChanged();
							indicator.requestLayout();
						}
					}
				} else {
					alertToast(message);
				}
			}
		} catch (Exception e) {
			// Any exception while parsing the reply or binding views lands here and shows the
			// tap-to-retry overlay.
			e.printStackTrace();
			error_framLayout.removeAllViews();
			error_framLayout.addView(errorNetwork_LinearLayout);
			error_framLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 奖品信息与抽奖规则页面的适配器
	 */
	class ViewPagerFragmentAdapter extends FragmentPagerAdapter {
		public ViewPagerFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns null when fragmentList is empty; getCount is 0 in that case, so no item is
			// requested.
			return fragmentList != null && fragmentList.size() > 0 ? fragmentList
					.get(position) : null;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index within CONTENT, and toUpperCase leaves the Chinese titles
			// unchanged.
			return CONTENT[position % CONTENT.length].toUpperCase();
		}

		@Override
		public int getCount() {
			// Reports two pages only once fragmentList has entries, so the first adapter set in
			// initView shows an empty pager.
			return fragmentList != null && fragmentList.size() > 0 ? CONTENT.length
					: 0;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_error_frameLayout:
			// Hides the overlay before retrying; initData shows it again if there is still no
			// network.
			error_framLayout.setVisibility(View.GONE);
			initData();
			break;
		// 立即参与按钮
		case R.id.award_participation_Button:
			// Joining is possible only for status "1": that opens the address screen flagged as a
			// prize claim, with the points cost and draw id. The other states only show a toast.
			if (!TextUtils.isEmpty(status) && status.equals("0")) {
				alertToast("未开始");
			} else if ("1".equals(status)) {
				intent.setClass(mContext, UserCenterAddressManageActivity.class);
				intent.putExtra("award", true);
				intent.putExtra("need_jifen_mobile", need_jifen_mobile);
				intent.putExtra("id", id);
				startActivity(intent);
			} else {
				alertToast("已结束");
			}
			break;
		// 查看我的奖品按钮
		case R.id.btn_integral_award_go_my_award:
			Intent intent = new Intent(this, MyOrderActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void DealParticipationSuccessResult(String jsonResult) {

	}

	private void ParticipationButton() {

	}

	private void CommitParticipation() {

	}

	private void ShowScoreDeficiencyDialog() {
	}

	private void ShowVerifyDialog() {
	}

	private void ShowAddressWriteDialog() {
	}

	private void ShowSuccessDialog() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Removing the pending tick stops the countdown loop from updating views after the
		// activity is destroyed.
		handler.removeMessages(MSG_WHAT_SURPLUS);

		EventBus.getDefault().unregister(this);// 解除绑定关系，解除关联
	}

	/**
	 * 收到关闭页面事件时结束当前页面
	 * 
	 * @param event
	 */
	public void onEvent(FinshActivity event) {
		finish();
	}

	/**
	 * 设置抽奖时间显示
	 */
	private void setSurplusTextView() {
		// Does nothing when end_time is empty, so no countdown runs and the remaining-time views
		// keep their current state.
		if (!TextUtils.isEmpty(end_time)) {
			// end_time holds seconds since the epoch, so it is scaled to milliseconds to compare
			// with Date.getTime. A non-numeric value makes parseLong throw NumberFormatException.
			long endtimeLong = Long.parseLong(end_time) * 1000L;
			int surplusSecondScr = getSurplusSecond(endtimeLong);

			// 将剩余秒数拆分为天，时，分，秒；剩余时间不大于0时显示已结束
			int surplusSecond = surplusSecondScr;

			// Example: 90061 seconds left gives day 1 (86400 seconds), leaving 3661, which gives
			// hour 1, leaving 61, which gives minute 1 and second 1.
			day = surplusSecond / (24 * 60 * 60);
			surplusSecond = surplusSecond % (24 * 60 * 60);
			hour = surplusSecond / (60 * 60);
			surplusSecond = surplusSecond % (60 * 60);
			minute = surplusSecond / 60;
			second = surplusSecond % 60;

			// At zero remaining seconds, the ended label is shown and no further tick is posted,
			// which ends the handler loop.
			if (surplusSecondScr > 0) {
				dayTextView.setText(String.valueOf(day));
				hourTextView.setText(String.valueOf(hour));
				minuteTextView.setText(String.valueOf(minute));
				secondTextView.setText(String.valueOf(second));
				String statusContent = "还剩";
				SetRedStatusTextView(statusContent);

				// Removing first keeps at most one tick pending, even when SetDetailData calls
				// this method while a tick is already queued.
				handler.removeMessages(MSG_WHAT_SURPLUS);
				handler.sendEmptyMessageDelayed(MSG_WHAT_SURPLUS, TIME_SURPLUS);
			} else {
				SetGrayStatusTextView("已结束");
			}
		}
	}

	/**
	 * Sets the status label and shows all eight number and unit views; SetGrayStatusTextView does
	 * the reverse and hides them.
	 */
	private void SetRedStatusTextView(String statusContent) {
		surplusTextView.setText(statusContent);
		dayTextView.setVisibility(View.VISIBLE);
		dayUnitTextView.setVisibility(View.VISIBLE);
		hourTextView.setVisibility(View.VISIBLE);
		hourUnitTextView.setVisibility(View.VISIBLE);
		minuteTextView.setVisibility(View.VISIBLE);
		minuteUnitTextView.setVisibility(View.VISIBLE);
		secondTextView.setVisibility(View.VISIBLE);
		secondUnitTextView.setVisibility(View.VISIBLE);
	}

	private void SetGrayStatusTextView(String statusContent) {
		surplusTextView.setText(statusContent);
		dayTextView.setVisibility(View.GONE);
		dayUnitTextView.setVisibility(View.GONE);
		hourTextView.setVisibility(View.GONE);
		hourUnitTextView.setVisibility(View.GONE);
		minuteTextView.setVisibility(View.GONE);
		minuteUnitTextView.setVisibility(View.GONE);
		secondTextView.setVisibility(View.GONE);
		secondUnitTextView.setVisibility(View.GONE);
	}

	/**
	 * 获取剩余秒
	 */
	private int getSurplusSecond(long endDateLong) {
		Date currentDate = new Date();
		long currentDateLong = currentDate.getTime();
		long surplusDateLong = 0;

		// An end time at or before now yields 0 rather than a negative count, and
		// setSurplusTextView treats 0 as ended.
		if (endDateLong > currentDateLong) {
			surplusDateLong = endDateLong - currentDateLong;
		}
		// Integer division drops the leftover milliseconds; for example, 1999 ms left counts as 1
		// second.
		return (int) (surplusDateLong / 1000);
	}

	@Override
	public void handleData(int tag, String response) {
		super.handleData(tag, response);
		// The overlays are cleared only for the reply to initData's request, while
		// customProgressDialog is dismissed for every reply.
		if (isInitHttpRequest) {
			isInitHttpRequest = false;
			error_framLayout.setVisibility(View.GONE);
			loading_frameLayout.setVisibility(View.GONE);
		}
		customProgressDialog.dismiss();
		switch (tag) {
		case 0:
			SetDetailData(response);
			break;
		}
	}

	@Override
	public void handleErrorMessage(int tag, String message) {
		super.handleErrorMessage(tag, message);
		// A failed initial request replaces the loading overlay with the tap-to-retry error view.
		if (isInitHttpRequest) {
			isInitHttpRequest = false;
			error_framLayout.removeAllViews();
			error_framLayout.addView(errorNetwork_LinearLayout);
			error_framLayout.setVisibility(View.VISIBLE);
			loading_frameLayout.setVisibility(View.GONE);
		}
		customProgressDialog.dismiss();
	}

	@Override
	protected void onHttpFailure(int tag) {
		super.onHttpFailure(tag);
	}

	@Override
	protected void onHttpSuccess(int tag, String jsonResult) {
		super.onHttpSuccess(tag, jsonResult);
	}
}
