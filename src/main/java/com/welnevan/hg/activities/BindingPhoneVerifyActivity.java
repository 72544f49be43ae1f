/*
 * Confirmation screen for a new phone number. It takes the number from the new_phone extra and,
 * when the verify row is tapped, forwards it to BindingNameActivity with the BINGING_PHONE_ENTER
 * marker, then closes itself.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnevan.hg.R;
import com.welnevan.hg.utils.Const;

/**
 * 验证新手机回响页
 */
public class BindingPhoneVerifyActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout verifyRelativeLayout ;
	
	private TextView titleTextView ;
	
	private String newPhoneString;
	
	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_binding_phone_verify;
	}

	@Override
	protected void initUtils() {
		// Held only to be passed on in onClick; it is null if the extra is absent.
		newPhoneString = getIntent().getStringExtra("new_phone");
	}

	@Override
	protected void initView() {
		titleTextView = (TextView) findViewById(R.id.text_user_public_title);
		titleTextView.setText(getResources().getString(R.string.binding_phone_title));
		verifyRelativeLayout = (RelativeLayout) findViewById(R.id.rl_binding_phone_verify);
	}

	@Override
	protected void initListener() {
		verifyRelativeLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.rl_binding_phone_verify:
			Intent intent = new Intent(BindingPhoneVerifyActivity.this, BindingNameActivity.class);
			intent.putExtra("phone_check", Const.BINGING_PHONE_ENTER);
			intent.putExtra("new_phone", newPhoneString);
			startActivity(intent);
			// Finishing removes this screen from the back stack, so going back skips it.
			finish();
			break ;
		}
	}

}
