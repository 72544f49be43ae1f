/*
 * Shows one points-lottery prize and lets a logged-in member join the draw. The record passed in
 * the Intent supplies the id for a detail request, and its answer fills the views and picks a
 * button state from f_flag. Responses come back through onHttpSuccess and onHttpFailure, which
 * dispatch on the request tag. A press on the button runs the state check, the login and points
 * check, then a confirmation dialog, and only then sends the join request, whose result code picks
 * the next dialog. While the draw is open, a Handler refreshes the countdown every second until
 * the end time passes or the activity is destroyed.
 */
package com.welnevan.hg.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.bean.BaseResultBean;
import com.welnevan.hg.bean.TitleTextDialogBean;
import com.welnevan.hg.bean.integral.IntegralAwardGoodsDetailBean;
import com.welnevan.hg.bean.integral.IntegralAwardGoodsDetailParametersBean;
import com.welnevan.hg.bean.integral.IntegralAwardWinnersBean;
import com.welnevan.hg.bean.integral.IntegralGoodsRecordBean;
import com.welnevan.hg.utils.Const;
import com.welnevan.hg.utils.DensityUtil;
import com.welnevan.hg.utils.HttpConstants;
import com.welnevan.hg.utils.LUtils;
import com.welnevan.hg.view.TitleTextDialog;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

import java.util.Date;
import java.util.List;

public class IntegralAwardDetailActivity extends BaseActivity implements OnClickListener {

    /**
     * Intent extra key under which callers must put a Serializable IntegralGoodsRecordBean; its
     * f_id is sent with both the detail request and the join request.
     */
    public static String Tag_IntegralGoodsRecordBean = "IntegralGoodsRecordBean";
    /**
     * Request code for opening the address manager from the missing-address dialog.
     */
    private static int ADDRESS_MANAGE_REQUEST = 39001;
    // 加载中窗口
    private FrameLayout loading_frameLayout;
    // 显示加载失败
    private FrameLayout error_framLayout;
    private LinearLayout loading_LinearLayout;
    private LinearLayout errorNetwork_LinearLayout;
    private LayoutInflater inflater;
    // 剩余日期文本控件
    private TextView surplusDateTextView;
    // 商品图片
    private ImageView awardImageView;
    // 标题文本
    private TextView goodsTitleTextView;
    // 扩展积分文本
    private TextView expandScordTextView;
    // 原价
    private TextView opriceTextView;
    // 中奖名额
    private TextView goodsNumberTextView;
    /**
     * Record read from the Intent in initUtils; if it is absent, initData sends no detail request.
     */
    private IntegralGoodsRecordBean listIntegralGoodsRecord;
    // 参与人数
    private TextView participationTextView;
    // 中奖人
    private TextView awardPeopleTextView;
    // 中奖人标题
    private TextView awardPeopleTitleTextView;
    // 备注文本
    private TextView remarkTextView;
    // 参与按钮
    private Button participationButton;
    /**
     * First element of the detail response's parameters list; it stays null until a detail
     * response with resultNo 1 arrives, and the button handler returns early while it is null.
     */
    private IntegralAwardGoodsDetailParametersBean awardGoodsDetailParameterBean;
    /**
     * True only while the first detail request is pending, so that only its success or failure
     * toggles the loading and error overlays; join requests leave the overlays alone.
     */
    private boolean isInitHttpRequest = false;
    // 刷新剩余时间的消息
    public static final int MSG_WHAT_SURPLUS = 1;
    // 刷新间隔，毫秒
    public static final int TIME_SURPLUS = 1000;
    // 剩余时间，天
    private int day;
    // 剩余时间，时
    private int hour;
    // 剩余时间，分
    private int minute;
    // 剩余时间，秒
    private int second;

    @Override
    protected int getContentViewResourceId() {
        return R.layout.act_integral_awad_detail;
    }

    @Override
    protected void initUtils() {
        Intent intent = getIntent();
        listIntegralGoodsRecord = (IntegralGoodsRecordBean) intent.getSerializableExtra(Tag_IntegralGoodsRecordBean);
    }

