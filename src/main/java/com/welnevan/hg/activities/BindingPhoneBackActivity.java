/*
 * Shows a single button; leaving the screen, by that button or by the back key, logs the current
 * user out and opens LoginActivityV2 with this class's simple name in the "loginLaiyuan" extra.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.utils.Const;
import com.welnevan.hg.utils.SpUtil;

public class BindingPhoneBackActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleTextView;								// 标题
	
	private Button backButton;									//返回登录按钮

	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_binding_phone_back;
	}

	@Override
	protected void initUtils() {
	}

	@Override
	protected void initView() {
		// 标题
		titleTextView = (TextView) findViewById(R.id.text_user_public_title);
		titleTextView.setText("更换绑定手机");
		backButton = (Button) findViewById(R.id.button_bindingname_back);
		initData();
	}

	private void initData() {
	}

	@Override
	protected void initListener() {
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_bindingname_back:
			//退出登录
			Logout();
			
			Intent intent = new Intent(this, LoginActivityV2.class);
			intent.putExtra("loginLaiyuan", BindingPhoneBackActivity.class.getSimpleName());
			startActivity(intent);
			
			break;
		}
	}
	
	//退出登录
	private void Logout(){
		// Keeps the outgoing user in App.lastUserBean before clearing currentUserBean, then
		// deletes the saved login data.
		App.lastUserBean = App.currentUserBean;
		App.currentUserBean = null;
		SpUtil.getInstance(this).deleteLoginData();
        // The LOGOUT_COMPLETE result goes to whichever activity started this one for a result;
        // finish only schedules the close, so the callers' startActivity still launches the login
        // screen.
        setResult(Const.LOGOUT_COMPLETE);
        finish();
	}
	
	/**
	 * Replaces the default back behaviour, which would only close this screen, with the same
	 * logout-and-login path as the button.
	 */
	@Override
	public void onBackPressed() {
		//退出登录
		Logout();
		
		Intent intent = new Intent(this, LoginActivityV2.class);
		intent.putExtra("loginLaiyuan", BindingPhoneBackActivity.class.getSimpleName());
		startActivity(intent);
	}

}
