/*
 * Shows one points-exchange item passed in through the starting Intent, fetches its detail from
 * the server, and drives a per-second countdown and an exchange button from the reply. initView
 * binds the views, then calls initViewError and initData; initData fills the name and prices from
 * the Intent bean and starts the detail request. onHttpSuccess routes that reply to
 * setExchangeData, which stores itemBean and sets the button by f_flag. setSurplusTextView
 * reschedules itself through the handler every TIME_SURPLUS ms until no time remains, and
 * onDestroy removes pending ticks. A button tap needs itemBean loaded and a logged-in user,
 * otherwise it goes through login and comes back via onActivityResult.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.bean.integral.IntegralExchangeItemBean;
import com.welnevan.hg.bean.integral.IntegralExchangeListBean;
import com.welnevan.hg.bean.integral.IntegralGoodsRecordBean;
import com.welnevan.hg.utils.Const;
import com.welnevan.hg.utils.HttpConstants;
import com.welnevan.hg.utils.LUtils;

import java.util.Date;

/**
 * 兑换页面
 */
public class ExchangeActivity extends BaseActivity implements View.OnClickListener {
	// 倒计时刷新间隔
	public static final int TIME_SURPLUS = 1000;
	/**
	 * Message code the handler matches to re-run setSurplusTextView; onDestroy removes pending
	 * messages of this code.
	 */
	public static final int MSG_WHAT_SURPLUS = 1;
	// title名称
	private String name = "兑换";
	// 兑换商品id
	private String gid;
	// 是否是首次进行网络请求
	private boolean isInitHttpRequest = false;
	private LayoutInflater inflater;
	// 错误-显示网络不稳定
	private LinearLayout errorNetwork_LinearLayout;
	// 显示报错的FrameLayout
	private FrameLayout error_framLayout;
	// 要显示的View
	private LinearLayout loading_LinearLayout;
	private FrameLayout loading_frameLayout;
	// 己兑换完成
	private LinearLayout exchange_custom_item;
	private ImageView exchange_item_img1;
	private TextView exchange_item_text1;
	private TextView exchange_item_text2;
	private TextView exchange_item_text3;
	private TextView exchange_item_text4;
	// 倒计时
	private TextView exchange_lasttime;
	// 己兑换、拍卖标识
	private TextView exchange_customname;
	// 库存
	private TextView exchange_inventory;
	// 兑换规则
	private TextView exchange_principle;
	// 兑换按钮
	private Button auction_rule;
	// 积分商城：商品 返回
	private IntegralGoodsRecordBean recordBean;
	// 兑换商品
	private IntegralExchangeItemBean itemBean;

	// 剩余时间
	private int day, hour, minute, second, f_required;

