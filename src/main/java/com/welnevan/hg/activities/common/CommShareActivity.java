/*
 * Presents a share sheet with five social targets plus a copy-link entry, all fed by the Intent
 * extras "title", "content", "url" and "img_url". initView plays entry animations and stretches
 * the panel to the screen width, and initListener wires every entry to onClick. A click checks
 * that the needed app is installed and hands the extras to a ShareSDK platform in fenhongShare.
 * Each click then starts outAnimation, whose end finishes the activity. Share results come back
 * through a PlatformActionListener that posts message codes to handler, which shows toasts.
 */
package com.welnevan.hg.activities.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.app.core.configuration.Constants;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.BaseActivity;
import com.welnevan.hg.utils.AppUtil;
import com.welnevan.hg.utils.LUtils;

import java.util.HashMap;

public class CommShareActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout ll_wechat;
	private LinearLayout ll_wechatmoments;
	private LinearLayout ll_sinaweibo;
	private LinearLayout ll_qq;
	private LinearLayout ll_qzone;
	private LinearLayout ll_copy;
	private RelativeLayout rl_share_all;
	private ImageView iv_wechat_icon;
	private ImageView iv_wechatmoments_icon;
	private ImageView iv_sinaweibo_icon;
	private ImageView iv_qq_icon;
	private ImageView iv_qzone_icon;
	private ImageView iv_copy_icon;
	private ImageView iv_close_icon;
	private TextView tv_wechat;
	private TextView tv_wechatmoments;
	private TextView tv_sinaweibo;
	private TextView tv_qq;
	private TextView tv_qzone;
	private TextView tv_copy;
	private TextView tv_share_title;

	private Bundle extras;
	/**
	 * Created on the main thread while the activity is constructed, so handleMessage runs there
	 * whatever thread posts to it. what 0 means failure, 1 success and 2 cancel.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:// 分享失败
					alertToast(CommShareActivity.this, "分享失败");
					break;
				case 1:// 成功
					alertToast(CommShareActivity.this, "分享成功");
					break;
				case 2:// 取消
					alertToast(CommShareActivity.this, "取消分享");
					break;
			}
		}
	};

	@Override
	protected int getContentViewResourceId() {
		return R.layout.common_share_prompt;
	}

	@Override
	protected void initUtils() {
	}

	@Override
	public void onClick(View v) {
		// WeChat and Moments both require package com.tencent.mm, and QQ and QZone require
		// com.tencent.mobileqq; Sina Weibo is shared without a check. A missing app shows a
		// message through commMessageShow instead.
		switch (v.getId()) {
			case R.id.ll_wechat:
				if (AppUtil.isAvilible(CommShareActivity.this, "com.tencent.mm")) {
					fenhongShare(Wechat.NAME);
				} else {
					commMessageShow(CommShareActivity.this, 0, "您没有安装微信");
				}
				break;
			case R.id.ll_wechatmoments:
				if (AppUtil.isAvilible(CommShareActivity.this, "com.tencent.mm")) {
					fenhongShare(WechatMoments.NAME);
				} else {
					commMessageShow(CommShareActivity.this, 0, "您没有安装微信");
				}
				break;
			case R.id.ll_sinaweibo:
				fenhongShare(SinaWeibo.NAME);
				break;
			case R.id.ll_qq:
				if (AppUtil.isAvilible(CommShareActivity.this, "com.tencent.mobileqq")) {
					fenhongShare(QQ.NAME);
				}else {
					commMessageShow(CommShareActivity.this, 0, "您没有安装QQ");
				}
				break;
			case R.id.ll_qzone:
				if (AppUtil.isAvilible(CommShareActivity.this, "com.tencent.mobileqq")) {
					fenhongShare(QZone.NAME);
				}else {
					commMessageShow(CommShareActivity.this, 0, "您没有安装QQ");
				}
				break;
			case R.id.ll_copy:
				// Copies the "url" extra to the clipboard; with no extras nothing is copied and no
				// toast is shown.
				extras = getIntent().getExtras();
				if (extras != null) {
					ClipboardManager copy = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					copy.setText(extras.getString("url"));
					Toast.makeText(CommShareActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
				}
				break;
		}
		// Runs after every branch, including the close icon and the not-installed messages, so the
		// sheet closes after any single click.
		outAnimation();//点击后执行关闭动画
	}

	/**
	 * Sets up the named platform, attaches the result listener, then builds web-page share
	 * parameters from the launch extras. If there are no extras the listener is attached but
	 * nothing is shared.
	 */
	private void fenhongShare(String platformName) {
		ShareSDK.initSDK(CommShareActivity.this);
		Platform platform = ShareSDK.getPlatform(CommShareActivity.this, platformName);
		platform.setPlatformActionListener(new PlatformActionListener() {
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				// The callbacks only post codes to handler so the toasts appear on the main
				// thread; onCancel posts nothing.
				handler.sendEmptyMessage(0);
			}

			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				handler.sendEmptyMessage(1);
			}

			public void onCancel(Platform arg0, int arg1) {
			}
		});
		extras = getIntent().getExtras();
		if (extras != null) {
			Platform.ShareParams sp = new Platform.ShareParams();
			String title = extras.getString("title");
			String img_url = extras.getString("img_url");
			String url = extras.getString("url");
			String content = extras.getString("content");
			sp.setTitle(title);
			sp.setText(content);
			sp.setUrl(url);
			// The same url serves as both the link and the title link.
			sp.setTitleUrl(url);
			// A remote image is used when img_url is non-empty; otherwise the local file path from
			// LUtils.getSharePath is used.
			if (!TextUtils.isEmpty(img_url)) {
				sp.setImageUrl(img_url);
			} else {//没有直接用本地存的图片
				sp.setImagePath(LUtils.getSharePath(CommShareActivity.this));
			}
			sp.setShareType(Platform.SHARE_WEBPAGE);
			if (platform.getName().equals(Wechat.NAME)) {

			} else if (platform.getName().equals(WechatMoments.NAME)) {
				sp.setTitle(title);//微信朋友圈
			} else if (platform.getName().equals(QQ.NAME)) {

			} else if (platform.getName().equals(SinaWeibo.NAME)) {

			} else if (platform.getName().equals(QZone.NAME)) {
				// For QZone only, a url containing either checked substring is replaced in both
				// link fields by Constants.PDURL; an empty url is left as it is.
				if (!TextUtils.isEmpty(url) && (url.contains("tmall") || url.contains("taobao"))) {
					sp.setUrl(Constants.PDURL);
					sp.setTitleUrl(Constants.PDURL);
				}
			}
			platform.share(sp);
		}
	}

	@Override
	protected void initView() {
		ll_wechat = finder.find(R.id.ll_wechat);
		ll_wechatmoments = finder.find(R.id.ll_wechatmoments);
		ll_sinaweibo = finder.find(R.id.ll_sinaweibo);
		ll_qq = finder.find(R.id.ll_qq);
		ll_qzone = finder.find(R.id.ll_qzone);
		ll_copy = finder.find(R.id.ll_copy);
		rl_share_all = finder.find(R.id.rl_share_all);
		iv_wechat_icon = finder.find(R.id.iv_wechat_icon);
		iv_wechatmoments_icon = finder.find(R.id.iv_wechatmoments_icon);
		iv_sinaweibo_icon = finder.find(R.id.iv_sinaweibo_icon);
		iv_qq_icon = finder.find(R.id.iv_qq_icon);
		iv_qzone_icon = finder.find(R.id.iv_qzone_icon);
		iv_copy_icon = finder.find(R.id.iv_copy_icon);
		iv_close_icon = finder.find(R.id.iv_close_icon);
		tv_share_title = finder.find(R.id.tv_share_title);
		tv_wechat = finder.find(R.id.tv_wechat);
		tv_wechatmoments = finder.find(R.id.tv_wechatmoments);
		tv_sinaweibo = finder.find(R.id.tv_sinaweibo);
		tv_qq = finder.find(R.id.tv_qq);
		tv_qzone = finder.find(R.id.tv_qzone);
		tv_copy = finder.find(R.id.tv_copy);
		//进入动画
		Animation anim = AnimationUtils.loadAnimation(CommShareActivity.this, R.drawable.image_scale_in);
		// The same Animation object drives the close icon and all six icons, so they scale in
		// together, while the alpha animation fades in the labels and title.
		iv_close_icon.startAnimation(anim);//关闭按钮
		Animation anim_alpha = AnimationUtils.loadAnimation(CommShareActivity.this, R.drawable.image_alpha_in);
		startAnim(anim, anim_alpha);//图标,文字.
		// The panel width is set to the display width so the sheet spans the whole screen.
		WindowManager wm = CommShareActivity.this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams layoutParams = rl_share_all.getLayoutParams();
		layoutParams.width = width;
		rl_share_all.setLayoutParams(layoutParams);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts the exit animation and returns false without calling super, leaving the
		// close to the animation's end listener; other keys get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			outAnimation();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void initListener() {
		// Every entry and the close icon share onClick; the close icon matches no case in the
		// switch and only triggers outAnimation.
		ll_wechat.setOnClickListener(this);
		ll_wechatmoments.setOnClickListener(this);
		ll_sinaweibo.setOnClickListener(this);
		ll_qq.setOnClickListener(this);
		ll_qzone.setOnClickListener(this);
		ll_copy.setOnClickListener(this);
		iv_close_icon.setOnClickListener(this);
	}

	/**
	 * Labels get the fade and icons the scale; callers pass either the entry pair or the exit
	 * pair.
	 */
	private void startAnim(Animation anim, Animation anim_alpha) {
		text_anim(anim_alpha);
		image_anim(anim);
	}

	private void text_anim(Animation anim_alpha) {
		tv_wechat.startAnimation(anim_alpha);
		tv_wechatmoments.startAnimation(anim_alpha);
		tv_sinaweibo.startAnimation(anim_alpha);
		tv_qq.startAnimation(anim_alpha);
		tv_qzone.startAnimation(anim_alpha);
		tv_copy.startAnimation(anim_alpha);
		tv_share_title.startAnimation(anim_alpha);
	}

	//图标
	private void image_anim(Animation anim) {
		iv_wechat_icon.startAnimation(anim);
		iv_wechatmoments_icon.startAnimation(anim);
		iv_sinaweibo_icon.startAnimation(anim);
		iv_qq_icon.startAnimation(anim);
		iv_qzone_icon.startAnimation(anim);
		iv_copy_icon.startAnimation(anim);
	}

	/**
	 * Builds the exit pair fresh on each call. setFillAfter keeps the views in their final state
	 * until finish instead of snapping back. Only the scale animation has the listener, so the
	 * activity finishes when the icons finish scaling out, with no window transition, while the
	 * close icon rotates.
	 */
	private void outAnimation() {
		Animation anim_out = AnimationUtils.loadAnimation(CommShareActivity.this, R.drawable.image_scale_out);
		Animation anim_alpha = AnimationUtils.loadAnimation(CommShareActivity.this, R.drawable.image_alpha_out);
		anim_out.setFillAfter(true);
		anim_alpha.setFillAfter(true);
		anim_out.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				CommShareActivity.this.finish();
				CommShareActivity.this.overridePendingTransition(0, 0);
			}
		});
		Animation anima_rotate = AnimationUtils.loadAnimation(CommShareActivity.this, R.drawable.image_rotate_form_left);
		iv_close_icon.startAnimation(anima_rotate);
		startAnim(anim_out, anim_alpha);
	}

}
