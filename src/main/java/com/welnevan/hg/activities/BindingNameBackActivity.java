/*
 * Confirmation screen opened after BindingNameActivity successfully changes the bound phone. It
 * shows the current user's masked real name and ID number. Its single button returns to
 * MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.utils.LUtils;

/**
 * <p>验证身份重设手机<p>
 */
public class BindingNameBackActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * UI
	 */
	private Button backButton;//返回首页
	private TextView bindingMessageTextView;//绑定信息
	private TextView phoneTextView;//手机号码
	private TextView titleTextView;//标题

	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_binding_name_back;
	}

	@Override
	protected void initUtils() {	}

	@Override
	protected void initView() {
		titleTextView = (TextView)findViewById(R.id.text_user_public_title);
		bindingMessageTextView = (TextView)findViewById(R.id.text_binding_name_message);
		phoneTextView = (TextView)findViewById(R.id.text_binding_phone_message);
		backButton = (Button)findViewById(R.id.button_bindingname_back);

		initData();
	}
	private void initData(){
		titleTextView.setText(getResources().getString(R.string.binding_name_title));
		// Both values come from the global current-user bean and are masked by LUtils before being
		// placed into the message string.
		bindingMessageTextView.setText(getResources().getString(R.string.binding_name_message,
				LUtils.NameAsteriskFormat(App.currentUserBean.member_truename),
				LUtils.idNumAsteriskFormat(App.currentUserBean.navi_rz_card_num)));
	}

	@Override
	protected void initListener() {
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_bindingname_back:
				Intent intent = new Intent(this, MainActivity.class);
				// If a MainActivity already exists in the task, CLEAR_TOP finishes every activity
				// above it, this one included. This screen does not call finish itself.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			default:
				break;
		}
	}


}
