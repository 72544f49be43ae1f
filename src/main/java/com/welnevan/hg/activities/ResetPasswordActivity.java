/*
 * Lets the user reset or change the login password, or set a payment password, after proving the
 * phone number with a verification code. showType, read from the launching intent, picks the title
 * and hints, which endpoint the commit button calls, and what happens on success. Requesting a
 * code starts a 60-second countdown. A Handler posts itself a message once a second to run it, and
 * isWait blocks repeat requests until it ends. Server replies arrive through onHttpSuccess and
 * onHttpFailure, matched by the tag passed to getRequest.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.bean.BaseResultBean;
import com.welnevan.hg.utils.Const;
import com.welnevan.hg.utils.HttpConstants;
import com.welnevan.hg.utils.LUtils;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Countdown length in ticks; with TIME_SECURITY at 1000 ms per tick the code button stays
	 * locked about 60 seconds.
	 */
	private static final int TIME_WAIT = 60;// 等待时间
	private static final int TIME_SECURITY = 1000;// 计数间隔
	private static final int MSG_WHAT_SECURITY = 1;// 计数

	private TextView titleTextView;
	private EditText telEditText;
	private Button get_securityButton;
	private EditText securityEditText;
	private EditText passwordEditText;
	private EditText passwordEditText2;
	private Button commitButton;

	/**
	 * Screen mode from the "ReSetPasswordType" extra, defaulting to Const.RESET_PASSWORD; it
	 * drives the title, hints, request endpoint and success action.
	 */
	private int showType;

	/** 是否在等待 */
	private Boolean isWait = false;
	/**
	 * Remaining seconds shown on the button; the handler decrements it, and it goes back to
	 * TIME_WAIT whenever the countdown ends or initSecurityButton runs.
	 */
	private int countDown = TIME_WAIT;

	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_reset_password;
	}

	@Override
	protected void initUtils() {
		showType = getIntent().getIntExtra("ReSetPasswordType", Const.RESET_PASSWORD);// 获取页面显示类型
	}

	@Override
	protected void initView() {
		titleTextView = (TextView) findViewById(R.id.title_name_textView);
		telEditText = (EditText) findViewById(R.id.reset_tel_editText);
		// Prefills member_name of the logged-in user, while CheckTel later compares the field
		// against that user's mobile.
		if (App.currentUserBean != null)
			telEditText.setText(App.currentUserBean.member_name);
		get_securityButton = (Button) findViewById(R.id.get_security_code_button);
		securityEditText = (EditText) findViewById(R.id.reset_security_editText);
		passwordEditText = (EditText) findViewById(R.id.reset_password_editText);
		passwordEditText2 = (EditText) findViewById(R.id.reset_password2_editText);
		commitButton = (Button) findViewById(R.id.commit_button);

		// Only the pay-password modes change the hints; any other value keeps the layout's title
		// and hints.
		switch (showType) {
		case Const.RESET_PASSWORD:
			titleTextView.setText("找回密码");
			break;
		case Const.MODIFY_PASSWORD:
			titleTextView.setText("修改密码");
			break;
		case Const.SET_PAY_PASSWORD:
		case Const.EXTRACT_SET_PAY_PASSWORD:
			titleTextView.setText("设置支付密码");
			passwordEditText.setHint("请输入您的支付密码");
			passwordEditText2.setHint("请再次输入您的支付密码");
			break;
		default:
			break;
		}
	}

	@Override
	protected void initListener() {
		get_securityButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
	}

	@Override
	protected void onHttpFailure(int tag) {
		super.onHttpFailure(tag);
		switch (tag) {
		// A failed code request unlocks the button at once, so the user can retry without waiting
		// out the countdown.
		case HttpConstants.TAG_GET_SECURITY_CODE:
			initSecurityButton();
			alertToast("获取验证码失败。");
			break;
		case HttpConstants.TAG_SET_PAY_PASSWORD:
			alertToast("设置支付密码失败。");
			break;
		case HttpConstants.TAG_MODIFY_PASSWORD:
			// Only the two login-password modes send this tag, so the pay-password modes show no
			// message here.
			if (showType == Const.RESET_PASSWORD)
				alertToast("找回密码失败。");
			else if (showType == Const.MODIFY_PASSWORD) {
				alertToast("修改密码失败。");
			}
			break;
		default:
			alertToast(R.string.error_nonet);
			break;
		}
	}

	@Override
	protected void onHttpSuccess(int tag, String jsonResult) {
		super.onHttpSuccess(tag, jsonResult);

		BaseResultBean resultBean;
		switch (tag) {
		case HttpConstants.TAG_GET_SECURITY_CODE:
			try {
				resultBean = JSONObject.parseObject(jsonResult, BaseResultBean.class);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(getClass().getName(), jsonResult);
				alertToast(R.string.error_json);
				break;
			}
			// A rejected code request (resultNo other than 1) also unlocks the button; on success
			// the countdown keeps running.
			if (resultBean.resultNo != 1) {
				alertToast(resultBean.showInfo);
				initSecurityButton();
			}
			break;
		case HttpConstants.TAG_SET_PAY_PASSWORD:
			try {
				resultBean = JSONObject.parseObject(jsonResult, BaseResultBean.class);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(getClass().getName(), jsonResult);
				alertToast(R.string.error_json);
				break;
			}
			if (resultBean.resultNo == 1) {
				alertToast(resultBean.showInfo);
				// EXTRACT_SET_PAY_PASSWORD moves on to WithdrawActivity without finishing, leaving
				// this screen on the back stack; SET_PAY_PASSWORD just closes.
				if (showType == Const.EXTRACT_SET_PAY_PASSWORD) {
					Intent intent = new Intent(ResetPasswordActivity.this, WithdrawActivity.class);
					startActivity(intent);
				} else
					finish();
			} else
				alertToast(resultBean.showInfo);
			break;
		case HttpConstants.TAG_MODIFY_PASSWORD:
			try {
				resultBean = JSONObject.parseObject(jsonResult, BaseResultBean.class);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(getClass().getName(), jsonResult);
				alertToast(R.string.error_json);
				break;
			}
			if (resultBean.resultNo == 1) {
				alertToast(resultBean.showInfo);
				finish();
			} else
				alertToast(resultBean.showInfo);
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化获取验证码按钮
	 */
	private void initSecurityButton() {
		// Pending ticks are dropped first so a queued message cannot decrement the freshly reset
		// counter.
		get_securityHandler.removeMessages(MSG_WHAT_SECURITY);
		get_securityButton.setText("获取验证码");
		get_securityButton.setBackgroundResource(R.drawable.dark_red_selected);
		isWait = false;
		countDown = TIME_WAIT;
	}

	/**
	 * Each tick decrements countDown and reschedules itself while it stays positive. Starting at
	 * 60, the button shows (60), then (59) after one second, down to (1); the sixtieth tick
	 * reaches 0 and restores the button.
	 */
	private Handler get_securityHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_WHAT_SECURITY:
				countDown--;
				if (countDown > 0) {
					get_securityButton.setText(String.format("(%d)", countDown));
					get_securityHandler.sendEmptyMessageDelayed(MSG_WHAT_SECURITY, TIME_SECURITY);
				} else {
					get_securityButton.setText("获取验证码");
					get_securityButton.setBackgroundResource(R.drawable.dark_red_selected);
					isWait = false;
					countDown = TIME_WAIT;
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 验证手机号码
	 */
	private Boolean CheckTel() {
		// Checks stop at the first failure, so only one message is shown.
		if (telEditText.getText().toString().equals("")) {
			Toast.makeText(ResetPasswordActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (!LUtils.isMobileNO(telEditText.getText().toString())) {
			Toast.makeText(ResetPasswordActivity.this, "手机号填写错误", Toast.LENGTH_SHORT).show();
			return false;
		}

		// When a user is logged in, the number must equal that account's mobile.
		if (App.currentUserBean != null) {
			if (!telEditText.getText().toString().equals(App.currentUserBean.mobile)) {
				alertToast("请输入与当前登录用户相同手机号。");
				return false;
			}
		}

		return true;
	}

	/**
	 * 验证验证码
	 */
	private Boolean CheckSecurityCode() {
		if (securityEditText.getText().toString().equals("")) {
			Toast.makeText(ResetPasswordActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * 验证密码
	 */
	private Boolean CheckPassword() {
		if (passwordEditText.getText().toString().equals("")) {
			Toast.makeText(ResetPasswordActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
			return false;
		}

		// The minimum length counts trimmed text, while the match below compares the raw,
		// untrimmed text of both fields.
		if (passwordEditText.getText().toString().trim().length() < 6) {
			Toast.makeText(ResetPasswordActivity.this, "请输入6位以上密码", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (passwordEditText2.getText().toString().equals("")) {
			Toast.makeText(ResetPasswordActivity.this, "请输入确认密码", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (!passwordEditText2.getText().toString().equals(passwordEditText.getText().toString())) {
			Toast.makeText(ResetPasswordActivity.this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	// 重置密码验证
	private Boolean ResetCheck() {
		// Phone, then code, then password; each check shows its own message and stops the chain.
		if (!CheckTel()) {
			return false;
		}

		if (!CheckSecurityCode()) {
			return false;
		}

		if (!CheckPassword()) {
			return false;
		}

		return true;
	}

	/**
	 * 重置密码
	 */
	private void ComimtPassword() {
		if (ResetCheck()) {
			switch (showType) {
			case Const.RESET_PASSWORD:
			case Const.MODIFY_PASSWORD:
				// Both login-password modes share one endpoint and tag; only the password is
				// URL-encoded, and the other fields go in trimmed as typed.
				getRequest(HttpConstants.TAG_MODIFY_PASSWORD, "https://shop.example/api/mobile/getIndexpasswd.php", 
						String.format("mobile=%s&passwd=%s&captcha=%s&join=%s", 
						telEditText.getText().toString().trim(),
						Uri.encode(passwordEditText.getText().toString().trim()), 
						securityEditText.getText().toString().trim(), 
						Const.SYSTEM_NAME));
				break;
			case Const.SET_PAY_PASSWORD:
			case Const.EXTRACT_SET_PAY_PASSWORD:
				// This request also sends the current user's uid, so these modes expect a
				// logged-in user.
				getRequest(HttpConstants.TAG_SET_PAY_PASSWORD, "https://shop.example/api/mobile/getIndexzhifupw.php",
						String.format("mobile=%s&password=%s&captcha=%s&join=%s&member_id=%s", 
						telEditText.getText().toString().trim(),
						Uri.encode(passwordEditText.getText().toString().trim()), 
						securityEditText.getText().toString().trim(), 
						Const.SYSTEM_NAME, 
						App.currentUserBean.uid));
			default:
				break;
			}
		}
	}

	/**
	 * 获取验证码
	 */
	private void GetSecurityCode() {
		// The countdown starts without waiting for the server reply; the failure paths call
		// initSecurityButton to undo it.
		if (CheckTel()) {

			getRequest(HttpConstants.TAG_GET_SECURITY_CODE, "https://shop.example/api/mobile/getIndexcode.php",
					String.format("mobile=%s", telEditText.getText().toString().trim()));

			isWait = true;
			get_securityButton.setText(String.format("(%d)", countDown));
			get_securityHandler.sendEmptyMessageDelayed(MSG_WHAT_SECURITY, TIME_SECURITY);
			get_securityButton.setBackgroundResource(R.drawable.img_uc_security_code3);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_security_code_button:
			// Taps during the countdown are ignored.
			if (!isWait)
				GetSecurityCode();
			break;
		case R.id.commit_button:
			ComimtPassword();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Clearing every queued message stops ticks from touching the views after the activity is
		// destroyed.
		get_securityHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
