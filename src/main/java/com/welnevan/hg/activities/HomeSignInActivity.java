/*
 * Shows the daily sign-in screen: it loads the user's points, then fills a points label, a sign-in
 * button, a rotating banner and a month calendar grid, and it submits a check-in when the button
 * is tapped. Both requests go through the shared ParseData, with tag 0 for the points load and tag
 * 1 for the check-in, and handleData routes each reply by that tag. A successful check-in starts a
 * fresh points load, so the button and calendar are redrawn. The banner advances on its own
 * through bannerHandler and pauses while the pager is touched. The calendar adapter reads
 * signInList to mark the days already signed in.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.app.core.configuration.ParamUtils;
import com.app.core.presenter.DataCallback;
import com.app.core.presenter.ParseData;
import com.app.core.presenter.ParseDataImpl;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.adapter.HomeBannerViewPagerAdapter;
import com.welnevan.hg.bean.home.HomeSignInIntegralBean;
import com.welnevan.hg.bean.home.SignInDateBean;
import com.welnevan.hg.model.BaseModel;
import com.welnevan.hg.model.indexfocus.Slide;
import com.welnevan.hg.model.userpoints.BaseUserPoints;
import com.welnevan.hg.model.userpoints.Day;
import com.welnevan.hg.model.userpoints.UserPoints;
import com.welnevan.hg.utils.Const;
import com.welnevan.hg.utils.GetDay;
import com.welnevan.hg.utils.LUtils;
import com.welnevan.hg.utils.SpUtil;
import com.welnevan.hg.view.CustomGirdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @Description: 签到
 * @File: HomeSignInActivity.java
 * @Package com.welnevan.hg.activities
 */
public class HomeSignInActivity extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener, ViewPager.OnPageChangeListener ,DataCallback{
	
	private RadioGroup radioGroup;
	private ViewPager viewPager;
	private RelativeLayout signInBannerRelativeLayout;
	private TextView tv_calendar;// 当前月
	private TextView tv_item;// 星期的布局样式
	private CustomGirdView gv_calendar;
	private TextView myScoreTextView;//我的总积分
	private Button signButton;//用户签到。
	private TextView mrqdsm_TextView,jfsm_TextView,fhsm_TextView;
	private CheckBox signInRemindCheckBox;
	private ImageView mrqdsm_ImageView;

	private RelativeLayout jf_RelativeLayout1,jf_RelativeLayout3,fh_RelativeLayout1,fh_RelativeLayout2;

	private int signRemind;
	private HomeBannerViewPagerAdapter viewPageAdapter;
	private MyGridAdapter adapter;

	/**
	 * Date strings of checked-in days, copied from the points reply; getCalenderView compares each
	 * current-month cell against these strings.
	 */
	private List<String> signInList = new ArrayList<String>();
	private HomeSignInIntegralBean signInIntegralBean;//签到积分
	/**
	 * True from a pager ACTION_DOWN until its ACTION_UP or ACTION_CANCEL; while it is set, the
	 * banner timer keeps rescheduling itself but does not change the page.
	 */
	private boolean isTouch;
	private static final int MSG_WHAT_BANNER = 1;
	/**
	 * Delay in milliseconds between automatic banner page advances.
	 */
	private static final int TIME_BANNER = 4000;
	private ParseData data =new ParseDataImpl();

