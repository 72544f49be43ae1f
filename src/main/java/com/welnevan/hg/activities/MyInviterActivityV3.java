/*
 * Shows whether the signed-in user already has an inviter and, if not, lets them bind one by
 * typing the code twice. initData sends request tag 1 (get_user_inviter), and its reply in
 * handleData shows either the bound panel with the inviter's phone and prompt or the unbound
 * panel. Two TextWatchers track the lengths of both fields and switch the confirm button between
 * its active and grey backgrounds. Confirm validates both entries and sends tag 0
 * (submit_bind_inviter). On success returnResult saves the code to the user bean and saved
 * preferences, then sends tag 1 again so the bound panel replaces the form.
 */
package com.welnevan.hg.activities;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.app.core.configuration.ParamUtils;
import com.app.core.presenter.ParseData;
import com.app.core.presenter.ParseDataImpl;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.bean.BaseResultBean;
import com.welnevan.hg.bean.CommonBean;
import com.welnevan.hg.bean.user.UserCommBean;
import com.welnevan.hg.utils.SpUtil;

/**
 * 提交邀请码界面
 */
public class MyInviterActivityV3 extends BaseActivity implements View.OnClickListener {

	private EditText inviterNumEditText;						//输入邀请码
	private Button sureButton;									//确定按钮
	private EditText sureInviterNumEditText;					//确认输入邀请码
	private String inviteString;								//输入邀请码字符串
	private String sureInviteString;							//第二次输入的邀请码
	protected String myInviteNumString;
	private String fromInviteNumString;

	private TextView titleTextView; // 标题栏
	private int inviteCodeLength;								//输入邀请码长度
	private int sureCodeLength;									//确认输入邀请码长度
	private ParseData parseData = new ParseDataImpl();

