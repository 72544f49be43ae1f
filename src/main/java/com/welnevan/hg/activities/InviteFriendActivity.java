/*
 * Shows the current user's invite code and opens a ShareBonus share dialog when the button is
 * tapped.
 */
package com.welnevan.hg.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.utils.ShareBonus;

public class InviteFriendActivity extends BaseActivity {

	private Button login_button;
	private TextView inviteCodeTextView;
	private ShareBonus shareBonus;

	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_invitefriends;
	}

	@Override
	protected void initUtils() {
	}

	@Override
	protected void initView() {
		inviteCodeTextView = (TextView) findViewById(R.id.invite_code_textView);
		// Reads the code from the global App.currentUserBean, so that bean must already be set
		// before this screen is shown.
		inviteCodeTextView.setText(App.currentUserBean.invite_code);
		login_button = (Button) findViewById(R.id.login_button);
	}

	@Override
	protected void initListener() {
		login_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The ShareBonus is built on the first tap and reused afterwards, so repeated taps
				// show the dialog from the same helper instance.
				if(shareBonus == null){
					shareBonus = new ShareBonus(InviteFriendActivity.this);
				}
				shareBonus.showDialog();
			}
		});
	}

}
