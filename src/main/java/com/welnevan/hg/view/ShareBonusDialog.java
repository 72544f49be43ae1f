/*
 * Shows a cancelable dialog with four share rows for Weibo, QQ, WeChat chat and WeChat Moments,
 * and shares an invitation through ShareSDK. A tap first checks that the matching app package is
 * installed, and shows a toast naming the missing app if it is not. The share result reaches a
 * ShareSDK listener, which posts codes 0, 1 or 2 to the Handler field, which then shows a failure,
 * success or cancel toast. The invite link is built from App.currentUserBean, so that user must be
 * set before a row is tapped.
 */
package com.welnevan.hg.view;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.welnevan.hg.App;
import com.welnevan.hg.R;

import java.util.HashMap;
import java.util.List;

public class ShareBonusDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private LayoutInflater inflater;

	private LinearLayout sinaLinearLayout;
	private LinearLayout qqLinearLayout;
	private LinearLayout wechatLinearLayout;
	private LinearLayout wechatFriendLinearLayout;

	private View baseView;
	private PlatformActionListener platformActionListener;

	public ShareBonusDialog(Context context) {
		// The theme comes from the app's resources, and the dialog closes on back press or on a
		// tap outside it.
		super(context, R.style.Theme_loading_dialog);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		this.context = context;
		inflater = LayoutInflater.from(context);
		initView();
	}

	private void initView() {
		// The layout is inflated with no parent and then set as the content. If a row id is
		// missing from this layout, findViewById returns null and the setOnClickListener calls
		// below throw.
		baseView = inflater.inflate(R.layout.earn_fenhong_dialog, null);
		sinaLinearLayout = (LinearLayout) baseView.findViewById(R.id.sina_linearlayout);
		qqLinearLayout = (LinearLayout) baseView.findViewById(R.id.qq_linearlayout);
		wechatLinearLayout = (LinearLayout) baseView.findViewById(R.id.wechat_linearlayout);
		wechatFriendLinearLayout = (LinearLayout) baseView.findViewById(R.id.wechatfriend_linearlayout);

		sinaLinearLayout.setOnClickListener(this);
		qqLinearLayout.setOnClickListener(this);
		wechatLinearLayout.setOnClickListener(this);
		wechatFriendLinearLayout.setOnClickListener(this);
		setContentView(baseView);
	}

	@Override
	public void onClick(View v) {
		// Both WeChat rows check the same package, "com.tencent.mm". A click on any other view id
		// does nothing.
		switch (v.getId()) {
		case R.id.sina_linearlayout:
			if (isAvilible("com.sina.weibo")) {
				fenhongShare(SinaWeibo.NAME);
			} else {
				Toast.makeText(context, "您没有安装新浪微博", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.qq_linearlayout:
			if (isAvilible("com.tencent.mobileqq")) {
				fenhongShare(QQ.NAME);
			} else {
				Toast.makeText(context, "您没有安装QQ", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.wechat_linearlayout:
			if (isAvilible("com.tencent.mm")) {
				fenhongShare(Wechat.NAME);
			} else {
				Toast.makeText(context, "您没有安装微信", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.wechatfriend_linearlayout:
			if (isAvilible("com.tencent.mm")) {
				fenhongShare(WechatMoments.NAME);
			} else {
				Toast.makeText(context, "您没有安装微信", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	/**
	 * The Handler binds to the looper of the thread that builds the dialog, so listener callbacks
	 * are turned into toasts on that thread. Codes other than 0 to 2 are ignored, and the action
	 * and throwable sent with an error are not read.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			case 0: {
				Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
				break;
			}
			case 1:{
				Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
				break;
			}
			case 2: {
				Toast.makeText(context, "取消分享", Toast.LENGTH_SHORT).show();
				break;
			}
			}
		};
	};

	private void fenhongShare(String name) {
		// The SDK is initialised on every share, before the platform is looked up by its name.
		ShareSDK.initSDK(context);
		Platform qzone = ShareSDK.getPlatform(context, name);
		qzone.setPlatformActionListener(new PlatformActionListener() {
			
			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.arg1 = action;
				msg.obj = throwable;
				handler.sendMessage(msg);
			}
			
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
				Message msg = handler.obtainMessage();
				msg.what = 1;
				handler.sendMessage(msg);
			}
			
			@Override
			public void onCancel(Platform platform, int action) {
				Message msg = handler.obtainMessage();
				msg.what = 2;
				handler.sendMessage(msg);
			}
		});

		Platform.ShareParams sp = new Platform.ShareParams();
		// 1: plain text share, 4: web page share
		sp.setShareType(1);
		// Only the platform named "Wechat" gets share type 4 with a title, icon and link. Every
		// other platform, Moments included, gets a single text with the link appended.
		if (qzone.getName().equals("Wechat")) {
			sp.setShareType(4);
			sp.setTitle("我都参与10亿网购分红了，快来抢汇购红利！");
			sp.setText("注册即送积分，邀请好友即分红，积分抽大奖好礼赢不停……");
			sp.setImageUrl("http://shoptest.shop.example/wap_help/images/icon_hg.png");
			// The %s takes the user's invite code, so code "ab12" yields
			// "?act=index&op=register&invitecode=ab12". A null code becomes the text "null", while
			// a null currentUserBean throws.
			sp.setUrl("http://shoptest.shop.example/modules/wap/index.php" + String.format("?act=index&op=register&invitecode=%s", App.currentUserBean.invite_code));
		} else {
			sp.setText("我都参与10亿网购分红了，快来抢汇购红利！注册即送积分，邀请好友即分红，积分抽大奖好礼赢不停……http://shoptest.shop.example/modules/wap/index.php" + String.format("?act=index&op=register&invitecode=%s", App.currentUserBean.invite_code));
		}
		qzone.share(sp);
	}

	/**
	 * Scans every installed package with flags 0 and compares names exactly. It returns false if
	 * the list is null or nothing matches.
	 */
	private boolean isAvilible(String packageName) {
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		if (packageInfos != null) {
			for (int i = 0; i < packageInfos.size(); i++) {
				String packName = packageInfos.get(i).packageName;
				if (packName.equals(packageName)) {
					return true;
				}
			}
		}
		return false;
	}

}