	private LinearLayout ll_inviter_no;//未绑定
	private LinearLayout ll_inviter_success;//成功绑定
	private TextView tv_inviter_mobile;//邀请人手机号
	private TextView tv_inviter_prompt;//邀请码说明
	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_myinviter_v3;
	}

	@Override
	protected void initUtils() {

	}

	@Override
	protected void initView() {
		titleTextView = (TextView) findViewById(R.id.text_user_public_title);
		titleTextView.setText(getResources().getString(R.string.my_inviter_title));
		inviterNumEditText = (EditText) findViewById(R.id.edit_myinviter_num);
		sureInviterNumEditText = (EditText) findViewById(R.id.edit_myinviter_num_sure);
		sureButton = (Button) findViewById(R.id.button_myinviter_commit);
		ll_inviter_no = (LinearLayout)finder.find(R.id.ll_inviter_no);
		ll_inviter_success = (LinearLayout)finder.find(R.id.ll_inviter_success);
		// Both panels stay hidden until the tag 1 reply decides which one applies.
		ll_inviter_no.setVisibility(View.GONE);
		ll_inviter_success.setVisibility(View.GONE);
		tv_inviter_mobile = (TextView)finder.find(R.id.tv_inviter_mobile);
		tv_inviter_prompt = (TextView)finder.find(R.id.tv_inviter_prompt);

		initData();
	}

	private void initData() {
		// Compared in checkInviterNum so the user cannot enter their own code.
		myInviteNumString = App.currentUserBean.invite_code;	// 我的邀请码
		fromInviteNumString  = App.currentUserBean.from_member_invite;// 从哪个会员邀请
		// Closed in handleData or handleErrorMessage when the tag 1 request ends.
		showDialog("请稍等...");
		parseData.commonRequest(this, 1, ParamUtils.comm_uid_req_data("get_user_inviter"));
	}

	@Override
	protected void initListener() {
		sureButton.setOnClickListener(this);

		inviterNumEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {	// 监听输入邀请码字符串长度
				// The length is stored during the change; the button turns active only when both
				// fields hold text, for example 1 character here and 3 in the second field.
				inviteCodeLength = s.length();
				if ((inviteCodeLength != 0) && (sureCodeLength != 0)) {
					sureButton.setBackgroundResource(R.drawable.img_uc_sure_button1);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Greys the button once either field is empty; with the onTextChanged check, the
				// background follows both stored lengths.
				if (inviteCodeLength == 0 || sureCodeLength == 0) {
					sureButton.setBackgroundResource(R.drawable.img_bindingname_grey_button);
				}
			}
		});

		sureInviterNumEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Mirrors the first watcher, so each watcher reads the length the other one
				// stored.
				sureCodeLength = s.length();
				if ((inviteCodeLength != 0) && (sureCodeLength != 0)) {
					sureButton.setBackgroundResource(R.drawable.img_uc_sure_button1);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (inviteCodeLength == 0 || sureCodeLength == 0) {
					sureButton.setBackgroundResource(R.drawable.img_bindingname_grey_button);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.button_myinviter_commit:	// 确认按钮
				// Both entries are trimmed before validation and before they are sent.
				inviteString = inviterNumEditText.getText().toString().trim();
				sureInviteString = sureInviterNumEditText.getText().toString().trim();
				if (checkInviterNum()) {
					showDialog("请稍等...");
					// Tag 0 goes to returnResult through handleData.
					parseData.commonRequest(this, 0, ParamUtils.submit_bind_inviter(inviteString, sureInviteString));
				}

				break;

			default:
				break;
		}
	}

	@Override
	public void handleErrorMessage(int tag, String message) {
		super.handleErrorMessage(tag, message);
		// Every failure shows the no-network message, whichever request failed.
		dismissDialog();
		alertToast(R.string.error_nonet);
	}

	@Override
	public void handleData(int tag, String response) {
		super.handleData(tag, response);
		// The dialog opened for either request is closed before the reply is handled.
		dismissDialog();
		switch (tag) {
			case 0:
				returnResult(response);
				break;
			case 1:
				try {
					CommonBean<UserCommBean> commonBean= JSONObject.parseObject(response,new TypeReference<CommonBean<UserCommBean>>(){});
					if (commonBean!=null){
						if (commonBean.err_code==0){//成功
							// An inviter counts as bound only when inviter_mobile is non-empty and
							// not "0"; a reply of "0" shows the unbound panel.
							if (commonBean.data!=null&&(!TextUtils.isEmpty(commonBean.data.inviter_mobile)&&!commonBean.data.inviter_mobile.equals("0"))){
								ll_inviter_success.setVisibility(View.VISIBLE);
								tv_inviter_mobile.setText(commonBean.data.inviter_mobile);
								tv_inviter_prompt.setText(commonBean.data.prompt);
							}else{
								ll_inviter_no.setVisibility(View.VISIBLE);
							}
						}else{
							// A non-zero err_code shows the server message through commMessageShow
							// and leaves both panels hidden.
							commMessageShow(MyInviterActivityV3.this,1,commonBean.message);
						}
					}

				}catch (Exception e){
					e.printStackTrace();
					// Malformed JSON shows the generic data error and leaves both panels hidden.
					commMessageShow(MyInviterActivityV3.this,1,getResources().getString(R.string.error_data));
				}
				break;
		}
	}

	private void returnResult(String jsonResult) {
		try {
			BaseResultBean myInviterBean = JSONObject.parseObject(jsonResult, BaseResultBean.class);
			if (myInviterBean != null) {
				if (myInviterBean.err_code == 0) {
					// Reads the field again and trims it, so the stored code is whatever the field
					// holds now.
					App.currentUserBean.from_member_invite = inviterNumEditText.getText().toString().trim();
					SpUtil.getInstance(this).saveLoginData(App.currentUserBean);
					alertToast("绑定成功");
					// Hides the form and reloads tag 1, whose reply shows the bound panel with the
					// inviter's details.
					ll_inviter_no.setVisibility(View.GONE);
					showDialog("请稍等...");
					parseData.commonRequest(this, 1, ParamUtils.comm_uid_req_data("get_user_inviter"));
				} else {
					alertToast(myInviterBean.message);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			alertToast(R.string.error_json);
		}
	}

	private boolean checkInviterNum() {

		boolean flag = false;   //默认情况下邀请码正确性为假，当邀请码填写正确时，赋值邀请码正确性为true
		// The empty message appears only when both fields are empty; a single empty field fails
		// the match check, so "12345678" and "" shows the mismatch message.
		if (inviterNumEditText.getText().toString().equals("") && sureInviterNumEditText.getText().toString().equals("")) {
			alertToast("请输入邀请码");

		} else if (!inviteString.equals(sureInviteString)) {
				alertToast("两次输入的邀请码不一致，请重新输入");

			} else if (inviteString.length() < 8 || sureInviteString.length() < 8) {
				alertToast("邀请码为8位数字组成");

			} else if (inviterNumEditText.getText().toString().trim().equals(myInviteNumString)) {
				alertToast("不能输入自己的邀请码");

			} else {
				flag = true;
			}

		return flag;
	}

}
