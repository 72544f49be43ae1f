/*
 * Entry screen of the phone-binding flow. It shows the user's current mobile, passed through
 * LUtils.TelAsteriskFormat, and a tap on the verify row opens BindingPhoneActivity and finishes
 * this screen.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.utils.LUtils;

/**
 * 原手机号验证页
 */
public class NewBindingPhoneActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout bindingTelRelativeLayout ;
	
	private TextView titleTextView,bindingTelTextView ;
	
	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_new_binding_phone;
	}

	@Override
	protected void initUtils() {
		
	}

	@Override
	protected void initView() {
		titleTextView = (TextView) findViewById(R.id.text_user_public_title);
		titleTextView.setText("绑定手机");
		bindingTelTextView = (TextView) findViewById(R.id.text_newbindingphone_tel);
		// Reads App.currentUserBean.mobile while the view is built, so currentUserBean must
		// already be set.
		bindingTelTextView.setText(LUtils.TelAsteriskFormat(App.currentUserBean.mobile));
		bindingTelRelativeLayout = (RelativeLayout) findViewById(R.id.rl_newbindingphone_verify);
	}

	@Override
	protected void initListener() {
		bindingTelRelativeLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_newbindingphone_verify:
			Intent intent = new Intent(NewBindingPhoneActivity.this, BindingPhoneActivity.class);
			startActivity(intent);
			// Finishing here means going back from the next screen does not return to this one.
			finish();
			
			break;
		}
	}
}
