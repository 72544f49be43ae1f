/*
 * Shows the current user's invite code with three actions: copy it to the clipboard and confirm
 * with a centered custom toast, open the com.tencent.mm app at its launcher activity when it is
 * installed, or close the page. initView fills in the code, and initListener wires all three views
 * to onClick, which dispatches by view id.
 */
package com.welnevan.hg.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.utils.LUtils;
import com.welnevan.hg.utils.ShareBonus;

/**
 * @Description 关注微信公众号页面
 */
public class FollowWechatActivity extends BaseActivity implements
		View.OnClickListener {
	// 标题
	private TextView titleTextView;
	// 复制邀请码
	private LinearLayout copyInviteLinearLayout;
	// 邀请码
	private TextView inviteCodeTextView;
	// 去微信
	private Button goWechatButton;
	// 取消
	private TextView cancelTextView;

	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_follow_wechat;
	}

	@Override
	protected void initUtils() {

	}

	@Override
	protected void initView() {
		// 标题
		titleTextView = (TextView) findViewById(R.id.text_user_public_title);
		titleTextView.setText(getResources().getString(
				R.string.follow_wechat_title));

		// 复制邀请码布局
		copyInviteLinearLayout = (LinearLayout) findViewById(R.id.ll_follow_wechat_copy_invite);
		// 邀请码
		inviteCodeTextView = (TextView) findViewById(R.id.txt_follow_wechat_invite_code);
		// App.currentUserBean must be set before this page opens; the same field is read again
		// when copying.
		inviteCodeTextView.setText(App.currentUserBean.invite_code);

		// 去微信
		goWechatButton = (Button) findViewById(R.id.btn_follow_wechat_go_wechat);
		// 关闭
		cancelTextView = (TextView) findViewById(R.id.txt_follow_wechat_cancel);

	}

	@Override
	protected void initListener() {
		// 复制邀请码
		copyInviteLinearLayout.setOnClickListener(this);
		// 去微信
		goWechatButton.setOnClickListener(this);

		// 取消
		cancelTextView.setOnClickListener(this);

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ll_follow_wechat_copy_invite:
			// 复制邀请码
			LUtils.copyText(this, App.currentUserBean.invite_code);
			customToast("复制邀请码成功");
			break;

		case R.id.btn_follow_wechat_go_wechat:
			// The explicit component with the MAIN action and LAUNCHER category opens that app as
			// if started from the home screen, and NEW_TASK starts it in its own task.
			if (ShareBonus.isAvilible(this, "com.tencent.mm")) {
				Intent intent = new Intent();
				ComponentName cmp = new ComponentName("com.tencent.mm",
						"com.tencent.mm.ui.LauncherUI");
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setComponent(cmp);
				startActivity(intent);
			} else {
				alertToast("您没有安装微信");
			}
			break;

		case R.id.txt_follow_wechat_cancel:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * @Description 自定义Toast
	 * @param toastString
	 *            提示文字
	 */
	private void customToast(String toastString) {
		// The toast is created with the text, then its view is swapped for the inflated layout, so
		// the text has to be set again on txt_toast to show.
		Toast toast = Toast.makeText(this, toastString, Toast.LENGTH_SHORT);
		View view = LayoutInflater.from(this).inflate(
				R.layout.follow_wechat_copy_invite_success, null);
		TextView textView = (TextView) view.findViewById(R.id.txt_toast);
		textView.setText(toastString);
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

}
