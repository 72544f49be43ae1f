/*
 * Shows a points auction for one goods record passed in by intent: it loads the goods detail and
 * its bid history, lets the user step a bid down or up by a server-given increment, confirms and
 * submits the bid, and counts down to the end time. initView builds the list header and list, then
 * calls initData, which sends the detail and history requests; onHttpSuccess and onHttpFailure
 * route each response by its tag to a parser. The detail bean, expendScore, adjustScore and
 * surplusSecondScr are shared state that gates the three bid controls. setSurplusTextView reads
 * the detail bean, so it may only run once ShowDetailData has set it; it then re-arms itself
 * through the handler every second.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.adapter.AuctionAdapter;
import com.welnevan.hg.bean.BaseResultBean;
import com.welnevan.hg.bean.CommonListBean;
import com.welnevan.hg.bean.TitleTextDialogBean;
import com.welnevan.hg.bean.integral.IntegralAuctionGoodsDetailBean;
import com.welnevan.hg.bean.integral.IntegralAuctionGoodsDetailParametersBean;
import com.welnevan.hg.bean.integral.IntegralAuctionGoodsDetailResultBean;
import com.welnevan.hg.bean.integral.IntegralAuctionGoodsHistoryRecordBean;
import com.welnevan.hg.bean.integral.IntegralGoodsRecordBean;
import com.welnevan.hg.utils.Const;
import com.welnevan.hg.utils.HttpConstants;
import com.welnevan.hg.utils.LUtils;
import com.welnevan.hg.view.CustomListView;
import com.welnevan.hg.view.CustomListView.OnLoadMoreListener;
import com.welnevan.hg.view.CustomListView.OnRefreshListener;
import com.welnevan.hg.view.TitleTextDialog;

import java.util.Date;

/**
 * 竞拍
 */
public class AuctionActivity extends BaseActivity implements OnClickListener {

	/**
	 * Request code passed when the address dialog opens the address management screen.
	 */
	private static int ADDRESS_MANAGE_REQUEST=39001;
	/**
	 * The handler acts on this message; each one triggers a countdown refresh.
	 */
	public static final int MSG_WHAT_SURPLUS=1;
	/**
	 * Delay in milliseconds between countdown ticks.
	 */
	public static final int TIME_SURPLUS=1000;
	private LayoutInflater inflater;
	/**
	 * Holds the goods info, countdown and bid controls; it is inflated separately and added as the
	 * list header, so it scrolls together with the bid history.
	 */
	private LinearLayout act_auction_listhead;
	
	private TextView integral_score_auction_item_text4;
	private TextView title_auction_item_text1;
	private TextView isPost_auction_item_text2;
	private TextView auction_item_text3;
	private TextView oprice_auction_item_text5;
	
	private ImageView small_auction_item_img1;
	private ImageView isPostImageView;
	
	private TextView dayTextView;
	private TextView hourTextView;
	private TextView minuteTextView;
	private TextView secondTextView;
	private TextView auction_showaward;//被人拍走
	private TextView auction_numshow;//竞拍的价格，如1233
	
	private Button auction_cutnum;//-
	private Button auction_plusnum;//+
	private Button auction_enter;//加入竞拍
	private Button auction_rule;//拍卖规则
	
	private RelativeLayout auction_body_RelativeLayout;
	
	//listview控件
	private CustomListView customListView;
	// 空白，网络加载失败
	private LinearLayout loading_LinearLayout;
	private LinearLayout errorNetwork_LinearLayout;
	// 采用FrameLayout添加LinearLayout的方式，这样就不用频繁的对LinearLayout进行批量的隐藏、显示
	private FrameLayout loading_frameLayout;
	private FrameLayout error_framLayout;
	private AuctionAdapter auctionHistoryAdapter;
	/** 加入竞拍花费的积分*/
	private int expendScore=200;
	/** 调整积分的幅度*/
	private int adjustScore=25;
	/** 请求记录页码*/
	private int pageNo = 1;
	/** 上次请求的页未能加载 */
	private boolean loadFailed = false;
	/**
	 * Countdown parts, recomputed from surplusSecondScr on every tick.
	 */
	private int second;
	private int day;
	private int hour;
	private int minute;
	/** 标记是否第一次网络请求，只有第一次网络请求失败才会显示*/
	private boolean isInitHttpRequest = false;
	/**
	 * Whole seconds left until the end, as of the last tick; it is 0 once the auction has ended,
	 * and the bid buttons act only while it is positive.
	 */
	private int surplusSecondScr;
	
