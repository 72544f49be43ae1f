/*
 * Shows the user's share-bonus summary and offers sharing. When a user is logged in, initData
 * requests "get_user_bonus_info" under tag 0. It runs from initListener, and again from onResume
 * when App.IsChangeUser() returns true. A successful reply fills the text views, stores the bonus
 * bean as the tag of myShareBonusButton for MyShareBonusActivity, and copies the invite link and
 * text into App.currentUserBean for sharing.
 */
package com.welnevan.hg.fragments;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.app.core.configuration.ParamUtils;
import com.app.core.presenter.DataCallback;
import com.app.core.presenter.ParseData;
import com.app.core.presenter.ParseDataImpl;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.BaseActivity;
import com.welnevan.hg.activities.MyShareBonusActivity;
import com.welnevan.hg.bean.CommonBean;
import com.welnevan.hg.bean.user.UserCommBean;
import com.welnevan.hg.utils.LUtils;
import com.welnevan.hg.utils.ShareBonus;

public class EarnFragmentV3 extends BaseFragment implements DataCallback, View.OnClickListener {

	private TextView earnSumTextView;// 现金总额
	private TextView earnInviteNumTextView;// 被邀请人数
	private TextView earnDescriptionTextView;// 说明
	private Button shareButton;// 分享
	private Button myShareBonusButton;// 查看我的分享奖励

	private ImageView bigImageView;

	private ShareBonus shareBonus;
	private FragmentActivity fragmentActivity;

	@Override
	protected int getContentViewResourceId() {
		return R.layout.frag_earn;
	}

	@Override
	protected void initUtils() {
		// initView sizes the image from this activity, so initUtils has to run before initView.
		fragmentActivity = getActivity();
	}

	@Override
	protected void initView(View view) {

		bigImageView = (ImageView) view.findViewById(R.id.img_earn_big);
		ViewGroup.LayoutParams params = bigImageView.getLayoutParams();
		// Sets the image height to three fifths of the screen width, e.g. 1080 pixels wide gives
		// 648 pixels high.
		params.height = LUtils.getWidthPixels(fragmentActivity) * 3 / 5;// 按宽高比读取

		earnSumTextView = (TextView) view.findViewById(R.id.txt_earn_sum);
		earnInviteNumTextView = (TextView) view.findViewById(R.id.txt_earn_invite_num);
		earnDescriptionTextView = (TextView) view.findViewById(R.id.txt_earn_description);
		// Hidden until a successful reply fills in the notice text.
		earnDescriptionTextView.setVisibility(View.INVISIBLE);// 默认隐藏
		shareButton = (Button) view.findViewById(R.id.btn_earn_share);
		myShareBonusButton = (Button) view.findViewById(R.id.btn_earn_show);

	}

	@Override
	protected void initListener() {
		shareButton.setOnClickListener(this);
		myShareBonusButton.setOnClickListener(this);

		// The first request is sent from here, once the button listeners are set.
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (App.IsChangeUser()) {
			initData();
		}
	}

	private void initData() {
		// With no logged-in user, neither the dialog nor a request is made, and the default texts
		// stay.
		if (App.currentUserBean != null) {
			showDialog("请稍等...");
			ParseData parseData = new ParseDataImpl();
			parseData.commonRequest(this, 0, ParamUtils.comm_uid_req_data("get_user_bonus_info"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_earn_share:
			// The share dialog helper is created on the first tap and reused after that.
			if (shareBonus == null) {
				shareBonus = new ShareBonus(getActivity());
			}
			shareBonus.showDialog();
			break;
		case R.id.btn_earn_show:
			Intent intent = new Intent(getActivity(), MyShareBonusActivity.class);
			// The tag is only set by a successful reply, so before that this extra is null.
			intent.putExtra("earn_bonus_bean", (UserCommBean) myShareBonusButton.getTag());
			startActivity(intent);
			break;
		}
	}

	@Override
	public void handleData(int tag, String response) {
		// The dialog is closed before parsing, so it closes whether the reply is valid or not.
		dismissDialog();
		switch (tag) {
		case 0:
			try {
				CommonBean<UserCommBean> earnBonusBeanCommonBean = JSON.parseObject(response, new TypeReference<CommonBean<UserCommBean>>() {});
				if (earnBonusBeanCommonBean != null) {
					// err_code 0 means success; any other code is shown through commMessageShow
					// together with the server message.
					if(earnBonusBeanCommonBean.err_code==0){
						if (earnBonusBeanCommonBean.data != null) {
							earnSumTextView.setText(earnBonusBeanCommonBean.data.total_value);
							earnInviteNumTextView.setText(earnBonusBeanCommonBean.data.invite_number + "");
							earnDescriptionTextView.setText(earnBonusBeanCommonBean.data.notice_string);
							earnDescriptionTextView.setVisibility(View.VISIBLE);
							myShareBonusButton.setTag(earnBonusBeanCommonBean.data);

							// Writes to the current user and assumes they are still logged in when
							// the reply arrives.
							App.currentUserBean.invite_url = earnBonusBeanCommonBean.data.invite_url;
							App.currentUserBean.invite_desc = earnBonusBeanCommonBean.data.invite_desc;
						}
					}else{
						BaseActivity.commMessageShow(getActivity(), earnBonusBeanCommonBean.err_code, earnBonusBeanCommonBean.message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception while parsing or filling the views shows the generic JSON error
				// toast.
				alertToast(R.string.error_json);
			}
			break;
		}

	}

	@Override
	public void handleErrorMessage(int tag, String message) {
		// A failed request only closes the dialog, and the views keep their earlier values.
		dismissDialog();
	}
}
