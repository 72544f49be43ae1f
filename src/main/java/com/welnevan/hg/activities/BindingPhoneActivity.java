/*
 * Lets the user enter a new phone number, optionally pick a country or region, and check the
 * number with the server before moving to a verification screen. Both the "get code" and "next"
 * buttons send the same mobile check under TAG_BINDING_PHONE_CHECK; the "get code" path also
 * starts a countdown driven by get_securityHandler, and isWait blocks repeat taps until
 * initSecurityButton resets it. onHttpSuccess opens BindingPhoneCodeActivity when the number is
 * free and resets the countdown when it is already bound. The area row starts
 * BindingPhoneAreaActivity with request code 100, and onActivityResult writes the chosen name and
 * code into areaTextView.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welnevan.hg.R;
import com.welnevan.hg.bean.BaseResultBean;
import com.welnevan.hg.utils.Const;
import com.welnevan.hg.utils.HttpConstants;
import com.welnevan.hg.utils.LUtils;

public class BindingPhoneActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView titleTextView;								// 标题
	private RelativeLayout bindingAddressRelativeLayout;			// 地区
	private EditText phoneEditText;								// 手机号输入框
	private EditText securityEditText;							// 验证码
	private ImageView cancelTelImageView;						// 取消手机号
	private Button get_securityButton;							// 获取验证码
	private Button nextButton;									// 下一步按钮
	private TextView areaTextView; 								// 更换地区
	
	private int phoneLength = 0;                                // 手机号输入框长度
	private int securityLength = 0;                             // 验证码输入框长度
	/**
	 * True from a successful GetSecurityCode until initSecurityButton runs; while true, taps on
	 * the code button are ignored.
	 */
	private Boolean isWait = false;
	
	/**
	 * Delay in milliseconds between countdown ticks; with TIME_WAIT of 60 the button counts down
	 * for about a minute.
	 */
	private static final int TIME_SECURITY = 1000;
	private static final int MSG_WHAT_SECURITY = 1;
	private static final int TIME_WAIT = 60;
	/**
	 * Seconds shown on the code button; only initSecurityButton puts it back to TIME_WAIT.
	 */
	private int countDown = TIME_WAIT;

	/**
	 * The no-argument Handler binds to the looper of the thread building the activity, the main
	 * thread, so handleMessage may update the button directly.
	 */
	private Handler get_securityHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_WHAT_SECURITY:
					// Trace: the tap shows 60, the first tick drops to 59 and queues the next
					// tick, and so on; the tick that reaches 0 calls initSecurityButton instead,
					// so 1 is the last number shown and nothing more is queued.
					countDown--;
					if (countDown > 0) {
						get_securityButton.setText(String.format("%d秒后重新发送", countDown));
						get_securityHandler.sendEmptyMessageDelayed(MSG_WHAT_SECURITY, TIME_SECURITY);
					} else {
						initSecurityButton();
					}
					break;

				default:
					break;
			}
	    }
	};
	
	@Override
	protected void onDestroy() {
		// Drops pending ticks so none fire against the views of a destroyed activity.
		get_securityHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void initSecurityButton(){
		// Removes any queued tick (what 1, the value of MSG_WHAT_SECURITY) so a reset in
		// mid-countdown stops it rather than letting it run on from 60.
		get_securityHandler.removeMessages(1);
		get_securityButton.setText("获取验证码");
		get_securityButton.setBackgroundResource(R.drawable.user_security_code_selector);
		isWait = false;
		countDown = TIME_WAIT;
	}

	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_binding_phone;
	}

	@Override
	protected void initUtils() {			
	}

	@Override
	protected void initView() {
		areaTextView=(TextView)findViewById(R.id.text_binding_phone_area);	
		bindingAddressRelativeLayout = (RelativeLayout) findViewById(R.id.rl_bindingphone_address);
		// 标题
		titleTextView = (TextView) findViewById(R.id.text_user_public_title);
		titleTextView.setText(getResources().getString(R.string.binding_phone_title));
		phoneEditText = (EditText) findViewById(R.id.edit_binding_phone);
		securityEditText = (EditText) findViewById(R.id.editText_bindingphone_security_code);
		get_securityButton = (Button) findViewById(R.id.button_bindingphone_security_code);
		nextButton = (Button) findViewById(R.id.button_bindingphone_next_sure);
		cancelTelImageView = (ImageView) findViewById(R.id.image_bindingname_cancel);
	}
	@Override
	protected void initListener() {
		bindingAddressRelativeLayout.setOnClickListener(this);
		cancelTelImageView.setOnClickListener(this);
		get_securityButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		phoneEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only the phone field is watched, so what is typed in the code field never
				// affects the tint.
				phoneLength = phoneEditText.length();
				if(phoneLength != 0){
				//	下一步变蓝，显示x号
					nextButton.setBackgroundResource(R.drawable.img_uc_sure_button1);
					cancelTelImageView.setVisibility(View.VISIBLE);
					nextButton.setTextColor(getResources().getColor(R.color.white1));
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Runs after onTextChanged, so phoneLength already reflects the edit; clearing the
				// field greys the button and hides the clear icon.
				if (phoneLength == 0){
				//下一步置灰， 隐藏x号
					nextButton.setBackgroundResource(R.drawable.img_bindingname_grey_button1);
					cancelTelImageView.setVisibility(View.GONE);
					nextButton.setTextColor(getResources().getColor(R.color.phone_textecebeb));
				}
			}
		});
	}
	
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {				
			// Leaving the picker without choosing delivers no intent, so data is null and the
			// current area text is kept; resultCode is not checked.
			if(data!=null)
			{
				String areaName=data.getStringExtra("name");
				String areaCode=data.getStringExtra("code");
				if(requestCode==100)
				{											
					// Name and code are joined with no separator.
					areaTextView.setText(areaName+areaCode);
				}
			}					
			
		}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_bindingphone_address:			
			Intent intent=new Intent(BindingPhoneActivity.this,BindingPhoneAreaActivity.class);						
			startActivityForResult(intent, 100);			
			break;
			
			// 取消手机号输入
		case R.id.image_bindingname_cancel:
			// Setting empty text fires the watcher, which greys the next button and hides this
			// icon.
			phoneEditText.setText("");
			break;
			// 获取验证码点击
		case R.id.button_bindingphone_security_code:
			if (!isWait) {
				GetSecurityCode();
			}
			break;
			// 下一步点击
		case R.id.button_bindingphone_next_sure:
			if(checkTel()){
				// Sends the same mobile check as the code button but without starting the
				// countdown; securityEditText is not read.
				getRequest(HttpConstants.TAG_BINDING_PHONE_CHECK, "https://api.shop.example/api/mobile/getIndexismobile.php", String.format("mobile=%s", phoneEditText.getText().toString().trim()));
			}
			break;
		}
		
	}
	//获取安全验证码
	private void GetSecurityCode(){
		if(checkTel()){
			// The countdown starts as soon as the request is sent, before any reply; a failure or
			// a "number already bound" answer resets it through initSecurityButton.
			getRequest(HttpConstants.TAG_BINDING_PHONE_CHECK, "https://api.shop.example/api/mobile/getIndexismobile.php", String.format("mobile=%s", phoneEditText.getText().toString().trim()));
			isWait = true;
			get_securityButton.setText(String.format("%d秒后重新发送", countDown));
			get_securityHandler.sendEmptyMessageDelayed(MSG_WHAT_SECURITY, TIME_SECURITY);
			get_securityButton.setBackgroundResource(R.drawable.img_uc_security_code3);
		}
	}
	
	@Override
	protected void onHttpSuccess(int tag, String jsonResult) {
		super.onHttpSuccess(tag, jsonResult);
		BaseResultBean resultBean = null;
		switch (tag) {
		//发送验证码
			case HttpConstants.TAG_BINDING_PHONE_CHECK:
				try {
					resultBean = JSONObject.parseObject(jsonResult, BaseResultBean.class);
				} catch (Exception e) {
					e.printStackTrace();
					alertToast(R.string.error_json);
					return;
				}
				// resultNo -1 resets the countdown; 0 shows the server message but leaves the
				// countdown running; 1 opens the code screen with the trimmed number and the
				// new-phone flag.
				if(resultBean.resultNo == -1){
					alertToast("该手机号已被其他账户绑定，请用该手机号登录");
					initSecurityButton();
				}else if(resultBean.resultNo == 0){
					alertToast(resultBean.showInfo);
				}else if(resultBean.resultNo == 1){
					//应当去验证码界面
					Intent intent = new Intent(this, BindingPhoneCodeActivity.class);
					intent.putExtra("new_phone", phoneEditText.getText().toString().trim());
					intent.putExtra("new_or_old_tel", Const.BINDING_NEW_PHONE);
					startActivity(intent);
				}
				break;
			// On resultNo 1 this tag shows the message, passes the trimmed number to
			// BindingPhoneVerifyActivity and closes this screen.
			case 5612:
				try {
					resultBean = JSONObject.parseObject(jsonResult, BaseResultBean.class);
				} catch (Exception e) {
					e.printStackTrace();
					alertToast(R.string.error_json);
					return;
				}
				if (resultBean.resultNo == 1) {
					alertToast(resultBean.showInfo);
					Intent intent = new Intent(this, BindingPhoneVerifyActivity.class);
					intent.putExtra("new_phone", phoneEditText.getText().toString().trim());
					startActivity(intent);
					this.finish();
				}else{
					alertToast(resultBean.showInfo);
				}
				break;
			default:
				break;
		}
	}


	@Override
	protected void onHttpFailure(int tag) {
		super.onHttpFailure(tag);
		switch (tag) {
		case 5612:
			alertToast("校验失败");
			break;
		// Resetting here re-enables the code button at once instead of making the user wait out
		// the countdown.
		case HttpConstants.TAG_BINDING_PHONE_CHECK:
			initSecurityButton();
			alertToast("获取验证码失败");
			break;
		default:
			alertToast(R.string.error_nonet);
			break;
		}
	}
	
	//判断手机号
	private boolean checkTel(){
		boolean isPass = false;
		// Both the empty test and LUtils.isMobileNO see the untrimmed text, while the requests
		// send the trimmed number.
		if(phoneEditText.getText().toString().equals("")){
			alertToast("请输入手机号");
		}else if(!LUtils.isMobileNO(phoneEditText.getText().toString())){
			alertToast("手机号填写错误");
		}else{
			isPass = true;
		}
		return isPass;
	}
	
	//判断验证码
	private boolean checkSecurityCode(){
		boolean isPass = true;
		if(securityEditText.getText().toString().equals("")){
			alertToast("请输入验证码");
			isPass = false;
		}
		return isPass;
	}
	
	private boolean checkAll(){
		return checkTel()&&
				checkSecurityCode();
	}

}