	//签到参数
	private String today_checkin_state;//用户签到状态
	private String today_points;//今日可获得积分
	private String tomorrow_points;//明日可获得积分
	private String total_points;//用户目前可用积分
	private String xu_days;//用户已连续签到天数
	private List<Day> arr_checkin_days;//用户当月签到日期
	/**
	 * Runs the banner loop: each MSG_WHAT_BANNER message may advance the page and then queues the
	 * next message, so a single send in setUserPoints keeps the rotation going.
	 */
	private Handler bannerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_WHAT_BANNER:
				// Advances one page and wraps with the modulo. For example, with 3 banners the
				// page after index 2 is (2 + 1) % 3 = 0.
				int lenght = viewPageAdapter.getCount();
				if (!isTouch&&lenght>0) {
					viewPager.setCurrentItem((viewPager.getCurrentItem() + 1)
							% lenght);
				}
				if(lenght>0){
				// Pending messages are removed first, so only one timer stays queued even when
				// setUserPoints has also scheduled one; with no pages nothing is queued and the
				// loop stops.
				bannerHandler.removeMessages(MSG_WHAT_BANNER);
				bannerHandler.sendEmptyMessageDelayed(MSG_WHAT_BANNER, TIME_BANNER);
				}
				break;
			default:
				break;
			}
		}
	};

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.welnevan.hg.activities.BaseActivity#getContentViewResourceId()
	 */
	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_sign_in;
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.welnevan.hg.activities.BaseActivity#initUtils()
	 */
	@Override
	protected void initUtils() {
		signInIntegralBean = (HomeSignInIntegralBean) getIntent().getSerializableExtra("HomeSignInIntegralBean");
		viewPageAdapter  = new HomeBannerViewPagerAdapter(this);
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.welnevan.hg.activities.BaseActivity#initView()
	 */
	@Override
	protected void initView() {
		viewPager = (ViewPager) findViewById(R.id.viewpager_home);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup_ad);
		signInBannerRelativeLayout = (RelativeLayout) findViewById(R.id.rl_sign_in_banner);
		// The banner area is one fifth of the screen width tall; for example, a width of 1080 px
		// gives 216 px.
		signInBannerRelativeLayout.getLayoutParams().height = LUtils.getWidthPixels(this)/5;
		myScoreTextView = (TextView) findViewById(R.id.tv_num);
		signButton =(Button) findViewById(R.id.sign_in_button);

		// ---今日签到
		tv_calendar = (TextView) findViewById(R.id.tv_calendar);
		tv_calendar.setText(GetDay.getCurrentDate());
		gv_calendar = (CustomGirdView) findViewById(R.id.gv_calendar);
		gv_calendar.setSelector(R.color.white);

		signInRemindCheckBox = (CheckBox) findViewById(R.id.chk_signIn_remind);
		// The checkbox starts from the saved preference, and the listener in initListener writes
		// each toggle back.
		signInRemindCheckBox.setChecked(SpUtil.getInstance(this).isSignInRemind());
		
		jfsm_TextView= (TextView) findViewById(R.id.jfsm_text);
		jf_RelativeLayout1= (RelativeLayout) findViewById(R.id.jf_RelativeLayout1);
		jf_RelativeLayout3= (RelativeLayout) findViewById(R.id.jf_RelativeLayout3);
		mrqdsm_TextView=(TextView) findViewById(R.id.mrqdsm_textView);
		mrqdsm_ImageView = (ImageView) findViewById(R.id.mrqdsm_imageView);
		
		fhsm_TextView= (TextView) findViewById(R.id.fhsm_text);
		fh_RelativeLayout1= (RelativeLayout) findViewById(R.id.fh_RelativeLayout1);
		fh_RelativeLayout2= (RelativeLayout) findViewById(R.id.fh_RelativeLayout2);
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.welnevan.hg.activities.BaseActivity#initListener()
	 */
	@Override
	protected void initListener() {
		viewPager.setOnPageChangeListener(this);
		viewPager.setOnTouchListener(this);
		signButton.setOnClickListener(this);
		signInRemindCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				SpUtil.getInstance(HomeSignInActivity.this).saveSignInRemind(isChecked);
			}
		});
		jfsm_TextView.setOnClickListener(this);
		jf_RelativeLayout1.setOnClickListener(this);
		jf_RelativeLayout3.setOnClickListener(this);
		
		fhsm_TextView.setOnClickListener(this);
		fh_RelativeLayout1.setOnClickListener(this);
		fh_RelativeLayout2.setOnClickListener(this);
		// The first points request is sent only after every listener above is attached.
		initData();
	}
	/**
	 * 抽离方法 初始化数据
	 */
	private void initData() {
		// With no network the load is skipped without any message, so the screen keeps its layout
		// defaults; signIn shows a toast in the same case.
		if(LUtils.getNetState(mContext)){
			customProgressDialog.show("正在加载中...");
			customProgressDialog.setCancelable(true);
			// Tag 0 marks this as the points load, so handleData hands the reply to setUserPoints.
			data.commonRequest(HomeSignInActivity.this, 0, ParamUtils.getUserPointsParams());
		}
	}
	
	/**
	 * 初始化图片点
	 */
	private void initPointView(int count) {
		// Clearing first lets a reload rebuild exactly count dots. Child 0 is checked at the end,
		// so this must get a positive count, which setUserPoints ensures.
		radioGroup.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
				RadioGroup.LayoutParams.MATCH_PARENT);
		params.weight = 1;
		for (int i = 0; i < count; i++) {
			RadioButton radioButton = (RadioButton) inflater.inflate(
					R.layout.item_banner_point, null);
			// Dots get this activity's touch listener, which consumes their touches so the user
			// cannot pick a dot directly; the checked dot follows the pager through
			// onPageSelected.
			radioButton.setOnTouchListener(this);
			radioGroup.addView(radioButton,params);
		}
		RadioButton radioButton = (RadioButton) radioGroup.getChildAt(0);
		radioButton.setChecked(true);
	}
	/**
	 * 签到
	 */
	private void  signIn(){
		if(LUtils.getNetState(mContext)){
			customProgressDialog.show("任务执行中,请等待...");
			customProgressDialog.setCancelable(true);
			// Tag 1 sends the reply to setSubmitCheckin.
			data.commonRequest(HomeSignInActivity.this, 1, ParamUtils.SubmitCheckinParams());
		}else{
			Toast.makeText(mContext,mContext.getResources().getString(R.string.error_nonet) ,1000).show();
		}
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	@Override
	public void onPageSelected(int arg0) {
		// Checks the dot at the same index as the page; the null check covers a page index that
		// has no matching dot.
		RadioButton radioButton = (RadioButton) radioGroup.getChildAt(arg0);
		if (radioButton != null)
			radioButton.setChecked(true);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v instanceof RadioButton)
			return true;
		if (v instanceof ViewPager) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isTouch = true;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isTouch = false;
				break;
			default:
				break;
			}
		}
		// Returning false for the pager leaves swiping to ViewPager, so only the touch flag is
		// recorded here.
		return false;
	}
	/*
	 *控件点击事件监听 
	 */
	@Override
	public void onClick(View v) {
		Intent intent ;
		switch (v.getId()) {
		case R.id.sign_in_button://执行签到操作
			signIn();
			break;
		case R.id.jfsm_text://跳转积分说明页面
			intent = new Intent(this, ExplainWebViewActivity.class);
			// Uses the logged-in user's own explanation address when it is non-empty; otherwise a
			// fixed page is opened.
			if (App.currentUserBean != null&&!TextUtils.isEmpty(App.currentUserBean.score_about)){
				intent.putExtra("Explain_Web_URL", App.currentUserBean.score_about);
			}else{
				intent.putExtra("Explain_Web_URL", "http://test.shop.example/wap_help/jifen_explain.html");
			}
			startActivity(intent);
			break;
		case R.id.jf_RelativeLayout1://跳转邀请好友
			GoYaoQingHaoYou();
			break;
		case R.id.jf_RelativeLayout3://跳转关注微信
			GoFollowWechat();
			break;
		case R.id.fhsm_text://跳转分红说明页面
			intent = new Intent(this, ExplainWebViewActivity.class);
			intent.putExtra("Explain_Web_URL", "http://test.shop.example/wap_help/share_bonus.html");
			startActivity(intent);
			break;
		case R.id.fh_RelativeLayout1://跳转分红说明
			intent = new Intent(this, ExplainWebViewActivity.class);
			intent.putExtra("Explain_Web_URL", "http://test.shop.example/wap_help/share_bonus.html");
			startActivity(intent);
			break;
		case R.id.fh_RelativeLayout2://跳转分红说明
			intent = new Intent(this, ExplainWebViewActivity.class);
			intent.putExtra("Explain_Web_URL", "http://test.shop.example/wap_help/share_bonus.html");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	/**
	 * 跳转，邀请好友
	 */
	private void GoYaoQingHaoYou(){
		// Without a logged-in user the login screen is opened for a result, using its own
		// request-code constant.
		if (App.currentUserBean!= null) {
			 Intent intent = new Intent(this, InviteFriendActivity.class);
			 startActivity(intent);
			} else {
			Intent intent = new Intent(this, LoginActivityV2.class);
			startActivityForResult(intent, Const.LOGIN_YAOQINGHAQYOU_REQUEST);
		}
	}
	/**
	 *  跳转，关注微信
	 */
	private void GoFollowWechat(){
		if (App.currentUserBean!= null) {
			Intent intent = new Intent(this, FollowWechatActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, LoginActivityV2.class);
			startActivityForResult(intent, Const.LOGIN_FOLLOW_WECHAT_REQUEST);
		}
	}
	/**
	 * 签到状态  数据请求
	 */
	@Override
	public void handleData(int tag, String responseInfo) {
		// The dialog is dismissed for every tag before routing, so both requests share one
		// progress dialog.
		customProgressDialog.dismiss();
		switch (tag) {
		case 0:
			setUserPoints(responseInfo);
			break;
		case 1:
			setSubmitCheckin(responseInfo);
			break;
		default:
			break;
		}
	}
	/**
	 * 设置数据
	 * @param responseInfo
	 */
	private void setSubmitCheckin(String responseInfo) {
		BaseModel userPoints;
		try {
			customProgressDialog.dismiss();
			userPoints = JSON.parseObject(responseInfo,BaseModel.class);
			if(userPoints != null){
				String err_code =  userPoints.getErr_code();
				String message = userPoints.getMessage();
				// Only err_code "0" counts as success, and then initData reloads the points so the
				// button switches to its already-signed state. Any other code, including an empty
				// one, shows the server message.
				if(!TextUtils.isEmpty(err_code) && err_code.equals("0")){
					initData();
				}else{
					alertToast(message);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 设置数据
	 * @param responseInfo
	 */
	private void setUserPoints(String responseInfo) {
		BaseUserPoints userPoints;
		try {
			userPoints = JSON.parseObject(responseInfo,BaseUserPoints.class);
			if(userPoints != null){
				UserPoints data = userPoints.getData();
				if(data != null){
				    today_checkin_state = data.getToday_checkin_state();
					today_points = data.getToday_points();
					tomorrow_points = data.getTomorrow_points();
					total_points = data.getTotal_points();
					xu_days  = data.getXu_days();
				    arr_checkin_days = data.getArr_checkin_days();
					List<Slide> pic_list = data.getPic_list();//图片
					
					myScoreTextView.setText(total_points);
					// State "1" means today's check-in is done: the click listener is removed and
					// the button disabled, so no second submission can be sent, and the labels
					// show tomorrow's points.
					if (!TextUtils.isEmpty(today_checkin_state)&&today_checkin_state.equals("1")) {
						signButton.setOnClickListener(null);
						signButton.setEnabled(false);
						signButton.setText("明日签到+"+tomorrow_points);
						mrqdsm_TextView.setText("已完成");
						mrqdsm_TextView.setTextColor(getResources().getColor(R.color.item_oprice));
						mrqdsm_ImageView.setVisibility(View.VISIBLE);
						mrqdsm_ImageView.setImageResource(R.drawable.img_sign_in_complete);						
					}else{
						signButton.setText("今日签到+"+today_points);
						signButton.setEnabled(true);
						mrqdsm_TextView.setText("+"+tomorrow_points+"分");
					}
					// The date string of each checked-in day is appended to signInList for the
					// calendar adapter.
					if (arr_checkin_days!=null&&arr_checkin_days.size()>0) {
						for (Day  day: arr_checkin_days) {
							signInList.add(day.getDate());
						}
					}
					// The banner adapter gets the slides before initPointView and setAdapter, so
					// the dot count matches the page count; the timer then restarts from page 0.
					if (pic_list != null && pic_list.size() > 0) {
						viewPageAdapter.setDataList(pic_list);
						initPointView(pic_list.size());
						viewPager.setAdapter(viewPageAdapter);
						viewPager.setCurrentItem(0);
						bannerHandler.removeMessages(MSG_WHAT_BANNER);
						bannerHandler.sendEmptyMessageDelayed(MSG_WHAT_BANNER,
								TIME_BANNER);
					}
					// A new calendar adapter is built after each load, so the grid redraws against
					// the current signInList.
					adapter = new MyGridAdapter();
					gv_calendar.setAdapter(adapter);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onDestroy() {
		// Pending banner messages are dropped so the handler does not touch the pager after the
		// activity is destroyed.
		bannerHandler.removeMessages(MSG_WHAT_BANNER);
		super.onDestroy();
	}
	@Override
	public void handleErrorMessage(int tag, String errorMsg) {
		customProgressDialog.dismiss();
		switch (tag) {
		case 0:
			break;
		default:
			break;
		}
	}
	// 日历 gridview 中的每一个item显示的textview
	private class MyGridAdapter extends BaseAdapter {
		private static final String TAG = "MyGridAdapter";
		public int dayCount = 0;
		private String[] weeks = { "日", "一", "二", "三", "四","五", "六" };
		private List<SignInDateBean> dateList = new ArrayList<SignInDateBean>();
		public MyGridAdapter() {
			Calendar lastCalendar = Calendar.getInstance();
			int year = lastCalendar.get(Calendar.YEAR);
			int month = lastCalendar.get(Calendar.MONTH);
			SignInDateBean date = null;
			int currentMonthEndDay = lastCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);// 返回当月的最大天数
			
			// 1.获取本月最后一天的星期
			lastCalendar.set(year, month, currentMonthEndDay);
			int endDayOfWeek = lastCalendar.get(Calendar.DAY_OF_WEEK);
			
			// 2.获取本月第一天的星期
			Calendar firstCalendar = Calendar.getInstance();
			firstCalendar.set(year, month, 1);
			int firstDayOfWeek = firstCalendar.get(Calendar.DAY_OF_WEEK);
			int gg= getResources().getColor(R.color.rgb999999);
			// 上个月的天数
			lastCalendar.set(year, month - 1, 1);// 前一个月 1号
			int lastMonthMaxDay = lastCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			// 放入上个月的日期
			for (int i = lastMonthMaxDay - (firstDayOfWeek - 2), stop = lastMonthMaxDay; i <= stop; i++) {
				date = new SignInDateBean();
				date.day = i;
				date.textColor = gg;
				date.flag = false;// 非一个月的日子  作为标记(不处理)
				dateList.add(date);
			}
			for (int i = 1; i <= currentMonthEndDay; i++) {
				date = new SignInDateBean();
				date.day = i;
				firstCalendar.set(year, month, i);
				date.textColor = android.graphics.Color.BLACK;
				date.flag = true;//一个月的日子   作为标记
				dateList.add(date);
			}
			// Pads the final week out to Saturday: a last day on a Friday (6) adds one cell
			// showing day 1, and a last day on a Saturday adds none.
			for (int i = endDayOfWeek + 1; i <= Calendar.SATURDAY; i++) {//放入下个月的日期
				date = new SignInDateBean();
				date.day = i - endDayOfWeek;
				date.textColor = gg;
				date.flag = false;//非一个月的日子  作为标记(不处理)
				dateList.add(date);
			}

		}

		@Override
		public int getCount() {
			// The seven extra positions hold the weekday headers ahead of the dates.
			return dateList != null ? dateList.size() + 7 : 0;
		}

		@Override
		public Object getItem(int position) {
			// Positions 0 to 6 map to the header names and later positions map to dateList shifted
			// by 7, so position 7 is the first date cell.
			return position <= 6 ? weeks[position]: (position >= 7 && dateList != null ? dateList.get(position - 7): null);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh view is inflated for every position without reusing convertView, and the
			// shared tv_item field is reassigned each time.
			View view = View.inflate(mContext, R.layout.sign_in_item_gridview,null);
			tv_item = (TextView) view.findViewById(R.id.tv_item);
			getCalenderView(tv_item, position);
			return view;
		}
		private View getCalenderView(TextView view, int position) {
			if (position > 6) {
				SignInDateBean dateBean = (SignInDateBean) getItem(position);
				boolean  isExistflag = false;
				// Converts the cell's day number with GetDay so it can be compared with the
				// server's date strings.
				String day = GetDay.getDate(dateBean.day);
				//判断当前日期是否在上次签到日期内   如果在则显示该颜色
				for (String festival : signInList) {
					// Only current-month cells (flag true) are highlighted, so a grey day from a
					// neighbouring month with the same number is never marked.
					if (day.equals(festival)&& dateBean.flag) {
						view.setTextColor(Color.WHITE);
						view.setBackgroundResource(R.drawable.img_sign_in_bg);
						isExistflag = true;
						break;
					} 
				}
				if(!isExistflag){
					view.setTextColor(dateBean.textColor);//非上次的签到日期 设置原有颜色(黑、灰)
				}
				view.setText(String.valueOf(dateBean.day));
				view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);// 日期
			} else {
				view.setTextColor(android.graphics.Color.BLACK);
				view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				view.setText((String) getItem(position));
			}
			return view;
		}
	}
}