	/**
	 * Record from the launching intent; its f_id keys the detail, history and bid requests.
	 */
	private IntegralGoodsRecordBean listIntegralGoodsRecord;
	/**
	 * First entry of the detail response; it is null until that response arrives, which is why
	 * each bid handler checks it first.
	 */
	private IntegralAuctionGoodsDetailParametersBean auctionGoodsDetailParameterBean;

	@Override
	protected int getContentViewResourceId() {
		return R.layout.activity_auction;
	}

	@Override
	protected void initUtils() {
		Intent intent = getIntent();
		listIntegralGoodsRecord = (IntegralGoodsRecordBean) intent.getSerializableExtra(IntegralAwardDetailActivity.Tag_IntegralGoodsRecordBean);
	}

	@Override
	protected void initView() {
		act_auction_listhead=(LinearLayout) View.inflate(this, R.layout.act_auction_listhead, null);
		small_auction_item_img1=(ImageView) act_auction_listhead.findViewById(R.id.auction_item_img1);
		title_auction_item_text1 = (TextView) act_auction_listhead.findViewById(R.id.auction_item_text1);
		isPostImageView = (ImageView) act_auction_listhead.findViewById(R.id.auction_item_img2);
		isPost_auction_item_text2 = (TextView) act_auction_listhead.findViewById(R.id.auction_item_text2);
		auction_item_text3 = (TextView) act_auction_listhead.findViewById(R.id.auction_item_text3);
		integral_score_auction_item_text4 = (TextView) act_auction_listhead.findViewById(R.id.auction_item_text4);
		oprice_auction_item_text5 = (TextView) act_auction_listhead.findViewById(R.id.auction_item_text5);
		// ORs in the strike-through flag so the paint's other flags are kept.
		oprice_auction_item_text5.getPaint().setFlags(oprice_auction_item_text5.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//显示删除线
		
		auction_body_RelativeLayout=(RelativeLayout) findViewById(R.id.auction_body_RelativeLayout);
		// Stays hidden until a detail response with resultNo 1 makes it visible.
		auction_body_RelativeLayout.setVisibility(View.GONE);

		dayTextView = (TextView) act_auction_listhead.findViewById(R.id.day);
		hourTextView = (TextView) act_auction_listhead.findViewById(R.id.hour);
		minuteTextView = (TextView) act_auction_listhead.findViewById(R.id.minute);
		secondTextView = (TextView) act_auction_listhead.findViewById(R.id.second);
		auction_cutnum = (Button) act_auction_listhead.findViewById(R.id.auction_cutnum);
		auction_numshow= (TextView) act_auction_listhead.findViewById(R.id.auction_numshow);
		auction_plusnum = (Button) act_auction_listhead.findViewById(R.id.auction_plusnum);
		auction_enter = (Button) act_auction_listhead.findViewById(R.id.auction_enter);
		auction_showaward = (TextView) act_auction_listhead.findViewById(R.id.auction_showaward);
		
		customListView=(CustomListView) findViewById(R.id.auction_lv);
		customListView.addHeaderView(act_auction_listhead);
		auction_rule=(Button) findViewById(R.id.auction_rule);

		auctionHistoryAdapter=new AuctionAdapter(getBaseContext());
		customListView.setAdapter(auctionHistoryAdapter);

		// Must run before initData, because initData uses the loading and error frames set up
		// here.
		initViewError();
		
		initData();
	}

	/**
	 * Inflates the overlay contents once; later code swaps them into the frames with
	 * removeAllViews and addView rather than toggling many views.
	 */
	private void initViewError() {
		inflater = LayoutInflater.from(this);
		errorNetwork_LinearLayout = (LinearLayout) inflater.inflate(R.layout.error_network_instability, null);
		loading_LinearLayout = (LinearLayout) inflater.inflate(R.layout.loading_message, null);
		error_framLayout = (FrameLayout) findViewById(R.id.home_error_frameLayout);
		error_framLayout.setVisibility(View.GONE);
		loading_frameLayout = (FrameLayout) findViewById(R.id.home_loading_frameLayout);
	}

	@Override
	protected void initListener() {
		// Tapping the error overlay retries through onClick.
		error_framLayout.setOnClickListener(this);
		
		auction_cutnum.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Same guard as the plus and enter buttons: detail loaded, f_flag not 1 (not yet
				// started), and time left.
				if (auctionGoodsDetailParameterBean != null && auctionGoodsDetailParameterBean.f_flag!=1 && surplusSecondScr>0) {
					int tempExpendScore= expendScore - adjustScore;
					// Lowering is allowed only while the result stays at or above the larger of
					// the current floor bid and the start price. Example: bidd 325, f_sp 200,
					// increment 25, shown 375 → 350 is accepted, 325 is accepted, and 300 is
					// rejected.
					if (tempExpendScore>=Math.max(auctionGoodsDetailParameterBean.bidd, auctionGoodsDetailParameterBean.f_sp)) {
						expendScore=tempExpendScore;
						auction_numshow.setText(String.valueOf(expendScore));
					}
				}
			}
		});
		
		
		auction_plusnum.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (auctionGoodsDetailParameterBean != null && auctionGoodsDetailParameterBean.f_flag!=1 && surplusSecondScr>0) {
					// No upper bound is applied here; whether the user can afford the bid is
					// checked when they press enter.
					expendScore=expendScore + adjustScore;
					auction_numshow.setText(String.valueOf(expendScore));
				}
			}
		});
		
		auction_enter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (auctionGoodsDetailParameterBean != null && auctionGoodsDetailParameterBean.f_flag!=1 && surplusSecondScr>0) {
					// A user who is not logged in is sent to login with request code 52003 instead
					// of bidding.
					if(App.currentUserBean == null) {
						Intent intent = new Intent(AuctionActivity.this, LoginActivityV2.class);
						startActivityForResult(intent, 52003);
					} else {
						// Reads the displayed number; the plus and minus handlers keep it equal to
						// expendScore.
						int num = Integer.valueOf(auction_numshow.getText().toString());
						if (App.currentUserBean.score>=num) {
							ShowVerifyDialog();
						}else {
							ShowScoreDeficiencyDialog();
						}
					}
				}
			}
		});
		
		auction_rule.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(AuctionActivity.this, ExplainWebViewActivity.class);
				intent.putExtra("Explain_Web_URL", "http://mall.example/wap_help/jingpai_rule.html");
				startActivity(intent);
			}
		});

		customListView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				RefreshHistoryList();
			}
		});
		
		//加载更多
		customListView.setOnLoadListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// After a failed page the same page number is requested again. Example: page 2
				// fails → loadFailed true → the next load-more resends page 2 instead of page 3.
				if (loadFailed) {
					loadFailed = false;
				} else {
					pageNo++;
				}
				getRequest(HttpConstants.TAG_INTEGRAL_AUCTION_RECORD_LIST, "http://mall.example/api/mobile/getIndexbidd.php", String.format("f_id=%s&page=%d", listIntegralGoodsRecord.f_id, pageNo));
			}
		});
	}
		
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_error_frameLayout:
			// Hides the error overlay and reruns initData, which re-arms isInitHttpRequest so that
			// the next response updates the overlays again.
			error_framLayout.setVisibility(View.GONE);
			initData();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onHttpFailure(int tag) {
		super.onHttpFailure(tag);
		// Only the first response after initData swaps the overlays. Two requests are in flight,
		// so whichever returns first, success or failure, decides the overlay and clears the flag.
		if(isInitHttpRequest) {
			isInitHttpRequest = false;
			error_framLayout.removeAllViews();
			error_framLayout.addView(errorNetwork_LinearLayout);
			error_framLayout.setVisibility(View.VISIBLE);
			loading_frameLayout.setVisibility(View.GONE);
		}
		// Dismisses the progress dialog on every response, including the one shown while a bid is
		// submitted.
		customProgressDialog.dismiss();
		switch (tag) {
		case HttpConstants.TAG_INTEGRAL_AUCTION_RECORD_LIST:
			// Marks the page for retry by the next load-more.
			loadFailed = true;
			customListView.onRefreshComplete();  //当不使用的使用，隐藏头布局  
			customListView.onLoadMoreComplete();  //当不使用的使用，隐藏底部布局  
			customListView.hiddFooterView();
			break;
		default:
			break;
		}
		alertToast(R.string.error_nonet);
	}
	
	@Override
	protected void onHttpSuccess(int tag, String jsonResult) {
		super.onHttpSuccess(tag, jsonResult);
		// The first response, whichever request it belongs to, clears both the loading and error
		// overlays.
		if (isInitHttpRequest) {
			isInitHttpRequest=false;
			error_framLayout.setVisibility(View.GONE);
			loading_frameLayout.setVisibility(View.GONE);
		}
		customProgressDialog.dismiss();
		switch (tag) {
		case HttpConstants.TAG_INTEGRAL_AUCTION_DETAIL:
			ShowDetailData(jsonResult);
			break;
		case HttpConstants.TAG_INTEGRAL_AUCTION_RECORD_LIST:
			// Success clears the retry mark, so the next load-more advances pageNo.
			loadFailed = false;
			customListView.onRefreshComplete();
			customListView.onLoadMoreComplete();
			setRecordListData(jsonResult);
			break;
		case HttpConstants.TAG_INTEGRAL_AUCTION_DETAIL_COMMIT:
			DealParticipationSuccessResult(jsonResult);
			break;
		default:
			break;
		}
	}
	
	private void RefreshHistoryList() {
		// Resets paging and re-enables load-more; the history parser replaces rather than appends
		// the list when the server reports page 0 or 1.
		pageNo=1;
		customListView.setCanLoadMore(true); //允许加载更多
		getRequest(HttpConstants.TAG_INTEGRAL_AUCTION_RECORD_LIST, "http://mall.example/api/mobile/getIndexbidd.php", String.format("f_id=%s&page=%d", listIntegralGoodsRecord.f_id, pageNo));

	}
	
	
	private void initData() {
		// Set before the network check, so after an offline attempt and a retry the next response
		// still counts as the first.
		isInitHttpRequest = true;
		if (LUtils.getNetState(this)) {
			loading_frameLayout.removeAllViews();
			loading_frameLayout.addView(loading_LinearLayout);
			loading_frameLayout.setVisibility(View.VISIBLE);
			// Without a record nothing is requested, and the loading overlay stays visible.
			if (listIntegralGoodsRecord!=null) {
				// Detail and history are requested together; their replies may arrive in either
				// order and are told apart by tag.
				getRequest(HttpConstants.TAG_INTEGRAL_AUCTION_DETAIL, "http://mall.example/api/mobile/getIndexbidding.php", String.format("f_id=%s&value_name=竞拍", listIntegralGoodsRecord.f_id));
				getRequest(HttpConstants.TAG_INTEGRAL_AUCTION_RECORD_LIST, "http://mall.example/api/mobile/getIndexbidd.php", String.format("f_id=%s&page=%d", listIntegralGoodsRecord.f_id, pageNo));
			}
		} else {
			error_framLayout.removeAllViews();
			error_framLayout.addView(errorNetwork_LinearLayout);
			error_framLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void ShowDetailData(String jsonResult) {
		IntegralAuctionGoodsDetailBean detailBean;
		try {
			// Parse errors show a toast, log the raw JSON and leave the view unchanged.
			detailBean = JSONObject.parseObject(jsonResult,IntegralAuctionGoodsDetailBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			alertToast(R.string.error_json);
			Log.e(getClass().getName(), jsonResult);
			return;
		}
		if (detailBean == null) {
			alertToast(R.string.error_json);
			return;
		}
		if (detailBean.resultNo == 1) {
			if (detailBean.parameters!=null && detailBean.parameters.size()>0) {
				// Only the first parameter entry is used.
				auctionGoodsDetailParameterBean= detailBean.parameters.get(0);
				LUtils.getBitmapUtils(this).display(small_auction_item_img1, auctionGoodsDetailParameterBean.f_image_mobile);
				adjustScore = auctionGoodsDetailParameterBean.f_prices;
				// The opening bid is the highest bid plus one increment, or the start price when
				// nobody has bid. bidd itself is raised, so it becomes the floor for the minus
				// button. Example: bidd 300, f_prices 25 → bidd 325, expendScore 325.
				if (auctionGoodsDetailParameterBean.bidd!=0) {
					auctionGoodsDetailParameterBean.bidd+=adjustScore;
					expendScore=auctionGoodsDetailParameterBean.bidd;
				}else{
					expendScore=auctionGoodsDetailParameterBean.f_sp;
				}
				title_auction_item_text1.setText(auctionGoodsDetailParameterBean.goods_name);
				// Shows the free-shipping icon and label together, or hides them together.
				if (auctionGoodsDetailParameterBean.getIsPostFree()) {
					isPostImageView.setVisibility(View.VISIBLE);
					isPost_auction_item_text2.setVisibility(View.VISIBLE);
				} else {
					isPostImageView.setVisibility(View.GONE);
					isPost_auction_item_text2.setVisibility(View.GONE);
				}
				
				integral_score_auction_item_text4.setText(String.format("%d分", auctionGoodsDetailParameterBean.f_sp));
				oprice_auction_item_text5.setText(String.format("￥%s", auctionGoodsDetailParameterBean.price_market));
				
				// Starts the countdown; it has to come after the bean is assigned above.
				setSurplusTextView();

				// The button labels show the step size, for example -25 and +25.
				auction_cutnum.setText(String.format("-%d", adjustScore));
				auction_plusnum.setText(String.format("+%d", adjustScore));
				auction_numshow.setText(String.valueOf(expendScore));
				
			}

			// The body becomes visible for any resultNo of 1, even when parameters is empty.
			auction_body_RelativeLayout.setVisibility(View.VISIBLE);
		} else {
			auction_body_RelativeLayout.setVisibility(View.GONE);
			alertToast(detailBean.showInfo);
		}
	}
	
	private void setRecordListData(String jsonResult) {
		CommonListBean<IntegralAuctionGoodsHistoryRecordBean> auctionHistoryListBean;
		try {
			auctionHistoryListBean = JSONObject.parseObject(jsonResult,new TypeReference<CommonListBean<IntegralAuctionGoodsHistoryRecordBean>>(){});
		} catch (Exception e) {
			e.printStackTrace();
			alertToast(R.string.error_json);
			Log.e(getClass().getName(), jsonResult);
			return;
		}
		if (auctionHistoryListBean != null && auctionHistoryListBean.resultNo == 1) {
			if (auctionHistoryListBean.parameters!=null&& auctionHistoryListBean.parameters.size()>0) {
				// Uses the page number the server reports, not the local pageNo, to choose between
				// replacing and appending.
				if (auctionHistoryListBean.recordPageNo==0 || auctionHistoryListBean.recordPageNo==1) {
					auctionHistoryAdapter.SetDataList(auctionHistoryListBean.parameters);
				}else{
					auctionHistoryAdapter.AddDataList(auctionHistoryListBean.parameters);
				}
				// Once the adapter holds recordTotal rows, the footer is hidden. A successful
				// reply with no rows leaves the footer as it was.
				if (auctionHistoryAdapter.getCount()==auctionHistoryListBean.recordTotal) {
					customListView.hiddFooterView();
				}
			}
		}else{
			customListView.hiddFooterView();
		}
	}
	
	private void DealParticipationSuccessResult(String jsonResult) {
		BaseResultBean resultBean;
		try {
			resultBean = JSONObject.parseObject(jsonResult,BaseResultBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			alertToast(R.string.error_json);
			Log.e(getClass().getName(), jsonResult);
			return;
		}
		// A null result shows a generic failure toast.
		if (resultBean==null) {
			alertToast("参与失败");
		} else {
			//resultNo
			//-1 积分不足
			//1参与竞拍，更新信息
			//2收货地址未设置
			switch (resultBean.resultNo) {
			case -1:
				ShowScoreDeficiencyDialog();
				break;
			case 0:
				alertToast(resultBean.showInfo);
				break;
			case 1:
				// After a successful bid, the next suggested bid is the submitted bid plus one
				// increment, and bidd records it as the new floor. Example: submitted 325,
				// increment 25 → bidd 350, shown 350. The history list is then reloaded from page
				// 1.
				expendScore+=adjustScore;
				auctionGoodsDetailParameterBean.bidd=expendScore;
				auction_numshow.setText(String.valueOf(expendScore));
				alertToast(resultBean.showInfo);
				RefreshHistoryList();
				break;
			case 2:
				ShowAddressWriteDialog();
				break;
			case 3:
				alertToast(resultBean.showInfo);
				break;
			default:
				alertToast(resultBean.showInfo);
				break;
			}
		}
	}
	
	
	/**
	 * Created as a field, so it is bound to the thread that builds the activity. Only the
	 * countdown message is acted on.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_WHAT_SURPLUS:
				setSurplusTextView();
				break;
			default:
				break;
			}
		}
	};
	
	private void setSurplusTextView() {
		// f_end_time is in seconds; multiplying by 1000L converts it to milliseconds in long
		// arithmetic, so large values don't overflow int.
		long endtimeLong = auctionGoodsDetailParameterBean.f_end_time * 1000L;

		surplusSecondScr = getSurplusSecond(endtimeLong);
		// 拆分剩下的秒数
		int surplusSecond = surplusSecondScr;

		// Splits the remaining seconds into parts. Example: 93784 → day 1, remainder 7384 → hour
		// 2, remainder 184 → minute 3, second 4.
		day = surplusSecond / 86400;
		surplusSecond %= 86400;
		hour = surplusSecond / 3600;
		surplusSecond %= 3600;
		minute = surplusSecond / 60;
		second = surplusSecond % 60;

		if (surplusSecondScr > 0) {
			//f_flag == 1 表示还未开始
			if (auctionGoodsDetailParameterBean.f_flag == 1) {
				// The auction has not started, so the controls are grayed and the enter button
				// says it has not begun, while the countdown still runs.
				auction_cutnum.setBackgroundResource(R.color.integral_button_gray);
				auction_plusnum.setBackgroundResource(R.color.integral_button_gray);
				auction_enter.setBackgroundResource(R.color.integral_button_gray);
				auction_enter.setText("未开始");
			}
			dayTextView.setText(String.valueOf(day));
			hourTextView.setText(String.valueOf(hour));
			minuteTextView.setText(String.valueOf(minute));
			secondTextView.setText(String.valueOf(second));
			// Removing before sending keeps at most one tick pending, even when ShowDetailData and
			// the handler both call this method.
			handler.removeMessages(MSG_WHAT_SURPLUS);
			handler.sendEmptyMessageDelayed(MSG_WHAT_SURPLUS, TIME_SURPLUS);
			auction_showaward.setVisibility(View.GONE);
		} else {
			// At zero no new tick is posted, so the countdown stops at all zeros and the controls
			// are grayed as ended.
			dayTextView.setText(String.valueOf(day));
			hourTextView.setText(String.valueOf(hour));
			minuteTextView.setText(String.valueOf(minute));
			secondTextView.setText(String.valueOf(second));
			auction_cutnum.setBackgroundResource(R.color.integral_button_gray);
			auction_plusnum.setBackgroundResource(R.color.integral_button_gray);
			auction_enter.setBackgroundResource(R.color.integral_button_gray);
			auction_enter.setText("已结束");
			// The winner line uses the first bidding entry, with the member name masked by
			// LUtils.TelAsteriskFormat.
			if (auctionGoodsDetailParameterBean.bidding!=null && auctionGoodsDetailParameterBean.bidding.size()>0) {
				auction_showaward.setVisibility(View.VISIBLE);
				IntegralAuctionGoodsDetailResultBean auctionResultBean=auctionGoodsDetailParameterBean.bidding.get(0);
				auction_showaward.setText(String.format("恭喜%s会员以%d分拍得此商品", LUtils.TelAsteriskFormat(auctionResultBean.member_name),auctionResultBean.use_integra));
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Drops pending ticks so the handler does not refresh views after the activity is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	private int getSurplusSecond(long endDateLong) {
		//获取当前系统时间
		Date date=new Date();
		long currentDateLong=date.getTime();
		
		long surplusDateLong=0;
		// Returns 0 once the end has passed instead of a negative count.
		if (endDateLong>currentDateLong) {
			surplusDateLong=endDateLong-currentDateLong;
		}
		// Partial seconds are truncated. Example: 1999 ms left → 1.
		return (int) (surplusDateLong/1000);
	}
	/**
	 * The insufficient-points dialog: cancel only closes it, and the right button opens the screen
	 * for earning points.
	 */
	private void ShowScoreDeficiencyDialog() {
		TitleTextDialog titleTextDialog = new TitleTextDialog(this);// 动态积分提示信息框
		titleTextDialog.setLeftButtonTextColor(getResources().getColor(R.color.item_title));
		TitleTextDialogBean titleTextDialogbean = new TitleTextDialogBean();
		titleTextDialogbean.Title = "温馨提示";
		titleTextDialogbean.BodyText ="您的积分不足，去赚点积分吧";
		titleTextDialogbean.LeftButtonText = "取消";
		titleTextDialogbean.RightButtonText = "积分攻略";
		titleTextDialog.setLeftButtonOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		titleTextDialog.setRightButtonOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AuctionActivity.this, IntegralStrategyActivity.class);// 点击此按钮进入积分赚取界面
				startActivity(intent);
			}
		});
		titleTextDialog.show(titleTextDialogbean);
	}
	
	
	/**
	 * The confirmation dialog states how many points will be frozen, using the displayed bid; the
	 * right button sends the bid.
	 */
	private void ShowVerifyDialog() {
		TitleTextDialog titleTextDialog = new TitleTextDialog(this);// 显示动态积分提示信息框
		TitleTextDialogBean titleTextDialogbean = new TitleTextDialogBean();
		titleTextDialogbean.Title = "温馨提示";
		String exchangePercentage = String.format("你此次竞拍商品冻结积分%s分，有会员出现高价格拍卖时，积分将会自动解冻，谢谢！",
				auction_numshow.getText());
		titleTextDialogbean.BodyText = exchangePercentage;
		titleTextDialogbean.LeftButtonText = "知道了";
		titleTextDialogbean.RightButtonText = "确定参与";
		titleTextDialog.setLeftButtonOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		titleTextDialog.setRightButtonOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logs the exact query sent to the server below.
				Log.e(getClass().getName(), String.format("join=%s&member_id=%s&g_id=%s&bid=%d",
						Const.SYSTEM_NAME, App.currentUserBean.uid, listIntegralGoodsRecord.f_id, expendScore));
				// Submits expendScore. The reply comes back through onHttpSuccess under the commit
				// tag, and either HTTP callback dismisses the progress dialog shown next.
				getRequest(HttpConstants.TAG_INTEGRAL_AUCTION_DETAIL_COMMIT, "http://mall.example/api/mobile/getIndexauctioncheck.php", String.format("join=%s&member_id=%s&g_id=%s&bid=%d",
						Const.SYSTEM_NAME, App.currentUserBean.uid, listIntegralGoodsRecord.f_id, expendScore));
				customProgressDialog.show("执行中，请等待");
			}
		});
		titleTextDialog.show(titleTextDialogbean);
	}
	
	/**
	 * Shown when the bid result reports a missing shipping address; the right button opens address
	 * management with ADDRESS_MANAGE_REQUEST.
	 */
	private void ShowAddressWriteDialog() {
		TitleTextDialog titleTextDialog = new TitleTextDialog(this);// 添加地址确认提示信息框
		TitleTextDialogBean titleTextDialogbean = new TitleTextDialogBean();
		titleTextDialog.setLeftButtonTextColor(getResources().getColor(R.color.item_title));
		titleTextDialogbean.Title = "温馨提示";
		titleTextDialogbean.BodyText = "您的收货信息待完善，请先填写地址信息，否则获得的礼品无法进行配送";
		titleTextDialogbean.LeftButtonText = "取消";
		titleTextDialogbean.RightButtonText ="马上设置";
		titleTextDialog.setLeftButtonOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		titleTextDialog.setRightButtonOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AuctionActivity.this, UserCenterAddressManageActivity.class);
				// The request code lets a result from the address screen be told apart from the
				// login request code 52003.
				startActivityForResult(intent, ADDRESS_MANAGE_REQUEST);
			}
		});
		titleTextDialog.show(titleTextDialogbean);
	}
	
	
}
