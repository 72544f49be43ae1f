/*
 * Confirmation screen that shows a title and a message from the "success_title" and
 * "success_content" Intent extras and closes when its button is tapped.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welnevan.hg.App;
import com.welnevan.hg.R;

public class SuccessActivity extends BaseActivity implements View.OnClickListener {
	private String title ;
	private  String content ;
	private TextView contentTextView;
	private Button goHomeButton;

	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_success;
	}

	@Override
	protected void initUtils() {
		Intent intent = getIntent();
		title = intent.getStringExtra("success_title") ;
		content = intent.getStringExtra("success_content") ;
	}

	@Override
	protected void initView() {
		setHead("修改成功",App.com_40454c);
		setHeadBack(R.drawable.img_back_arrow);
		contentTextView = (TextView) findViewById(R.id.txt_success_content);
		goHomeButton = (Button) findViewById(R.id.btn_success_go_home);
		// text_user_public_title is inherited from BaseActivity; after setHead it receives the
		// title extra.
		text_user_public_title.setText(title);
		contentTextView.setText(content);
		
	}

	@Override
	protected void initListener() {
		goHomeButton.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_success_go_home:
			finish();
			// Called right after finish so the screen closes without a transition animation.
			overridePendingTransition(0, 0);
			break;

		default:
			break;
		}

	}

}
