/*
 * Confirms the user by SMS code in one of three flows, chosen by the "phone_check" extra: changing
 * the bound phone, resetting the password, or the default identity check. The code goes to the
 * mobile number in the global current-user bean. A Handler then ticks a countdown on the send
 * button, and isWait blocks resends until the countdown ends or the send fails. The next button
 * posts the entered code to the endpoint for the current flow. onHttpSuccess parses the reply by
 * request tag, and on resultNo 1 it opens the follow-up screen and finishes this one. The
 * phone-change flow also saves the new mobile into the stored login data.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.bean.BaseResultBean;
import com.welnevan.hg.bean.user.RegisterResultBean;
import com.welnevan.hg.utils.Const;
import com.welnevan.hg.utils.HttpConstants;
import com.welnevan.hg.utils.LUtils;
import com.welnevan.hg.utils.SpUtil;

/**
 * <p>实名认证<p>
 */
public class BindingNameActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 发送验证码倒计时时间
	 */
	private static final int TIME_WAIT = 60;
	/**
	 * The delay between ticks in milliseconds. TIME_WAIT ticks of this length make the 60-second
	 * wait.
	 */
	private static final int TIME_SECURITY = 1000;
	private static final int MSG_WHAT_SECURITY = 1;
	/**
	 * True from the moment a code is requested until initSecurityButton runs, either when the
	 * countdown ends or when sending fails.
	 */
	private Boolean isWait = false;
	/**
	 * Seconds left. Each tick decrements it before displaying it, so after sending at 60 the
	 * button shows 59, 58 and so on down to 1, and then resets instead of showing 0.
	 */
	private int countDown = TIME_WAIT;
	/**
	 * Data.
	 */
	private String phoneNumString;//手机号码
	/**
	 * Read only in the phone-change flow. The other flows leave it null.
	 */
	private String newPhoneString;//新的手机号码
	/**
	 * Defaults to 0 when the extra is missing. Any value other than the two checked constants
	 * takes the identity-check branches.
	 */
	private int enterFlag;//进入界面标志
	/**
	 * UI
	 */
	private Button get_securityButton;//获取验证码按钮
	private EditText securityEditText;//输入验证码控件
	private TextView bindingPhoneTextView;//绑定的手机号码
	private TextView titleTextView;//标题
	private Button nextButton;//下一步

	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_binding_name;
	}

	@Override
	protected void initUtils() {
		phoneNumString = App.currentUserBean.mobile;
		enterFlag = getIntent().getIntExtra("phone_check", 0);
		if(enterFlag==Const.BINGING_PHONE_ENTER){
			newPhoneString = getIntent().getStringExtra("new_phone");

		}
	}

	@Override
	protected void initView() {
		titleTextView = (TextView)findViewById(R.id.text_user_public_title);
		bindingPhoneTextView = (TextView)findViewById(R.id.text_binding_name_phone);
		securityEditText  = (EditText)findViewById(R.id.editText_bindingname_security_code);
		get_securityButton = (Button)findViewById(R.id.button_bindingname_security_code);
		nextButton = (Button)findViewById(R.id.button_bindingname_next_sure);
		initData();
	}
	private void initData(){
		if(enterFlag==Const.BINGING_RESET_PASSWORD_ENTER){
			// Only the reset flow gets its own title; the other two flows share the binding title.
			titleTextView.setText(getResources().getString(R.string.reset_password_title));
		}else{
			titleTextView.setText(getResources().getString(R.string.binding_name_title));
		}
		// The number is masked through LUtils.TelAsteriskFormat. When the mobile is empty, the
		// line keeps its layout text.
		if(!TextUtils.isEmpty(phoneNumString)){
			bindingPhoneTextView.setText(getResources().getString(R.string.binding_name_phone,
					LUtils.TelAsteriskFormat(phoneNumString)));
		}
	}

	/**
	 * Created while the activity is constructed, so it runs on that thread's looper and can update
	 * the button directly.
	 */
	private Handler get_securityHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_WHAT_SECURITY:
					countDown--;
					if (countDown > 0) {
						get_securityButton.setText(String.format("%d秒后重新发送", countDown));
						get_securityHandler.sendEmptyMessageDelayed(MSG_WHAT_SECURITY,TIME_SECURITY);
					} else {
						initSecurityButton();
					}
					break;

				default:
					break;
			}
		}
	};

	/**
	 * Removing pending ticks first matters when this runs mid-countdown after a failed send.
	 * Otherwise a queued tick would keep decrementing the restored count of 60.
	 */
	private void initSecurityButton() {
		get_securityHandler.removeMessages(MSG_WHAT_SECURITY);
		get_securityButton.setText("获取验证码");
		get_securityButton.setBackgroundResource(R.drawable.user_security_code_selector);
		isWait = false;
		countDown = TIME_WAIT;
	}

	@Override
	protected void onDestroy() {
		// Drops queued ticks so that none of them touches the button after the activity is
		// destroyed.
		get_securityHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void initListener() {
		get_securityButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// Switches the next button to the active drawable on any edit and back to grey once the
		// text length returns to zero.
		securityEditText.addTextChangedListener(new TextWatcher() {
			private int currentLength = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				nextButton.setBackgroundResource(R.drawable.img_uc_sure_button1);
				// Keeps the cursor at the end of the text after each change.
				securityEditText.setSelection(securityEditText.length());
				// afterTextChanged reads this length to decide whether to grey out the button
				// again.
				currentLength = securityEditText.length();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (currentLength == 0) {
					nextButton.setBackgroundResource(R.drawable.img_bindingname_grey_button);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_bindingname_security_code:
				// Clicks during the countdown do nothing.
				if (!isWait) {
					GetSecurityCode();
				}
				break;
			case R.id.button_bindingname_next_sure:
				if(enterFlag==Const.BINGING_PHONE_ENTER){
					// The phone-change flow checks only that a code was entered. It sends the user
					// id, the new mobile, the old mobile and the trimmed code.
					if (checkSecurityCode()) {
						getRequest(HttpConstants.TAG_BINDING_PHONE_CHANGE, "https://api.shop.example/api/mobile/getIndexeditmobile.php",
								String.format("member_id=%s&new_mobile=%s&old_mobile=%s&verify_code=%s", App.currentUserBean.uid,
										newPhoneString, App.currentUserBean.mobile, securityEditText.getText().toString().trim()));
					}

				}else if(enterFlag==Const.BINGING_RESET_PASSWORD_ENTER){
					if (checkAll()) {
						// The literal tag 5104 must match the cases in onHttpFailure and
						// onHttpSuccess. The request always sends flag=2.
						getRequest(5104,
								"https://api.shop.example/api/mobile/getIndexregisterv2.php",
								String.format(
										"mobile=%s&captcha=%s&flag=%d",
										phoneNumString, securityEditText.getText().toString().trim(), 2));
					}
				}else{
					if (checkAll()) {
						getRequest(HttpConstants.TAG_BINDING_NAME_SECURITY_CHECK, "https://api.shop.example/api/mobile/getIndexverify.php",
								String.format("mobile=%s&verify_code=%s", phoneNumString,
										securityEditText.getText().toString().trim()));
					}
				}
				break;
			default:
				break;
		}
	}

	/*
	发送验证码
	 */
	private void GetSecurityCode(){
		// With no bound mobile, nothing is sent and no countdown starts.
		if(TextUtils.isEmpty(phoneNumString)){
			alertToast("您还没有绑定手机号");
		}else{
			getRequest(HttpConstants.TAG_GET_SECURITY_CODE, "https://api.shop.example/api/mobile/getIndexcode.php",
					String.format("mobile=%s", App.currentUserBean.mobile));
			// The countdown starts as soon as the request is sent, before any reply. A failure, or
			// a reply whose resultNo is not 1, resets it.
			isWait = true;
			get_securityButton
					.setText(String.format("%d秒后重新发送", countDown));
			get_securityHandler
					.sendEmptyMessageDelayed(MSG_WHAT_SECURITY, TIME_SECURITY);
			get_securityButton
					.setBackgroundResource(R.drawable.img_uc_security_code3);
		}
	}

	@Override
	protected void onHttpFailure(int tag) {
		super.onHttpFailure(tag);
		switch (tag) {
			// Resets the button at once so the user can ask for a new code.
			case HttpConstants.TAG_GET_SECURITY_CODE:
				initSecurityButton();
				alertToast("获取验证码失败");
				break;
			case HttpConstants.TAG_BINDING_NAME_SECURITY_CHECK:
			case HttpConstants.TAG_BINDING_PHONE_CHANGE:
			case 5104:
				alertToast("校验失败");
				break;
			default:
				alertToast(R.string.error_nonet);
				break;
		}
	}

	@Override
	protected void onHttpSuccess(int tag, String jsonResult) {
		super.onHttpSuccess(tag, jsonResult);
		switch (tag) {
			//发送验证码
			case HttpConstants.TAG_GET_SECURITY_CODE:
				RegisterResultBean registerResultBean;
				try {
					// If parsing throws, the method shows a JSON error toast and returns, and the
					// countdown keeps running.
					registerResultBean = JSONObject.parseObject(jsonResult, RegisterResultBean.class);
				} catch (Exception e) {
					e.printStackTrace();
					alertToast(R.string.error_json);
					return;
				}
				// Any resultNo other than 1 shows the server message and stops the countdown. On 1
				// the countdown continues.
				if (registerResultBean.resultNo != 1) {
					alertToast(registerResultBean.showInfo);
					initSecurityButton();
				}
				break;
			//校验验证码
			case HttpConstants.TAG_BINDING_NAME_SECURITY_CHECK:
				BaseResultBean baseResultBean;
				try {
					baseResultBean = JSONObject.parseObject(jsonResult, BaseResultBean.class);
				} catch (Exception e) {
					e.printStackTrace();
					alertToast(R.string.error_json);
					return;
				}
				if (baseResultBean.resultNo == 1) {
					alertToast(baseResultBean.showInfo);
					// The next screen is told it was entered through the identity-check flow.
					Intent intentCodeCheckSuccess = new Intent(this, BindingNameSureActivity.class);
					intentCodeCheckSuccess.putExtra("phone_check", Const.BINGING_NAME_ENTER);
					startActivity(intentCodeCheckSuccess);
					finish();
				} else {
					alertToast(baseResultBean.showInfo);
				}
				break;
			//更改绑定手机号
			case HttpConstants.TAG_BINDING_PHONE_CHANGE:
				BaseResultBean baseResultBean1;
				try {
					baseResultBean1 = JSONObject.parseObject(jsonResult, BaseResultBean.class);
				} catch (Exception e) {
					e.printStackTrace();
					alertToast(R.string.error_json);
					return;
				}
				if (baseResultBean1.resultNo == 1) {
					alertToast(baseResultBean1.showInfo);
					// Updates the in-memory user first, then persists it through SpUtil, so saved
					// login data carries the new mobile.
					App.currentUserBean.mobile = newPhoneString;
					SpUtil.getInstance(this).saveLoginData(App.currentUserBean);
					Intent intentPhoneSuccess = new Intent(this, BindingNameBackActivity.class);
					intentPhoneSuccess.putExtra("success_back", Const.BINGING_SUCCESS_BACK);
					startActivity(intentPhoneSuccess);
					finish();
				} else {
					alertToast(baseResultBean1.showInfo);
				}
				break;
			//重设密码校验验证码
			case 5104:
				BaseResultBean baseResultBean2;
				try {
					baseResultBean2 = JSONObject.parseObject(jsonResult, BaseResultBean.class);
				} catch (Exception e) {
					e.printStackTrace();
					alertToast(R.string.error_json);
					return;
				}
				if(baseResultBean2.resultNo==1){
					alertToast(baseResultBean2.showInfo);
					// Opens the password screen in reset mode.
					Intent intentCodeCheckSuccess = new Intent(this,SetPasswordActivity.class);
					intentCodeCheckSuccess.putExtra("set_or_reset_password", Const.LOGIN_RESET_PASSWORD);
					startActivity(intentCodeCheckSuccess);
					finish();
				}else{
					alertToast(baseResultBean2.showInfo);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 判断输入格式
	 */
	private boolean checkTel() {
		if (TextUtils.isEmpty(phoneNumString)){
			alertToast("您还没有绑定手机号");
			return false;
		}
		return true;
	}
	private boolean checkSecurityCode(){
		// Only an exactly empty string is rejected here, while the requests send the trimmed text.
		if(securityEditText.getText().toString().equals("")) {
			alertToast("请输入验证码");
			return false;
		}
		return true;
	}
	private boolean checkAll(){
		// The && evaluates checkTel first, so a missing phone shows only that toast and the code
		// is never checked.
		if (checkTel() && checkSecurityCode()){
			return true;
		}
		return false;
	}
}
