/*
 * Shows the prize notice from the "rules" argument in one text view and stores its measured height
 * in the public ViewHeight for other code to read.
 */
package com.welnevan.hg.fragments.integral;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welnevan.hg.R;
import com.welnevan.hg.fragments.BaseFragment;
import com.welnevan.hg.utils.DensityUtil;
import com.welnevan.hg.utils.LUtils;

/**
 * 奖品须知fragment
 */
public class IntergrationAwardDetailNoticeFragment extends BaseFragment implements View.OnClickListener {

    private TextView remarkTextView;// 备注信息
    /**
     * 奖品须知
     */
    private String noticeContent = "";
    // 获取的高度
    public int ViewHeight;

    @Override
    protected int getContentViewResourceId() {
        return R.layout.frag_integral_notice;
    }

    @Override
    protected void initUtils() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If the key is missing, getString returns null and replaces the "" default.
            noticeContent = bundle.getString("rules");
        }
    }

    @Override
    protected void initView(View view) {

        remarkTextView = (TextView) view.findViewById(R.id.award_remark_TextView);

        // Caps the width at screen width minus 50 dp, so the measure below wraps long notices onto
        // more lines.
        remarkTextView.setMaxWidth(LUtils.getWidthPixels(getActivity()) - DensityUtil.dip2px(getActivity(), 50));

        remarkTextView.setText(noticeContent);

        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        remarkTextView.measure(w, h);

        // ViewHeight stays 0 until initView has run.
        ViewHeight = remarkTextView.getMeasuredHeight();
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
    }
}
