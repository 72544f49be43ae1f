/*
 * Shows a small prompt window whose layout and buttons depend on the Integer extra "type", with
 * the message taken from the String extra "content". initView builds the chosen variant. Confirm
 * buttons that need special handling get their view ID replaced by the type number, so the shared
 * commClick listener can switch on that ID; other clicks go through onClick and only close. Types
 * 3 to 5 hide the buttons and close themselves through MyCountTimer after Constants.COUNT_TIME
 * milliseconds. Most closes call overridePendingTransition(0, 0) right after finish, so the window
 * disappears without animation.
 */
package com.welnevan.hg.activities.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.core.configuration.Constants;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.AddressModifyAcitvity;
import com.welnevan.hg.activities.BaseActivity;
import com.welnevan.hg.activities.LoginActivityV2;
import com.welnevan.hg.utils.SpUtil;

import pl.droidsonroids.gif.GifImageView;

public class CommDialogActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds the instance most recently set up in initView; onDestroy resets it to null.
	 */
	public static CommDialogActivity commDialogActivity;

	private TextView tv_prompt_desc;
	private TextView tv_confirm_dialog;
	private TextView tv_cancel_dialog;
	private LinearLayout ll_center_all;
	private LinearLayout ll_img_txt;
	private ImageView iv_prompt_logo;
	private GifImageView gif_loading;
	private LinearLayout ll_all;
	private LinearLayout ll_bt;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While isBack is true every key is reported unhandled. Otherwise the first back press
		// (repeat count 0) closes the dialog and consumes the event, and other keys get default
		// handling.
		if (isBack) {
			return false;
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				this.finish();
				CommDialogActivity.this.overridePendingTransition(0, 0);
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	protected void onDestroy() {
		commDialogActivity = null;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Clicks on the two content panels are swallowed, so tapping inside the dialog does not
		// close it. Every other view wired to this listener, such as the background ll_all or a
		// plain confirm button, closes the dialog.
		switch (v.getId()) {
		case R.id.ll_img_txt:
			break;
		case R.id.ll_center_all:
			break;
		default:
			this.finish();
			CommDialogActivity.this.overridePendingTransition(0, 0);
			break;
		}

	}

	/**
	 * Dispatches on the view ID, which initView overwrote with the dialog type on the confirm
	 * button; the cancel button keeps R.id.tv_cancel_dialog. Branches that fill intent leave
	 * starting it and finishing to the check at the end, and the other branches finish by
	 * themselves.
	 */
	private View.OnClickListener commClick = new View.OnClickListener() {

		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			case 1:
				intent = new Intent(CommDialogActivity.this, LoginActivityV2.class);
				// Persists App.currentUserBean through SpUtil before the login screen opens.
				SpUtil.getInstance(CommDialogActivity.this).saveLoginData(App.currentUserBean);
				break;
			case 2:
				// The tag holds the third "&&" field of the update content; without it the confirm
				// button only closes the dialog.
				if (v.getTag() != null && v.getTag() instanceof String) {
					String url = (String) v.getTag();
					Intent intent_url = new Intent(Intent.ACTION_VIEW);
					intent_url.setData(Uri.parse(url));
					CommDialogActivity.this.startActivity(intent_url);
				}
				CommDialogActivity.this.finish();
				CommDialogActivity.this.overridePendingTransition(0, 0);
				break;
			case 6:
				// Deletion is confirmed by leaving "del" in the static field
				// AddressModifyAcitvity.isDel, not through a result code.
				AddressModifyAcitvity.isDel = "del";
				CommDialogActivity.this.finish();
				CommDialogActivity.this.overridePendingTransition(0, 0);
				break;
			case 7:
				// ACTION_DIAL only opens the dialer with the number filled in; the user places the
				// call.
				intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				break;
			case 8:
				// Result code 8 is set before finish so a caller that used startActivityForResult
				// receives it; closing by cancel or background sets no result.
				setResult(8);
				CommDialogActivity.this.finish();
				CommDialogActivity.this.overridePendingTransition(0, 0);
				break;
			case R.id.tv_cancel_dialog:
				CommDialogActivity.this.finish();
				CommDialogActivity.this.overridePendingTransition(0, 0);
				return;
			default:
				break;
			}
			// Only cases 1 and 7 reach here with an intent. The new screen starts and the dialog
			// finishes, without the zero-length transition used elsewhere.
			if (intent != null) {
				CommDialogActivity.this.startActivity(intent);
				CommDialogActivity.this.finish();
			}
		}
	};

	protected boolean isOnTouch;
	private boolean isBack;

	@Override
	protected int getContentViewResourceId() {
		return R.layout.common_dialog_prompt;
	}

	@Override
	protected void initUtils() {
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initView() {
		// Each launch resets back handling and publishes this instance before building the chosen
		// variant.
		isBack = false;
		commDialogActivity = this;
		tv_prompt_desc = finder.find(R.id.tv_prompt_desc);
		tv_confirm_dialog = finder.find(R.id.tv_confirm_dialog);
		tv_cancel_dialog = finder.find(R.id.tv_cancel_dialog);
		ll_center_all = finder.find(R.id.ll_center_all);
		ll_img_txt = finder.find(R.id.ll_img_txt);
		ll_img_txt.setVisibility(View.GONE);
		ll_all = finder.find(R.id.ll_all);
		ll_bt = finder.find(R.id.ll_bt);
		Bundle extras = getIntent().getExtras();
		// Without extras or a "type" entry, the layout stays as inflated and no listeners are set
		// here.
		if (extras != null) {
			Integer type = (Integer) extras.get("type");
			if (type != null) {
				String content = (String) extras.get("content");
				switch (type) {
				case 0:// 没有取消按钮
					tv_prompt_desc.setText(content);
					tv_cancel_dialog.setVisibility(View.GONE);
					// ll_center_all gets a listener so taps on the text are consumed by it and
					// ignored in onClick, instead of reaching ll_all and closing.
					ll_center_all.setOnClickListener(this);
					tv_confirm_dialog.setOnClickListener(this);
					ll_all.setOnClickListener(this);
					break;
				case 1:// 没有取消按钮，并去到登陆界面
					tv_prompt_desc.setText(content);
					tv_cancel_dialog.setVisibility(View.GONE);
					tv_confirm_dialog.setText("去登录");
					// The ID becomes 1 so commClick takes its login branch.
					tv_confirm_dialog.setId(type);
					tv_confirm_dialog.setOnClickListener(commClick);
					break;
				case 2:// 更新:内容&&...&&url
					if (!TextUtils.isEmpty(content) && content.contains("&&")) {
						String[] split = content.split("&&");
						if (split != null) {
							if (split.length >= 1)
								tv_prompt_desc.setText(split[0]);
							if (split.length >= 3)
								tv_confirm_dialog.setTag(split[2]);
						}
					}
					tv_confirm_dialog.setText("更新");
					tv_confirm_dialog.setId(type);
					tv_confirm_dialog.setOnClickListener(commClick);
					tv_cancel_dialog.setOnClickListener(commClick);
					break;
				case 3:// 没有按钮,自动消失
					noButton(content);
					break;
				case 4:// 没有按钮,自动消失,带图标
					show_image_txt(extras, content, type);
					break;
				case 5:// 同上,带gif动图
					show_image_txt(extras, content, type);
					break;
				case 6:// 删除地址
					tv_prompt_desc.setText(content);
					tv_confirm_dialog.setId(type);
					tv_confirm_dialog.setOnClickListener(commClick);
					tv_cancel_dialog.setOnClickListener(commClick);
					ll_all.setOnClickListener(this);
					break;
				case 7:// 呼叫服务
					tv_prompt_desc.setText("400-000-0000");
					// The fixed number goes on the first line and content on the second line,
					// tv_prompt_desc2, which is made visible.
					TextView tv_prompt_desc2 = finder.find(R.id.tv_prompt_desc2);
					tv_prompt_desc2.setVisibility(View.VISIBLE);
					tv_prompt_desc2.setText(content);
					tv_confirm_dialog.setText("呼叫");
					tv_confirm_dialog.setId(type);
					tv_confirm_dialog.setOnClickListener(commClick);
					tv_cancel_dialog.setOnClickListener(commClick);
					break;
				case 8:// 确认后返回结果 8
					tv_prompt_desc.setText(content);
					tv_confirm_dialog.setId(type);
					// Background taps close without a result, taps on the text are swallowed, and
					// the confirm button returns 8.
					ll_all.setOnClickListener(this);
					ll_center_all.setOnClickListener(this);
					tv_confirm_dialog.setOnClickListener(commClick);
					tv_cancel_dialog.setOnClickListener(commClick);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Hides the whole button row, so only a background tap, the back key or the timer can close
	 * the dialog.
	 */
	private void noButton(String content) {
		tv_prompt_desc.setText(content);
		ll_bt.setVisibility(View.GONE);
		ll_all.setOnClickListener(this);
		// The 1000 ms interval only matters to onTick, which is empty; the dialog closes once,
		// after Constants.COUNT_TIME ms.
		new MyCountTimer(CommDialogActivity.this, Constants.COUNT_TIME, 1000).start();
	}

	/**
	 * Swaps the text panel for the icon panel. content_color and prompt_logo are resource IDs: a
	 * colour resolved through getResources and a drawable. A supplied logo also switches the panel
	 * background. Type 4 shows the static icon and type 5 the animated GIF. No click listener is
	 * set here.
	 */
	private void show_image_txt(Bundle extras, String content, int type) {
		ll_center_all.setVisibility(View.GONE);
		ll_img_txt.setVisibility(View.VISIBLE);
		iv_prompt_logo = finder.find(R.id.iv_prompt_logo);
		gif_loading = finder.find(R.id.gif_loading);
		TextView tv_prompt_msg = finder.find(R.id.tv_prompt_msg);
		if (!TextUtils.isEmpty(content)) {
			tv_prompt_msg.setText(content);
		}
		Integer conetent_color = (Integer) extras.get("content_color");
		if (conetent_color != null) {
			tv_prompt_msg.setTextColor(getResources().getColor(conetent_color));
		}
		Integer prompt_logo = (Integer) extras.get("prompt_logo");
		if (prompt_logo != null) {
			iv_prompt_logo.setImageResource(prompt_logo);
			ll_img_txt.setBackgroundResource(R.drawable.common_round_button2);
		}
		if (type == 4) {
			iv_prompt_logo.setVisibility(View.VISIBLE);
			gif_loading.setVisibility(View.GONE);
		} else if (type == 5) {
			iv_prompt_logo.setVisibility(View.GONE);
			gif_loading.setVisibility(View.VISIBLE);
		}
		new MyCountTimer(CommDialogActivity.this, Constants.COUNT_TIME, 1000).start();

	}

	/**
	 * Countdown that finishes the given activity when time runs out; onTick does nothing.
	 */
	class MyCountTimer extends CountDownTimer {
		private Activity activity;

		public MyCountTimer(Activity activity, long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			this.activity = activity;
		}

		@Override
		public void onFinish() {
			if (activity != null) {
				activity.finish();
				CommDialogActivity.this.overridePendingTransition(0, 0);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

}
