/*
 * Lets a user reset a forgotten password by phone number in two requests, both sent through
 * pData.commonRequest: tag 0 asks for a verification code and tag 1 submits the new password. Each
 * response comes back to handleData or handleErrorMessage under the same tag. After a code is
 * sent, a Handler counts down with one-second messages and relabels the code button on each tick.
 * initSecurityButton restores the button when the countdown ends or the code request fails. The
 * "loginLaiyuan" extra, read in initUtils, decides what back does.
 */
package com.welnevan.hg.activities.usercenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.app.core.configuration.Constants;
import com.app.core.configuration.ParamUtils;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.BaseActivity;
import com.welnevan.hg.activities.MainActivity;
import com.welnevan.hg.bean.user.BaseUserBean;
import com.welnevan.hg.bean.user.RegisterResultBean;
import com.welnevan.hg.utils.AppUtil;
import com.welnevan.hg.utils.SpUtil;

public class FindUserPasswardActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_reg_tel;
	private EditText et_reg_verify_code;
	private EditText et_reg_setpwd;
	private Button bt_get_verify_code;
	private String reg_tel;
	private boolean getVer_status;
	private String ver_code;
	private String pwd1;
	private String loginLaiyuan = null;//判断从哪个页面进入的；

	@Override
	protected int getContentViewResourceId() {
		return R.layout.activity_find_pwd;
	}

	@Override
	protected void initUtils() {
		// Only a non-empty extra replaces the null default, so an empty string behaves as if no
		// extra were passed.
		if(getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("loginLaiyuan"))) {
    		loginLaiyuan = getIntent().getStringExtra("loginLaiyuan");
		}
	}

	@Override
	protected void initView() {
		setHead("找回密码", App.com_40454c);
		setHeadBg(App.com_white);
		setHeadBack(R.drawable.img_back_arrow);
		showBottom(this);
		et_reg_tel = (EditText) findViewById(R.id.et_reg_tel);
		et_reg_verify_code = (EditText) findViewById(R.id.et_reg_verify_code);
		et_reg_setpwd = (EditText) findViewById(R.id.et_reg_setpwd);
		bt_get_verify_code = (Button) findViewById(R.id.bt_get_verify_code);
		bt_comm_bottom.setBackgroundResource(R.drawable.common_round_button);
		AppUtil.addEditTextWhater(bt_comm_bottom, et_reg_setpwd, et_reg_verify_code, et_reg_tel);
	}

	@Override
	protected void initListener() {
		iv_comm_back.setOnClickListener(this);
		bt_get_verify_code.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_get_verify_code:
			// getVer_status blocks a second code request until initSecurityButton clears it,
			// either after the countdown or after a rejected or failed request.
			if (checkNet(this) && !getVer_status) {
				if (checkTel()) {
					showDialog(null);
					// The response arrives in handleData case 0. The flag is set right after
					// sending, so rapid second taps are ignored while the request is in flight.
					pData.commonRequest(this, 0, ParamUtils.getRegCode(reg_tel, "get_retrieve_password_sms_code"));
					getVer_status = true;
				}
			}
			break;
		case R.id.bt_comm_bottom:
			// While App.is_onClick is false the submit tap does nothing and shows no message.
			if(App.is_onClick){
				if (checkTel()) {
					ver_code = et_reg_verify_code.getText().toString().trim();
					if (TextUtils.isEmpty(ver_code)) {
						commMessageShow(this, 0, "请输入验证码");
						return;
					}
					pwd1 = et_reg_setpwd.getText().toString().trim();
					if (TextUtils.isEmpty(pwd1)) {
						commMessageShow(this, 0, "请输入密码");
						return;
					} else if (pwd1.length() < 6 || pwd1.length() > 24) {
						commMessageShow(this, 0, "请输入6-24位字符密码");
						return;
					}
					if (checkNet(this)) {
						showDialog(null);
						// reg_tel was just re-read by checkTel, so the request uses the number
						// currently in the field, not the one the code was sent to.
						pData.commonRequest(this, 1, ParamUtils.submit_new_password(reg_tel, pwd1, ver_code));
					}
				}
				
			}
			break;
		case R.id.iv_comm_back:
			
			onBackPressed();
			break;
		}

	}

	/**
	 * Reads and trims the phone field into reg_tel as a side effect, so both request paths use the
	 * latest text. On an empty value or one that fails AppUtil.isMobileNO, it shows a message and
	 * returns false.
	 */
	private Boolean checkTel() {
		reg_tel = et_reg_tel.getText().toString().trim();
		Boolean b = true;
		
		if (TextUtils.isEmpty(reg_tel)) {
			commMessageShow(this, 0, "手机号不能为空");	
			b = false;
		}else if (!AppUtil.isMobileNO(reg_tel)) {		
			commMessageShow(this, 0, "手机号位数不正确");	
			b = false;
		}
		return b;
	}
    
    @Override
    public void onBackPressed(){
    	// When opened with loginLaiyuan "BindingNameBackActivity", back starts MainActivity and
    	// finishes this screen instead of doing the default back.
    	if(loginLaiyuan != null && loginLaiyuan.equals("BindingNameBackActivity")) {
			Intent it = new Intent(FindUserPasswardActivity.this, MainActivity.class);
			startActivity(it);
			finish();
		} else {
			super.onBackPressed();
		}
    }

	@Override
	public void handleData(int tag, String response) {
		super.handleData(tag, response);
		// The dialog opened by either request is dismissed here, whatever the tag.
		dismissDialog();
		switch (tag) {
		// 获取验证码
		case 0:
			try {
				RegisterResultBean resultBean = JSONObject.parseObject(response, RegisterResultBean.class);
				if (resultBean != null) {
					if (resultBean.err_code == 0) {
						// countDown still holds TIME_WAIT, so the button shows "(60)" at once. The
						// first tick, 1000 ms later, lowers it to 59.
						bt_get_verify_code.setText(String.format("(%d)", countDown));
						bt_get_verify_code.setBackgroundResource(R.drawable.common_round_button);
						bt_get_verify_code.setTextColor(getResources().getColor(R.color.white));
						handler.sendEmptyMessageDelayed(1, TIME_SECURITY);
						AppUtil.common_start_intent(this, 4, "获取验证码成功");
					} else {
						initSecurityButton();
						commErrorMessageShow(this, 4, resultBean.message);
					}
				} else {
					// A response that parses to null resets the button but shows no message.
					initSecurityButton();
				}

			} catch (Exception e) {
				e.printStackTrace();
				initSecurityButton();
				commMessageShow(this, 0, getResources().getString(R.string.error_json));
			}
			break;
		// 获取验证码之后重置密码
		case 1:
			try {
				BaseUserBean userBean = JSONObject.parseObject(response, BaseUserBean.class);
				
				if (userBean != null) {
					if (userBean.err_code == 0) {
						AppUtil.common_start_intent(this, 4, "新密码设置成功");
						// App.currentUserBean holds the returned user only long enough for
						// saveLoginData to store it. It is then set back to null, and the previous
						// value stays in App.lastUserBean.
						App.lastUserBean = App.currentUserBean;
						App.currentUserBean = userBean.data;
						SpUtil.getInstance(this).saveLoginData(App.currentUserBean);
						App.currentUserBean = null;
					    // Result code 52013 is what the calling screen receives on a successful
					    // reset.
					    setResult(52013);
						finish();
					} else {
						commErrorMessageShow(this, 4, userBean.message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				commMessageShow(this, 1, Constants.NET_ERROR);
			}
			break;
		}

	}

	@Override
	public void handleErrorMessage(int tag, String message) {
		super.handleErrorMessage(tag, message);
		// Only a failed code request resets the button. A failed password submission leaves any
		// running countdown untouched.
		if (tag == 0) {
			initSecurityButton();
		}
		dismissDialog();
		commMessageShow(this, 1, Constants.NET_ERROR);

	}

	/**
	 * TIME_SECURITY is the tick interval in milliseconds and TIME_WAIT the number of ticks, so the
	 * wait lasts about 60 seconds.
	 */
	private int TIME_SECURITY = 1000;
	private int TIME_WAIT = 60;
	private int countDown = TIME_WAIT;

	/**
	 * The no-argument Handler binds to the looper of the thread creating the activity, so ticks
	 * run on the UI thread and may touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Starting from 60, the 59th tick shows "(1)" and the 60th reaches 0, which
				// restores the button.
				countDown--;
				if (countDown > 0) {
					bt_get_verify_code.setText(String.format("(%d)", countDown));
					handler.sendEmptyMessageDelayed(1, TIME_SECURITY);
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
		// Dropping pending ticks stops a queued message from touching views after the activity is
		// gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void initSecurityButton() {
		// Removing the queued tick stops an early reset, from an error, leaving a countdown still
		// running. Restoring countDown lets the next request start again from 60.
		handler.removeMessages(1);
		bt_get_verify_code.setText("获取验证码");
		bt_get_verify_code.setBackgroundResource(R.drawable.common_bt_stroke_c11920);
		bt_get_verify_code.setTextColor(getResources().getColor(R.color.common_c11920));
		getVer_status = false;
		countDown = TIME_WAIT;
	}

}