	/**
	 * Bound to the looper of the thread that creates the activity, the main thread here. Each
	 * MSG_WHAT_SURPLUS message redraws the countdown, and that redraw posts the next message,
	 * which forms the once-per-second loop.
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

	@Override
	protected int getContentViewResourceId() {
		return R.layout.activity_exchange;
	}

	@Override
	protected void initUtils() {
	}

	/**
	 * @Description 初始化部件
	 * @return void
	 */
	@Override
	protected void initView() {
		// 己兑换完成
		exchange_custom_item = (LinearLayout) findViewById(R.id.exchange_custom_item);
		exchange_item_img1 = (ImageView) findViewById(R.id.exchange_item_img1);
		exchange_item_text1 = (TextView) findViewById(R.id.exchange_item_text1);
		exchange_item_text2 = (TextView) findViewById(R.id.exchange_item_text2);
		exchange_item_text3 = (TextView) findViewById(R.id.exchange_item_text3);
		// Strike-through is added to the paint's existing flags, so the market price shows
		// crossed out.
		exchange_item_text3.getPaint().setFlags(
				exchange_item_text3.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		exchange_item_text4 = (TextView) findViewById(R.id.exchange_item_text4);
		// 倒计时
		exchange_lasttime = (TextView) findViewById(R.id.exchange_lasttime);
		// 己兑换、拍卖标识
		exchange_customname = (TextView) findViewById(R.id.exchange_customname);
		// 库存
		exchange_inventory = (TextView) findViewById(R.id.exchange_inventory);
		// 兑换规则
		exchange_principle = (TextView) findViewById(R.id.exchange_principle);

		// 兑换按钮
		auction_rule = (Button) findViewById(R.id.auction_rule);

		// The error and loading views must exist before initData runs, because initData adds one
		// of them to its frame straight away.
		initViewError();
		initData();

	}

	/**
	 * @Description 初始化出错提示的View
	 * @return void
	 */
	private void initViewError() {
		inflater = LayoutInflater.from(this);
		// 错误-显示网络不稳定
		errorNetwork_LinearLayout = (LinearLayout) inflater.inflate(
				R.layout.error_network_instability, null);
		// 加载
		loading_LinearLayout = (LinearLayout) inflater.inflate(
				R.layout.loading_message, null);
		// 显示出错的FrameLayout
		error_framLayout = (FrameLayout) findViewById(R.id.home_error_frameLayout);
		error_framLayout.setVisibility(View.GONE);

		loading_frameLayout = (FrameLayout) findViewById(R.id.home_loading_frameLayout);
	}

	/**
	 * @Description 处理数据
	 * @return void
	 */
	private void initData() {
		// Marks the first request so that only its reply or its failure hides the loading frame;
		// whichever of the two arrives first clears the flag.
		isInitHttpRequest = true;

		recordBean = (IntegralGoodsRecordBean) getIntent().getSerializableExtra(
				IntegralAwardDetailActivity.Tag_IntegralGoodsRecordBean);
		// gid stays null when no bean was passed; in that case no request is sent and the loading
		// frame stays shown.
		gid = recordBean != null ? recordBean.f_id : null;

		// 网络请求的url和参数
		if (LUtils.getNetState(this)) {
			// Removing all views first means the inflated loading view is never added to this
			// frame while it is already a child of it.
			loading_frameLayout.removeAllViews();
			loading_frameLayout.addView(loading_LinearLayout);
			loading_frameLayout.setVisibility(View.VISIBLE);

			if (recordBean != null) {
				// 显示商品详情
				exchange_item_text1.setText(recordBean.goods_name);
				// Name, points and market price come from the passed bean before the server reply
				// arrives; f_required must be an integer type to suit %d.
				exchange_item_text2.setText(String.format("%d积分",
						recordBean.f_required));
				exchange_item_text3.setText(String.format("￥%s",
						recordBean.price_market));
				getRequest(HttpConstants.TAG_INTEGRAL_EXCHANGE_DETAIL,
						"http://shoptest.example/api/mobile/getIndexexchange.php",
						String.format("f_id=%s", gid));
			}
		} else {
			// With no network the request is skipped and the unstable-network view is shown;
			// isInitHttpRequest stays true.
			error_framLayout.removeAllViews();
			error_framLayout.addView(errorNetwork_LinearLayout);
			error_framLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @Description 接收登录之后返回的消息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must match, so only a completed login that checkLogin started re-runs the
		// check, which then finds the user and moves on.
		if (resultCode == Const.LOGIN_COMPLETE
				&& requestCode == Const.INTERGRAL_EXCHANGE_LOGIN) {
			// 检查登录状态
			checkLogin();
		}
	}

	/**
	 * @Description 初始化监听器
	 * @return void
	 */
	@Override
	protected void initListener() {
		auction_rule.setOnClickListener(this);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// 兑换按钮逻辑 1-未开始 2-进行中 3-已结束 可提醒 或 判断用户是否登录
		partiExchangeButton();
	}

	/**
	 * @Description 兑换按钮逻辑：1-未开始 2-进行中 3-已结束 可提醒 或 判断用户是否登录
	 */
	private void partiExchangeButton() {
		// 商品数据尚未加载
		if (itemBean == null) {
			// Taps before the detail reply arrives, or after a reply with no items, do nothing.
			return;
		}
		// 兑换按钮逻辑
		switch (itemBean.f_flag) {
		case 1:// 1-未开始
			alertToast("未开始");
			break;
		case 2:// 2-进行中
			// The button text doubles as state: setExchangeData writes this label only when stock
			// is not "0", so a sold-out item ignores the tap.
			if (auction_rule.getText().toString().equals("我要兑换")) {
				// 检查登录状态
				checkLogin();
			}
			break;
		case 3:// 3-已结束
			alertToast("已结束");
			break;

		default:
			break;
		}

	}

	/**
	 * @Description 检查登录状态并进行下一步操作
	 */
	private void checkLogin() {
		// A non-null App.currentUserBean is what counts as logged in here.
		if (App.currentUserBean != null) {// 判断是否登录
			// 跳转到“我要兑换”页面
			Intent intent = new Intent(this, MyExchangeActivity.class);
			intent.putExtra(
					IntegralAwardDetailActivity.Tag_IntegralGoodsRecordBean,
					recordBean);
			startActivity(intent);
			// This page finishes once the exchange page opens, so Back does not return to it.
			finish();
		} else {
			// 跳转到登录页面，登录成功后，返回
			Intent intent = new Intent(this, LoginActivityV2.class);
			// The result returns to onActivityResult under INTERGRAL_EXCHANGE_LOGIN.
			startActivityForResult(intent, Const.INTERGRAL_EXCHANGE_LOGIN);
		}
	}

	/**
	 * 重写请求失败后执行的操作
	 */
	@Override
	protected void onHttpFailure(int tag) {
		super.onHttpFailure(tag);
		// Only the first failure swaps the loading view for the network error view; every failure
		// still shows the toast.
		if (isInitHttpRequest) {
			isInitHttpRequest = false;
			// 显示取消等待界面，显示网络不稳定界面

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
		// Hides both overlays once, on the first reply, before the reply is dispatched by tag.
		if (isInitHttpRequest) {
			isInitHttpRequest = false;
			error_framLayout.setVisibility(View.GONE);
			loading_frameLayout.setVisibility(View.GONE);
		}
		switch (tag) {
		case HttpConstants.TAG_INTEGRAL_EXCHANGE_DETAIL:
			setExchangeData(jsonResult);// 兑换商品数据
			break;

		}
	}

	/**
	 * @Description 填充商品详情的图片
	 * @param imgUrl
	 * @param subjectImageView
	 */
	private void setExchangeDetailDataImage(String imgUrl,
			ImageView subjectImageView) {
		// A null or empty URL leaves the image view as laid out.
		if (imgUrl != null && !imgUrl.equals("")) {
			// 加载网络图片
			LUtils.getBitmapUtils(this).display(subjectImageView, imgUrl);
		}
	}

	/**
	 * @Description 设置兑换商品详情
	 * @param jsonResult
	 */
	private void setExchangeData(String jsonResult) {
		IntegralExchangeListBean exchangeListBean;
		try {
			// A parse error shows a toast and returns, leaving itemBean as it was.
			exchangeListBean = JSONObject.parseObject(jsonResult,
					IntegralExchangeListBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			alertToast(R.string.error_json);
			return;
		}
		// Only resultNo 1 counts as success; otherwise the server's showInfo is shown. A success
		// with an empty or null list changes nothing.
		if (exchangeListBean.resultNo == 1) {
			if (exchangeListBean.parameters != null
					&& exchangeListBean.parameters.size() > 0) {

				// Only the first entry of parameters is used.
				itemBean = exchangeListBean.parameters.get(0);

				// 商品图片
				setExchangeDetailDataImage(itemBean.f_image_mobile,
						exchange_item_img1);
				// 显示库存
				exchange_inventory.setText(String.format("库存%s件",
						itemBean.f_num));

				// 显示兑换规则
				exchange_principle.setText(itemBean.f_notice);

				// 兑换按钮逻辑 1-未开始 2-进行中 3-已结束
				switch (itemBean.f_flag) {
				case 1:// 1-未开始
					auction_rule
							.setBackgroundResource(R.color.integral_button_green);
					exchange_lasttime.setText("未开始");
					auction_rule.setText("未开始");
					break;
				case 2:// 2-进行中
					// Stock is compared as the string "0", so any other text counts as in stock.
					if (itemBean.f_num.equals("0")) {
						auction_rule
								.setBackgroundResource(R.color.integral_button_gray);
						auction_rule.setText("已兑完");
					} else {
						auction_rule
								.setBackgroundResource(R.color.integral_button_red);
						auction_rule.setText("我要兑换");
					}
					// Starts the countdown; this status writes no fixed label to
					// exchange_lasttime.
					setSurplusTextView();
					break;
				case 3:// 3-已结束
					auction_rule
							.setBackgroundResource(R.color.integral_button_gray);
					exchange_lasttime.setText("已结束");
					auction_rule.setText("已结束");
					// 设置剩余时间
					setSurplusTextView();
					break;
				default:
					break;
				}

			}

		} else {
			alertToast(exchangeListBean.showInfo);
		}
	}

	/**
	 * @Description 设置剩余时间
	 * @return void
	 */
	private void setSurplusTextView() {

		// f_end_time is parsed as whole seconds and scaled to milliseconds to compare with the
		// clock; a non-numeric value throws NumberFormatException.
		long endtimeLong = (Long.parseLong(itemBean.f_end_time) * 1000);
		int surplusSecondScr = getSurplusSecond(endtimeLong);
		int surplusSecond = surplusSecondScr;

		// 剩余时间（天）
		day = surplusSecond / (24 * 60 * 60);
		// Worked example: 90061 seconds gives day 1 and remainder 3661, then hour 1 and remainder
		// 61, then minute 1 and second 1.
		surplusSecond = surplusSecond % (24 * 60 * 60);
		// 剩余时间（时）
		hour = surplusSecond / (60 * 60);
		surplusSecond = surplusSecond % (60 * 60);
		// 剩余时间（分）
		minute = surplusSecond / 60;
		// 剩余时间（秒）
		second = surplusSecond % 60;

		// Tests the original total, not the remainder, so the loop stops only when the whole
		// remaining time reaches 0 seconds.
		if (surplusSecondScr > 0) {
			exchange_lasttime.setText(String.format(
					"剩余时间：%d天%d小时%d分%d秒", day, hour, minute, second));
			// Each call with time left posts exactly one next tick, so the display advances one
			// second at a time.
			handler.sendEmptyMessageDelayed(MSG_WHAT_SURPLUS, TIME_SURPLUS);
		} else {
			exchange_lasttime.setText("已结束");
		}
	}

	@Override
	protected void onDestroy() {
		// Removing pending ticks before teardown keeps the handler from updating views of a
		// destroyed activity.
		handler.removeMessages(MSG_WHAT_SURPLUS);
		super.onDestroy();
	}

	/**
	 * @Description 得到离当前时间相差的秒数
	 * @param endDateLong
	 *            结束时间（毫秒）
	 * @return 剩余秒数
	 */
	private int getSurplusSecond(long endDateLong) {
		Date currentDate = new Date();
		long currentDateLong = currentDate.getTime();
		long surplusDateLong = 0;
		// An end time that has passed, or equals now, yields 0 rather than a negative count.
		if (endDateLong > currentDateLong) {
			surplusDateLong = endDateLong - currentDateLong;
		}

		// Integer division truncates, so 1999 ms left counts as 1 second.
		return (int) (surplusDateLong / 1000);
	}

}
