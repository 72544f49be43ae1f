/*
 * Lets the signed-in user bind an inviter code once. initData reads App.currentUserBean: if
 * from_member_invite is already set, the input and button are hidden and the bound code is shown
 * instead. A tap validates the typed code, sends a GET with URL-encoded member_id, invite and
 * member_name, and shows a progress dialog. onHttpSuccess sends TAG_MYINVITER_OPTIONS replies to
 * returnResult, which on resultNo 1 switches to the bound view, stores the code on the user bean
 * and saves it through SpUtil.
 */
package com.welnevan.hg.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.bean.BaseResultBean;
import com.welnevan.hg.utils.HttpConstants;
import com.welnevan.hg.utils.SpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MyInviterActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText inviter_num;
	private Button myinviter_buttom;
	private String invite;
	private TextView set_myinviter_num;
	private String inviteNum;
	private String member_name;
	protected String myInviteNum;
	private String member_id;

	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_myinviter;
	}

	@Override
	protected void initUtils() {

	}

	@Override
	protected void initView() {
		inviter_num = (EditText) findViewById(R.id.myinviter_num);
		myinviter_buttom = (Button) findViewById(R.id.myinviter_buttom);
		set_myinviter_num = (TextView) findViewById(R.id.set_myinviter_num);
		initData();
	}

	private void initData() {
		inviteNum = App.currentUserBean.from_member_invite;
		member_name = App.currentUserBean.member_name;
		myInviteNum = App.currentUserBean.invite_code;
		member_id = App.currentUserBean.uid;
		// Both an empty string and null count as "no inviter yet" and show the input form.
		if(!("".equals(inviteNum)) && inviteNum != null){
			inviter_num.setVisibility(View.GONE);
			myinviter_buttom.setVisibility(View.GONE);
			set_myinviter_num.setVisibility(View.VISIBLE);
			set_myinviter_num.setText(inviteNum);
		}else{
			inviter_num.setVisibility(View.VISIBLE);
			myinviter_buttom.setVisibility(View.VISIBLE);
			set_myinviter_num.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initListener() {
		myinviter_buttom.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Trimmed here before checkInviterNum, which compares it with the user's own code.
		invite = inviter_num.getText().toString().trim();
		if (checkInviterNum()) {
			final String url = "http://shoptest.example/api/mobile/getIndexinviter.php";
			// Each value is URL-encoded so spaces or '&' in the member name cannot split the
			// query.
			String param = String.format("member_id=%s&invite=%s&member_name=%s",
					encodeParam(member_id),encodeParam(invite),encodeParam(member_name));
			getRequest(HttpConstants.TAG_MYINVITER_OPTIONS,url, param);
			customProgressDialog.show("执行中，请等待");
		}
	}
	/**
	 * String.valueOf sends a null value as the text "null"; UTF-8 is always supported, so the
	 * checked exception is rethrown unchecked.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected void onHttpFailure(int tag) {
		super.onHttpFailure(tag);
		// Every HTTP failure closes the dialog and shows the no-network message, whatever the tag.
		customProgressDialog.dismiss();
		alertToast(R.string.error_nonet);
	}

	@Override
	protected void onHttpSuccess(int tag, String jsonResult) {
		super.onHttpSuccess(tag, jsonResult);

		switch (tag) {
		case HttpConstants.TAG_MYINVITER_OPTIONS:
			customProgressDialog.dismiss();
			returnResult(jsonResult);
			break;

		default:
			break;
		}
	}

	/**
	 * Parse errors and a null bean both show the JSON error toast and stop.
	 */
	private void returnResult(String jsonResult) {
		BaseResultBean myInviterBean = null;
		try {
			myInviterBean =  JSONObject
				.parseObject(jsonResult,BaseResultBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			alertToast(R.string.error_json);
			return;
		}
		if (myInviterBean == null) {
			alertToast(R.string.error_json);
			return;
		}
		// -1 and 0 only show the server's message, 1 means the binding succeeded, and any other
		// value is ignored with no toast.
		switch (myInviterBean.resultNo) {
		case -1:
			alertToast(myInviterBean.showInfo);
			break;
		case 0:
			alertToast(myInviterBean.showInfo);
			break;
		case 1:
			inviter_num.setVisibility(View.GONE);
			set_myinviter_num.setVisibility(View.VISIBLE);
			set_myinviter_num.setText(invite);
			myinviter_buttom.setVisibility(View.GONE);
			// Keeps the bound code in memory and in saved login data, so a later initData shows
			// the bound view.
			App.currentUserBean.from_member_invite = invite;
			SpUtil.getInstance(this).saveLoginData(App.currentUserBean);
			alertToast(myInviterBean.showInfo);
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in order and the first failure shows its message: empty input, a trimmed length
	 * under 8, then the user's own code.
	 */
	private boolean checkInviterNum() {
		boolean flag = false;
		// Uses the untrimmed text, so spaces alone pass this check and fail the length check,
		// since "   " trims to 0 characters.
		if (inviter_num.getText().toString().equals("")) {
			alertToast("请输入邀请码");
		} else if (inviter_num.getText().toString().trim().length() < 8) {
			alertToast("邀请码为8位数字组成");
		}else if(invite.equals(myInviteNum)){
			alertToast("不能输入自己的邀请码");
		}else {
			flag = true;
		}
		return flag;
	}

}
