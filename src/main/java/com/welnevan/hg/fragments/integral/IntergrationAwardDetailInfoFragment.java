/*
 * Shows a prize's title, its start and end dates, and a draw line with the winner count in red,
 * all taken from a Detail bean passed as the "detail" argument. initUtils reads the bean, and
 * initView fills the views from it or clears them when there is none. getViewHeight measures the
 * info block with capped text widths and caches the height. It reuses the fragment's views when
 * they exist and otherwise inflates a detached copy of the layout.
 */
package com.welnevan.hg.fragments.integral;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnevan.hg.R;
import com.welnevan.hg.fragments.BaseFragment;
import com.welnevan.hg.model.integrationdetail.Detail;
import com.welnevan.hg.utils.DensityUtil;
import com.welnevan.hg.utils.LUtils;

/**
 * 奖品信息fragment
 */
public class IntergrationAwardDetailInfoFragment extends BaseFragment {

    private TextView awardNameExplainTextView;// 奖品名称说明

    private LinearLayout awardInfoLinearLayout;// 奖品信息layout

    private FragmentActivity fragmentActivity;

    /**
     * Height in pixels cached by getViewHeight; 0 means not yet measured, so a block that measures
     * 0 is measured again on every call.
     */
    private int ViewHeight;

    private Detail awardGoodsDetailParameterBean;// 奖品详情参数Bean

    private TextView awardNameTextView;// 奖品名称

    private TextView beginEndDateTextView;// 开始和结束时间

    private TextView drawAwardDateTextView;// 开奖时间

    @Override
    protected int getContentViewResourceId() {
        return R.layout.frag_integral_award_information;
    }

    @Override
    protected void initUtils() {

        fragmentActivity = getActivity();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The value must be a Detail or the cast throws; without arguments the bean stays null
            // and initView blanks the texts.
            awardGoodsDetailParameterBean = (Detail) bundle.getSerializable("detail");
        }

    }

    @Override
    protected void initView(View view) {

        awardNameExplainTextView = (TextView) view.findViewById(R.id.txt_award_info_name_explain);
        awardInfoLinearLayout = (LinearLayout) view.findViewById(R.id.ll_award_info);
        awardNameTextView = (TextView) view.findViewById(R.id.txt_award_info_name);
        beginEndDateTextView = (TextView) view.findViewById(R.id.txt_award_info_begin_end_date);
        drawAwardDateTextView = (TextView) view.findViewById(R.id.txt_award_info_draw_date);

        if (awardGoodsDetailParameterBean != null) {

            awardNameTextView.setText(awardGoodsDetailParameterBean.getTitle());

            String begin_time = awardGoodsDetailParameterBean.getStart_time();
            String end_time = awardGoodsDetailParameterBean.getEnd_time();

            // Both timestamps must parse as long or Long.parseLong throws; if either is empty, the
            // date text keeps its layout value.
            if (!TextUtils.isEmpty(begin_time) && !TextUtils.isEmpty(end_time)) {
                beginEndDateTextView.setText(String.format("%s-%s", LUtils.TimestampFormatChange("yyyy年MM月dd日", Long.parseLong(begin_time)), LUtils.TimestampFormatChange("yyyy年MM月dd日", Long.parseLong(end_time))));
            }

            String drawAwardDate = awardGoodsDetailParameterBean.getOpen_time() + "抽出" + awardGoodsDetailParameterBean.getTotal_num() + "名幸运用户";
            ForegroundColorSpan redspan = new ForegroundColorSpan(getResources().getColor(R.color.rgbcc3131));// 中奖人数红色字体
            SpannableStringBuilder redstyle = new SpannableStringBuilder(drawAwardDate);
            // Only the count and "名" turn red. For example, open time "10:00" with total 5 gives
            // "10:00抽出5名幸运用户", with "出" at index 6 and "名" at 8, so the span covers 7 to 9 ("5名").
            // An open time containing either character moves the span.
            redstyle.setSpan(redspan, drawAwardDate.indexOf("出") + 1, drawAwardDate.indexOf("名") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            drawAwardDateTextView.setText(redstyle);

        } else {
            awardNameTextView.setText("");
            beginEndDateTextView.setText("");
            drawAwardDateTextView.setText("");
        }

    }

    @Override
    protected void initListener() {

    }

    /**
     * 获取view的高度
     *
     * @param context           上下文
     * @param awardDetailPBean1 奖品详情数据
     * @return view的高度
     */
    public int getViewHeight(Context context, Detail awardDetailPBean1) {

        if (ViewHeight == 0) {

            // 判断是否为空
            if (awardInfoLinearLayout == null) {
                // Inflates and fills a detached copy when the fragment's view is not built. The
                // date range is not set here, and the bean argument is ignored once the fragment's
                // views exist.
                View view = LayoutInflater.from(context).inflate(R.layout.frag_integral_award_information, null);

                awardInfoLinearLayout = (LinearLayout) view.findViewById(R.id.ll_award_info);
                awardNameTextView = (TextView) view.findViewById(R.id.txt_award_info_name);
                drawAwardDateTextView = (TextView) view.findViewById(R.id.txt_award_info_draw_date);
                awardNameExplainTextView = (TextView) view.findViewById(R.id.txt_award_info_name_explain);

                if (awardDetailPBean1 != null) {
                    awardNameTextView.setText(awardDetailPBean1.getTitle());
                    String drawAwardDate = awardDetailPBean1.getOpen_time() + "抽出" + awardDetailPBean1.getTotal_num() + "名幸运用户";
                    ForegroundColorSpan redspan = new ForegroundColorSpan(context.getResources().getColor(R.color.rgbcc3131));// 中奖人数红色字体
                    SpannableStringBuilder redstyle = new SpannableStringBuilder(drawAwardDate);
                    redstyle.setSpan(redspan, drawAwardDate.indexOf("出") + 1, drawAwardDate.indexOf("名") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    drawAwardDateTextView.setText(redstyle);
                }
            }

            // A spec of 0 is size 0 with mode UNSPECIFIED, so the label takes its natural size;
            // the result is only logged.
            awardNameExplainTextView.measure(0, 0);

            Log.e("awardNameExplainTextView.getMeasuredWidth()", String.valueOf(awardNameExplainTextView.getMeasuredWidth()));

            float textViewWidth = DensityUtil.getTextViewWidth(awardNameExplainTextView, awardNameExplainTextView.getText().toString());
            Log.e("LUtils.getWidthPixels(context)", LUtils.getWidthPixels(context) + "-" + DensityUtil.dip2px(context, 80) + "-" + textViewWidth);
            // The width left for the name and draw texts is screen width minus 80 dp minus the
            // label width. For example, 1080 px, 80 dp as 240 px and a 150 px label give 690.
            int width = LUtils.getWidthPixels(context) - DensityUtil.dip2px(context, 80) - (int) textViewWidth;

            // Screens at least 720 px wide lose 20 px more.
            if (LUtils.getWidthPixels(context) >= 720) {
                width -= 20;
            }

            // These caps make the unspecified measure below wrap long text, so the height includes
            // the extra lines.
            drawAwardDateTextView.setMaxWidth(width);
            awardNameTextView.setMaxWidth(width);

            awardInfoLinearLayout.measure(0, 0);
            Log.e("awardInfoLinearLayout.getMeasuredWidth()", String.valueOf(awardInfoLinearLayout.getMeasuredWidth()));

            ViewHeight = awardInfoLinearLayout.getMeasuredHeight();
        }

        return ViewHeight;
    }

}
