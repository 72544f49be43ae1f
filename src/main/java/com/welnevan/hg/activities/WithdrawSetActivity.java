/*
 * Collects the user's real name and payment account number and binds them to the member before any
 * withdrawal. On opening, it asks the server whether a pay password exists and records the answer
 * in flag. The button validates both fields and posts them once flag holds an answer. A successful
 * bind updates and saves App.currentUserBean, then opens the pay-password setup screen or the
 * withdrawal screen, depending on flag.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.bean.BaseResultBean;
import com.welnevan.hg.utils.Const;
import com.welnevan.hg.utils.HttpConstants;
import com.welnevan.hg.utils.LUtils;
import com.welnevan.hg.utils.SpUtil;

/**
 * 首次分享赚钱设置密码界面
 */
public class WithdrawSetActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText withdrawset_name, withdrawset_num;
	private Button withdrawset_button;
	private TextView settruename, setzhifubao;
	protected String member_id;
	protected String member_truename; //真实姓名 
	protected String navi_zhifubao_num; // 支付宝
	/**
	 * Values held before this screen edits them; after a successful bind, commitReture closes this
	 * screen only if both were non-null.
	 */
	private String trueName, zhifubao_num;//保存以前数据
	/**
	 * 0 until the pay-password check answers, 1 when the server reports a pay password exists
	 * (resultNo 1), 2 when it reports none (resultNo -1); any other reply leaves it unchanged.
	 */
	private int flag = 0;

	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_sharebonus_withdrawsetting;
	}

	@Override
	protected void initUtils() {

	}

	@Override
	protected void initView() {
		withdrawset_name = (EditText) findViewById(R.id.withdrawset_name);
		withdrawset_num = (EditText) findViewById(R.id.withdrawset_num);
		withdrawset_button = (Button) findViewById(R.id.withdrawset_button);
		settruename = (TextView) findViewById(R.id.settruename);
		setzhifubao = (TextView) findViewById(R.id.setzhifubao);
		trueName = App.currentUserBean.member_truename;
		zhifubao_num = App.currentUserBean.navi_zhifubao_num;
		member_id=App.currentUserBean.uid;
		
		// Sent as soon as the views exist, so flag is usually known before the user taps the
		// button.
		getRequest(HttpConstants.TAG_WHETHER_SET_PASSWORD, "http://shoptest.mall.example/api/mobile/getIndexpanzhifupw.php",String.format("member_id=%s",member_id));
	
	}

	@Override
	protected void initListener() {
		withdrawset_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.withdrawset_button:
			member_truename = withdrawset_name.getText().toString().trim();
			navi_zhifubao_num = withdrawset_num.getText().toString().trim();
			if (checkAll()) {
				// If the check has not answered yet, it is sent again and the tap ends without
				// binding; the user must tap again after the reply sets flag.
				if (flag == 0) {
					getRequest(HttpConstants.TAG_WHETHER_SET_PASSWORD, "http://shoptest.mall.example/api/mobile/getIndexpanzhifupw.php",String.format("member_id=%s",member_id));
					alertToast("正在检查支付密码，请稍后再试");
					break;
				}
				getRequest(HttpConstants.TAG_WITHDRAW_CONTENT, "http://shoptest.mall.example/api/mobile/getIndexbangding.php",
						String.format("member_id=%s&member_truename=%s&navi_zhifubao_num=%s",
								member_id, member_truename,navi_zhifubao_num));
				// Either the bind reply or any request failure dismisses this dialog.
				customProgressDialog.show("执行中，请等待");
				
			}
			
			break;
		}
	}
	@Override
	protected void onHttpFailure(int tag) {
		super.onHttpFailure(tag);
		// Dismissed on failures of either tag, including the password check, which never shows the
		// dialog.
		customProgressDialog.dismiss();
		alertToast(R.string.error_nonet);
	}
	@Override
	protected void onHttpSuccess(int tag, String jsonResult) {
		super.onHttpSuccess(tag, jsonResult);
		
		switch (tag) {
		case HttpConstants.TAG_WITHDRAW_CONTENT://设置支付宝信息
			customProgressDialog.dismiss();
			commitReture(jsonResult);
			break;
		case HttpConstants.TAG_WHETHER_SET_PASSWORD: //检查是否设置过支付密码
			setPasswordResult(jsonResult);
			break;
		}
	}
/**
 * 检验支付密码返回数据
 */
	private void setPasswordResult(String jsonResult){
		//返回数据 JSONObject 
		BaseResultBean resultBean = JSONObject.parseObject(jsonResult, BaseResultBean.class);
		switch (resultBean.resultNo) {
		case 1:
			flag=1;
			break;
		case -1: 
			flag=2;//跳转到密码设置界面
			break;
		}		
	}
	/**
	 * 信息提交返回数据检验
	 * @param jsonResult
	 */
	private void commitReture(String jsonResult){
		BaseResultBean myInviterBean =  JSONObject.parseObject(jsonResult, BaseResultBean.class);
		// On success, both the in-memory user and the saved login data get the new name and
		// account, so WithdrawActivity shows the new account when it opens.
		if (myInviterBean.resultNo==1) {
			App.currentUserBean.member_truename=member_truename;
			App.currentUserBean.navi_zhifubao_num=navi_zhifubao_num;
			SpUtil.getInstance(getApplicationContext()).saveLoginData(App.currentUserBean);
			// flag 2 means no pay password exists, so the user goes to set one instead of
			// withdrawing; flag cannot be 0 here because the bind is only sent once flag is
			// non-zero.
			if (flag == 2) {
				Intent intent = new Intent(WithdrawSetActivity.this, ResetPasswordActivity.class); 
				intent.putExtra("ReSetPasswordType", Const.EXTRACT_SET_PAY_PASSWORD); 
				startActivity(intent);
			} else {
				Intent intent = new Intent(WithdrawSetActivity.this, WithdrawActivity.class); 
				startActivity(intent);
				  // When either earlier value was null, this screen stays in the back stack
				  // beneath WithdrawActivity.
				  if (trueName != null && zhifubao_num != null) {
					  finish();
				}
	
			}
		}else {
			alertToast(myInviterBean.showInfo);
		}
	}

	private boolean checkName() {
		// Length counts UTF-16 chars of the trimmed text: "张三" has 2 and passes, while a single
		// character or more than 16 fails.
		if (member_truename.equals("")) {
			alertToast("姓名不能为空");
			return false;
		} else {
			int len = member_truename.length();
			if (len < 2 || len > 16) {
				alertToast("输入姓名必须是2-16字符之间");
				return false;
			}
		}

		return true;
	}

	private boolean checkTel() {
		if (navi_zhifubao_num.equals("")) {
			alertToast("请输入支付宝账号");
			return false;
		} else if (navi_zhifubao_num.length() > 11 || LUtils.isEmail(navi_zhifubao_num)) {
			if (!LUtils.isEmail(navi_zhifubao_num)) {
				alertToast("输入的邮箱错误");
				return false;
			}
		} else if (!LUtils.isMobileNO(navi_zhifubao_num)) {
			alertToast("输入的支付宝账号错误");
			return false;
		}
		return true;
	}

	private boolean checkAll() {
		// The name is checked first, so only one toast appears per tap.
		if (!checkName()) {
			return false;
		} else if (!checkTel()) {
			return false;
		}
		return true;

	}
}
