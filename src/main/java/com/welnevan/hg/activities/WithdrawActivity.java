/*
 * Lets the signed-in user withdraw share earnings. initView finds the widgets and then copies the
 * stored account number and user id from App.currentUserBean. The click handler sends each
 * tappable view either to another screen or to the withdrawal submit. Submitting checks the amount
 * first and then the password, and sends both URL-encoded with the member id as a tagged request
 * through the base class. onHttpSuccess routes the reply by that tag to setSuccessData, which
 * shows the server message and closes the screen on success.
 */
package com.welnevan.hg.activities;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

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

//分享赚钱提现界面
public class WithdrawActivity extends BaseActivity implements View.OnClickListener{
	private TextView withdraw_tv_note,withdraw_forgetnum,withdraw_phonenum,withdraw_change;
	private EditText withdraw_money,withdraw_password;
	private Button withdraw_button;
	/**
	 * Copied from the current user in initData and sent as member_id in the withdrawal request.
	 */
	private String member_id;
	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_sharebonus_withdraw;
	}

	@Override
	protected void initUtils() {
		
	}

	@Override
	protected void initView() { 
		withdraw_tv_note=(TextView)findViewById(R.id.withdraw_tv_note);
		withdraw_money=(EditText)findViewById(R.id.withdraw_money);
		withdraw_password=(EditText)findViewById(R.id.withdraw_password);
		withdraw_forgetnum=(TextView)findViewById(R.id.withdraw_forgetnum);
		withdraw_button=(Button)findViewById(R.id.withdraw_button);
		withdraw_phonenum=(TextView)findViewById(R.id.withdraw_phonenum);
		withdraw_change=(TextView)findViewById(R.id.withdraw_change);
		// Runs after the views are found because initData writes into withdraw_phonenum;
		// App.currentUserBean must already be set when this screen opens.
		initData();
	}

	@Override
	protected void initListener() {
		withdraw_tv_note.setOnClickListener(this);
		withdraw_forgetnum.setOnClickListener(this);
		withdraw_button.setOnClickListener(this);
		withdraw_change.setOnClickListener(this);
	}
	
	private void initData(){
		withdraw_phonenum.setText(App.currentUserBean.navi_zhifubao_num);
		member_id = App.currentUserBean.uid;
		
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.withdraw_tv_note:
			intent = new Intent(WithdrawActivity.this, ShareBonusActivity.class);
			startActivity(intent);
			break;
		case R.id.withdraw_forgetnum:
			//此处为保存支付密码跳转
			intent = new Intent(this, ResetPasswordActivity.class);
			// The extra selects which flow ResetPasswordActivity runs; here it is
			// Const.SET_PAY_PASSWORD, while WithdrawSetActivity passes
			// Const.EXTRACT_SET_PAY_PASSWORD.
			intent.putExtra("ReSetPasswordType", Const.SET_PAY_PASSWORD); 
			startActivity(intent);
			break;
		case R.id.withdraw_button:
			//此处为提现
			commitMyMoney();
			break;
		case R.id.withdraw_change:
			intent = new Intent(this, WithdrawSetActivity.class);
			startActivity(intent);
			break;
			
		}
		
	}
	/**
	 * 检查输入的金额数字是否正确
	 * @return
	 */
	private Boolean checkMoney(){
		String moneyNum =  withdraw_money.getText().toString();
		// Only text of two or more characters that does not start with 0 passes. "" and "0" fail
		// first, a single character such as "5" falls to the last branch (the 10-yuan minimum),
		// "05" fails on its leading zero, and "12" passes. Each failure shows exactly one toast.
		if (moneyNum.equals("")) {
			alertToast("请输入整数金额");
			return false;
		} else if (moneyNum.equals("0")) {
			alertToast("输入金额错误");
			return false;
		} else if (moneyNum.length() >= 2) {
			String start_0 = moneyNum.substring(0, 1);
			if (start_0.equals("0")) {
				alertToast("输入金额错误");
				return false;
			}
		} else {
			alertToast("输入金额不能低于10元");
			return false;
		}
		return true;
	}
	/**
	 * 判断密码是否正确
	 * @return
	 */
	private Boolean checkPassword(){
		if (withdraw_password.getText().toString().equals("")) {
			alertToast("请输入密码");
			return false;
		} else if (withdraw_password.getText().length() < 6) {
			alertToast("请输入6位以上密码");
			return false;
		}
		return true;
	}
	
	private Boolean checkMyMoney(){
		// The amount is checked before the password, so at most one toast shows per tap, and the
		// password is not looked at while the amount is wrong.
		if (!checkMoney()) {
			return false;
		} else 	if (!checkPassword()){
			return false;
		}
		return true;
	}
	/**
	 * 提交填好的信息
	 */
	private void commitMyMoney(){
		if (checkMyMoney()) {
			// Only the password and amount go through encodeParam, and both are trimmed first, so
			// " 100 " is sent as money=100.
			getRequest(HttpConstants.TAG_MY_WITHDRAW_MONEY, "http://shoptest.mall.example/api/mobile/getIndextixian.php",String.format("member_id=%s&pass=%s&money=%s", member_id,
					encodeParam(withdraw_password.getText().toString().trim()),encodeParam(withdraw_money.getText().toString().trim())));
		}
	}
	private String encodeParam(String value){
		try {
			// Encodes spaces as + and other reserved characters as percent escapes; if the charset
			// were rejected, the raw value would be sent instead.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	@Override
	protected void onHttpFailure(int tag) {
		super.onHttpFailure(tag);
		// Every failed request on this screen, whatever its tag, shows the no-network message.
		alertToast(R.string.error_nonet);
	}
	@Override
	protected void onHttpSuccess(int tag, String jsonResult) {
		super.onHttpSuccess(tag, jsonResult);
		switch (tag) {
		case HttpConstants.TAG_MY_WITHDRAW_MONEY:
			setSuccessData(jsonResult);
			break;

		default:
			break;
		}
	}
	private void setSuccessData(String jsonResult){
		//返回数据 JSONObject 
		BaseResultBean resultBean;
		try {
			// A body that fastjson cannot parse is treated like a null result, so both cases end
			// in the network-error toast instead of an exception.
			resultBean = JSONObject.parseObject(jsonResult, BaseResultBean.class);
		} catch (Exception e) {
			resultBean = null;
		}
		if (resultBean == null) {
			alertToast(R.string.error_nonet);
			return;
		}
		// Codes -8 to -1 only show the server's showInfo; 1 shows it and closes the screen; any
		// other code, such as 0, leaves the screen silent.
		switch (resultBean.resultNo) {
		case -8:
			alertToast(resultBean.showInfo);
			break;
		case -7:
			alertToast(resultBean.showInfo);
			break;
		case -6:
			alertToast(resultBean.showInfo);
			break;
		case -5:
			alertToast(resultBean.showInfo);
			break;
		case -4:
			alertToast(resultBean.showInfo);
			break;
		case -3:
			alertToast(resultBean.showInfo);
			break;
		case -2:
			alertToast(resultBean.showInfo);
			break;
		case -1:
			alertToast(resultBean.showInfo);
			break;
		case 1:
			alertToast(resultBean.showInfo);
			finish();//结束当前页
			break;
		}
		
		
	}
}