    @Override
    protected void initView() {
        surplusDateTextView = (TextView) findViewById(R.id.award_surplusDate_TextView);
        awardImageView = (ImageView) findViewById(R.id.award_ImageView);
        goodsTitleTextView = (TextView) findViewById(R.id.award_title_TextView);
        expandScordTextView = (TextView) findViewById(R.id.award_expandScore_TextView);
        opriceTextView = (TextView) findViewById(R.id.award_oprice_TextView);
        // ORs in the strike-through flag so the original market price is drawn crossed out without
        // clearing the paint's existing flags.
        opriceTextView.getPaint().setFlags(opriceTextView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        goodsNumberTextView = (TextView) findViewById(R.id.award_number_TextView);
        awardPeopleTitleTextView = (TextView) findViewById(R.id.award_pepple_title_TextView);
        awardPeopleTextView = (TextView) findViewById(R.id.award_people_list_TextView);
        // Winner views stay hidden until a detail response reports state 4.
        awardPeopleTitleTextView.setVisibility(View.GONE);
        awardPeopleTextView.setVisibility(View.GONE);
        remarkTextView = (TextView) findViewById(R.id.award_remark_TextView);
        participationTextView = (TextView) findViewById(R.id.award_participation_TextView);
        participationButton = (Button) findViewById(R.id.award_participation_Button);
        // Must run before initData, which fills loading_frameLayout with the inflated loading
        // layout and needs both to be assigned.
        initViewError();
        initData();
    }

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
        // Tapping the error overlay retries the detail load; see onClick.
        error_framLayout.setOnClickListener(this);
        participationButton.setOnClickListener(this);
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
        // The progress dialog is dismissed for every failed request, including the join request
        // that showed it.
        customProgressDialog.dismiss();
        alertToast(R.string.error_nonet);
    }

    @Override
    protected void onHttpSuccess(int tag, String jsonResult) {
        super.onHttpSuccess(tag, jsonResult);
        // Hides both overlays only for the initial load; later responses go straight to the tag
        // switch.
        if (isInitHttpRequest) {
            isInitHttpRequest = false;
            error_framLayout.setVisibility(View.GONE);
            loading_frameLayout.setVisibility(View.GONE);
        }
        customProgressDialog.dismiss();
        switch (tag) {
            case HttpConstants.TAG_INTEGRAL_AWRD_DETAIL:
                SetDetailData(jsonResult);
                break;
            case HttpConstants.TAG_INTEGRAL_AWARD_DETAIL_COMMIT:
                DealParticipationSuccessResult(jsonResult);
                break;
            default:
                break;
        }
    }

    private void initData() {
        // Set before the network check, so the next callback of either kind is treated as the
        // initial load.
        isInitHttpRequest = true;
        if (LUtils.getNetState(this)) {
            loading_frameLayout.removeAllViews();
            loading_frameLayout.addView(loading_LinearLayout);
            loading_frameLayout.setVisibility(FrameLayout.VISIBLE);
            if (listIntegralGoodsRecord != null) {
                // The response arrives in onHttpSuccess under TAG_INTEGRAL_AWRD_DETAIL and is
                // handled by SetDetailData.
                getRequest(HttpConstants.TAG_INTEGRAL_AWRD_DETAIL, "http://shoptest.example/api/mobile/getIndexdraw.php", String.format("f_id=%s&value_name=抽奖", listIntegralGoodsRecord.f_id));
            }
        } else {
            // When offline, no request is sent and the error overlay is shown; tapping it calls
            // initData again.
            error_framLayout.removeAllViews();
            error_framLayout.addView(errorNetwork_LinearLayout);
            error_framLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses the detail JSON with fastjson. On a parse error it toasts and logs the raw text; on a
     * resultNo other than 1 it toasts the server's showInfo. Otherwise it fills every view from
     * the first parameters entry.
     */
    private void SetDetailData(String jsonResult) {
        IntegralAwardGoodsDetailBean detailBean;
        try {
            detailBean = JSONObject.parseObject(jsonResult, IntegralAwardGoodsDetailBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            // 非JSON
            alertToast(R.string.error_json);
            Log.e(getClass().getName(), jsonResult);
            return;
        }
        if (detailBean.resultNo == 1) {
            // Only the first parameters entry is used; the code assumes the list holds at least
            // one.
            awardGoodsDetailParameterBean = detailBean.parameters.get(0);
            List<IntegralAwardWinnersBean> member_nameList = awardGoodsDetailParameterBean.member_name;
            StringBuilder sb = new StringBuilder();
            // 抽奖状态 1== 未开始 2==开始 3== 结束 4 ===已开奖
            goodsTitleTextView.setText(awardGoodsDetailParameterBean.goods_name);
            // 判断这个图是否能刚好容纳下
            LUtils.getBitmapUtils(this).display(awardImageView, awardGoodsDetailParameterBean.f_image_mobile, new DefaultBitmapLoadCallBack<View>() {

                @Override
                public void onLoadCompleted(View container, String uri, Bitmap bitmap,
                                            BitmapDisplayConfig config, BitmapLoadFrom from) {
                    super.onLoadCompleted(container, uri, bitmap, config, from);
                    // Space available for the image is the screen width minus 50dp. If 50dp came
                    // to 150px on a 1080px-wide screen, width is 930.
                    int width = LUtils.getWidthPixels(IntegralAwardDetailActivity.this) - DensityUtil.dip2px(IntegralAwardDetailActivity.this, 50);
                    // Only a bitmap wider than that space gets a fixed height of three quarters of
                    // the width: 930 * 3 / 4 = 697 in integer division. Narrower images keep the
                    // layout height.
                    if (width < bitmap.getWidth()) {
                        awardImageView.getLayoutParams().height = width * 3 / 4;
                    }
                }
            });
            expandScordTextView.setText(String.format("%d积分", awardGoodsDetailParameterBean.yi_jifen));
            opriceTextView.setText(String.format("￥%s", awardGoodsDetailParameterBean.price_market));
            goodsNumberTextView.setText(String.format("中奖名额：%d个", awardGoodsDetailParameterBean.f_num));
            switch (awardGoodsDetailParameterBean.f_flag) {
                case 1:
                    participationButton.setBackgroundResource(R.color.integral_button_green);
                    participationButton.setText("未开始");
                    surplusDateTextView.setText("未开始");
                    break;
                case 2:
                    participationButton.setBackgroundResource(R.color.integral_button_red);
                    participationButton.setText("立即报名");
                    // Open draw: setSurplusTextView shows the countdown and schedules the first
                    // one-second tick.
                    setSurplusTextView();
                    break;
                case 3:
                    participationButton.setBackgroundResource(R.color.integral_button_gray);
                    participationButton.setText("已结束");
                    surplusDateTextView.setText("已结束");
                    // This overwrites the text just set. If the end time has already passed, it
                    // writes the same ended text. If it is still in the future, a countdown
                    // starts.
                    setSurplusTextView();
                    break;
                case 4:
                    // Each winner name goes through LUtils.TelAsteriskFormat and is appended with
                    // a trailing comma. For two winners, "a,b," becomes "a,b" after the delete
                    // below. With no winners, the message is shown with an empty name list.
                    if (member_nameList != null && member_nameList.size() > 0) {
                        for (int i = 0; i < member_nameList.size(); i++) {
                            sb.append(new StringBuilder(String.valueOf(LUtils.TelAsteriskFormat(member_nameList.get(i).name))).append(",").toString());

                        }
                        if (sb.length() > 0) {
                            // 删除最后的逗号
                            sb.delete(sb.length() - 1, sb.length());
                        }
                    }
                    awardPeopleTextView.setText(String.format("恭喜%s会员抽中该商品，请保持手机畅通", sb.toString()));
                    awardPeopleTitleTextView.setVisibility(View.VISIBLE);
                    awardPeopleTextView.setVisibility(View.VISIBLE);
                    participationButton.setBackgroundResource(R.color.integral_button_gray);
                    participationButton.setText("已开奖");
                    surplusDateTextView.setText("已开奖");
                    break;
                default:
                    break;
            }
            remarkTextView.setText(awardGoodsDetailParameterBean.f_notice);
            // f_number is the participant count, unlike f_num, which above is the number of
            // prizes.
            participationTextView.setText(String.format("%d人参加了活动", awardGoodsDetailParameterBean.f_number));
        } else {
            alertToast(detailBean.showInfo);
        }
    }

    /**
     * 参与活动返回结果
     */
    private void DealParticipationSuccessResult(String jsonResult) {
        BaseResultBean resultBean;
        try {
            resultBean = JSONObject.parseObject(jsonResult, BaseResultBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            // 非JSON
            alertToast(R.string.error_json);
            Log.e(getClass().getName(), jsonResult);
            return;
        }
        // A null bean gets a generic failure toast instead of a switch on a null reference.
        if (resultBean == null) {
            alertToast("参与失败");
        } else {
            switch (resultBean.resultNo) {
                case -1:
                    // 积分不足
                    ShowScoreDeficiencyDialog();
                    break;
                case 0:
                case 3:
                    // 错误
                    alertToast(resultBean.showInfo);
                    break;
                case 1:
                    ShowSuccessDialog();
                    // 成功
                    break;
                case 2:
                    // 请先设置地址信息
                    ShowAddressWriteDialog();
                    break;
                default:
                    alertToast(resultBean.showInfo);
                    break;
            }
        }


    }

    /**
     * 参与按钮，做抽奖时候的判断
     */
    private void ParticipationButton() {
        // Ignores taps made before the detail load has succeeded.
        if (awardGoodsDetailParameterBean == null) {
            return;
        }
        switch (awardGoodsDetailParameterBean.f_flag) {
            case 1:
                alertToast("未开始");
                break;
            case 2:
                // 进行报名参与；
                CommitParticipation();
                break;
            case 3:
                alertToast("已结束");
                break;
            case 4:
                alertToast("已开奖");
                break;
            default:
                break;
        }
    }

    /**
     * With no logged-in user, it opens the login screen with request code 52003. Otherwise it
     * compares the user's locally known score with the draw's cost. A score of 80 against a cost
     * of 100 shows the insufficient-points dialog without contacting the server. The server can
     * still answer -1 later.
     */
    private void CommitParticipation() {
        if (App.currentUserBean == null) {
            Intent intent = new Intent(this, LoginActivityV2.class);
            startActivityForResult(intent, 52003);
        } else {
            if (App.currentUserBean.score >= awardGoodsDetailParameterBean.yi_jifen) {
                ShowVerifyDialog();
            } else {
                // 显示提示对话框
                ShowScoreDeficiencyDialog();
            }
        }
    }

    /**
     * 显示提示对话框
     */
    private void ShowScoreDeficiencyDialog() {
        // Insufficient-points dialog, reached from the local check and from result code -1; its
        // right button opens the points guide web page.
        TitleTextDialog titleTextDialog = new TitleTextDialog(this);
        titleTextDialog.setLeftButtonTextColor(getResources().getColor(R.color.item_title));
        TitleTextDialogBean titleTextDialogbean = new TitleTextDialogBean();
        titleTextDialogbean.Title = "温馨提示";
        titleTextDialogbean.BodyText = "您的积分不足，去赚点积分吧";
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
                Intent intent = new Intent(IntegralAwardDetailActivity.this, ExplainWebViewActivity.class);
                intent.putExtra("Explain_Web_URL", "http://shoptest.example/wap_help/jifen_explain.html");
                startActivity(intent);
            }
        });
        titleTextDialog.show(titleTextDialogbean);
    }

    /**
     * 进行抽奖验证信息
     */
    private void ShowVerifyDialog() {
        TitleTextDialog titleTextDialog = new TitleTextDialog(this);
        TitleTextDialogBean titleTextDialogbean = new TitleTextDialogBean();
        titleTextDialogbean.Title = "温馨提示";
        // The body text includes the cost in points from the loaded detail, so this dialog needs
        // awardGoodsDetailParameterBean to be set.
        titleTextDialogbean.BodyText = String.format("参与本次抽奖活动您将减少%d积分，抽奖活动可多次参与，每次都会扣除相应积分，无论中奖与否积分都不会退还！", awardGoodsDetailParameterBean.yi_jifen);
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
                // Sends the join request with the current user's uid and the Intent record's f_id,
                // not an id from the detail response. The reply arrives under
                // TAG_INTEGRAL_AWARD_DETAIL_COMMIT.
                getRequest(HttpConstants.TAG_INTEGRAL_AWARD_DETAIL_COMMIT, "http://shoptest.example/api/mobile/getIndexdrawcheck.php", String.format("join=%s&member_id=%s&g_id=%s", Const.SYSTEM_NAME, App.currentUserBean.uid, listIntegralGoodsRecord.f_id));
                // The progress dialog shown here is dismissed by whichever callback answers the
                // request.
                customProgressDialog.show("执行中，请等待");

            }
        });
        titleTextDialog.show(titleTextDialogbean);
    }

    /**
     * Shown for result code 2; its right button opens the address manager for a result with
     * ADDRESS_MANAGE_REQUEST.
     */
    private void ShowAddressWriteDialog() {
        TitleTextDialog titleTextDialog = new TitleTextDialog(this);
        TitleTextDialogBean titleTextDialogbean = new TitleTextDialogBean();
        titleTextDialog.setLeftButtonTextColor(getResources().getColor(R.color.item_title));
        titleTextDialogbean.Title = "温馨提示";
        titleTextDialogbean.BodyText = "您的收货信息待完善，请先填写地址信息，否则获得的礼品无法进行配送";
        titleTextDialogbean.LeftButtonText = "取消";
        titleTextDialogbean.RightButtonText = "马上设置";
        titleTextDialog.setLeftButtonOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        titleTextDialog.setRightButtonOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IntegralAwardDetailActivity.this, UserCenterAddressManageActivity.class);
                startActivityForResult(intent, ADDRESS_MANAGE_REQUEST);
            }
        });

        titleTextDialog.show(titleTextDialogbean);
    }

    private void ShowSuccessDialog() {
        TitleTextDialog titleTextDialog = new TitleTextDialog(this);
        TitleTextDialogBean titleTextDialogbean = new TitleTextDialogBean();
        titleTextDialogbean.Title = "温馨提示";
        titleTextDialogbean.BodyText = "恭喜您成功参与幸运抽奖！抽奖结束后会在详情页公布中奖信息，您也可以在我的订单中查看是否中奖，请您耐心等待！";
        titleTextDialogbean.LeftButtonText = "知道了";
        titleTextDialogbean.RightButtonText = "再抽一次";
        titleTextDialog.setLeftButtonOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        titleTextDialog.setRightButtonOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Draw again" repeats the whole path through the login and score checks, then the
                // confirmation dialog, before another join request is sent.
                CommitParticipation();
            }
        });
        titleTextDialog.show(titleTextDialogbean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_error_frameLayout:
                // Hides the error overlay before retrying; initData shows it again if the device
                // is still offline.
                error_framLayout.setVisibility(View.GONE);
                initData();
                break;
            case R.id.award_participation_Button:
                ParticipationButton();
                break;
            default:
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_SURPLUS:
                    setSurplusTextView();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending tick so the countdown loop stops with the activity.
        handler.removeMessages(MSG_WHAT_SURPLUS);
    }

    /**
     * 剩余时间
     */
    private void setSurplusTextView() {
        // f_end_time is treated as seconds and scaled to milliseconds for comparison with the
        // current time.
        long endtimeLong = awardGoodsDetailParameterBean.f_end_time * 1000L;
        int surplusSecondScr = getSurplusSecond(endtimeLong);
        int surplusSecond = surplusSecondScr;
        // Splits the remaining seconds into units: 93784 gives 1 day, remainder 7384 gives 2
        // hours, remainder 184 gives 3 minutes and 4 seconds.
        day = surplusSecond / (24 * 60 * 60);
        surplusSecond = surplusSecond % (24 * 60 * 60);
        hour = surplusSecond / (60 * 60);
        surplusSecond = surplusSecond % (60 * 60);
        minute = surplusSecond / 60;
        second = surplusSecond % 60;
        if (surplusSecondScr > 0) {
            surplusDateTextView.setText(String.format("剩余时间：%d天%d小时%d分%d秒", day, hour, minute, second));
            // Clearing pending ticks before posting keeps at most one tick queued, even when this
            // method is entered both from SetDetailData and from a tick.
            handler.removeMessages(MSG_WHAT_SURPLUS);
            handler.sendEmptyMessageDelayed(MSG_WHAT_SURPLUS, TIME_SURPLUS);
        } else {
            // At zero remaining seconds, no further tick is posted, which ends the loop.
            surplusDateTextView.setText("已结束");
        }
    }

    /**
     * 获得剩多少秒
     */
    private int getSurplusSecond(long endDateLong) {
        Date currentDate = new Date();
        long currentDateLong = currentDate.getTime();
        final long surplusDateLong = 0;
        if (endDateLong > currentDateLong) {
            return (int) ((endDateLong - currentDateLong) / 1000);
        } else {
            return (int) (surplusDateLong / 1000);
        }
    }

}
