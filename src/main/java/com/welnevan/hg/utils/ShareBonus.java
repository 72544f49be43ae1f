/*
 * Shows a share dialog whose rows, supplied by ShareBonusListItemAdapter, map by position to a
 * share action for the current user's invite link. Clicking rows 0–2 or 4 first uses isAvilible to
 * check that the matching client package is installed, and only then calls fenhongShare.
 * fenhongShare initialises ShareSDK, fills ShareParams for the chosen platform from
 * App.currentUserBean and Constants.PDTITILE, and starts the share. Row 3 copies the invite URL to
 * the clipboard instead. ShareSDK callbacks post Messages to the handler field, which turns
 * failure and cancel into toasts using the Context given to the constructor.
 */
package com.welnevan.hg.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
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
import com.welnevan.hg.App;
import com.welnevan.hg.adapter.ShareBonusListItemAdapter;

import java.util.HashMap;
import java.util.List;

public class ShareBonus {

	private Context context;

	public ShareBonus(Context context) {
		this.context = context;
	}
	
	public void showDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		ShareBonusListItemAdapter adapter = new ShareBonusListItemAdapter(context);
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the clicked row position, so the case order must match the row order
				// produced by ShareBonusListItemAdapter; any other position does nothing.
				switch (which) {
				case 0://微信朋友
					if(isAvilible(context, WECHAT_PACKAGE)){
						fenhongShare(Wechat.NAME);
					}else {
						Toast.makeText(context, "您没有安装微信", Toast.LENGTH_SHORT).show();
					}
					break;
				case 1://微信朋友圈
					if(isAvilible(context, WECHAT_PACKAGE)){
						fenhongShare(WechatMoments.NAME);
					}else {
						Toast.makeText(context, "您没有安装微信", Toast.LENGTH_SHORT).show();
					}
					break;
				case 2://QQ好友
					if(isAvilible(context, QQ_PACKAGE)){
						fenhongShare(QQ.NAME);
					}else {
						Toast.makeText(context, "您没有安装QQ", Toast.LENGTH_SHORT).show();
					}
					break;
				case 3://拷贝链接
					// The older android.text.ClipboardManager puts the invite URL on the clipboard
					// as plain text; unlike the other rows, this one needs no installed-package
					// check.
					ClipboardManager copy = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); // 获取系统剪贴板  
					copy.setText(App.currentUserBean.invite_url);
					Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
					break;
				case 4://QQ空间
					if(isAvilible(context, QQ_PACKAGE)){
						fenhongShare(QZone.NAME);
					}else {
						Toast.makeText(context, "您没有安装QQ", Toast.LENGTH_SHORT).show();
					}
					break;

				default:
					break;
				}
			}
		};
		builder.setAdapter(adapter, listener);
		builder.create().show();
	}
	
	/**
	 * platform is one of the ShareSDK NAME constants. initSDK runs before getPlatform on every
	 * call. The listener callbacks only post Messages to handler: what 0 for an error (carrying
	 * action and throwable), 1 for completion and 2 for cancel.
	 */
	private void fenhongShare(String platform){
		ShareSDK.initSDK(context);
		Platform qzone;
		qzone = ShareSDK.getPlatform(context, platform);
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
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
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
		// Every branch shares as a web page. Wechat and WechatMoments receive the link through
		// setUrl, while QQ, SinaWeibo and QZone receive it through setTitleUrl. WechatMoments uses
		// the invite description as its title, and the others use Constants.PDTITILE. SinaWeibo
		// gets no image path. A name that matches no branch is shared with only the share type
		// set.
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		if (qzone.getName().equals(Wechat.NAME)) {
			sp.setTitle(Constants.PDTITILE);
			sp.setText(App.currentUserBean.invite_desc);
			sp.setImagePath(LUtils.getSharePath(context));
			sp.setUrl(App.currentUserBean.invite_url);
		} else if (qzone.getName().equals(WechatMoments.NAME)) {
			sp.setTitle(App.currentUserBean.invite_desc);
			sp.setText(App.currentUserBean.invite_desc);
			sp.setImagePath(LUtils.getSharePath(context));
			sp.setUrl(App.currentUserBean.invite_url);
		} else if (qzone.getName().equals(QQ.NAME)) {
			sp.setTitle(Constants.PDTITILE);
			sp.setText(App.currentUserBean.invite_desc);
			sp.setImagePath(LUtils.getSharePath(context));
			sp.setTitleUrl(App.currentUserBean.invite_url);
		} else if (qzone.getName().equals(SinaWeibo.NAME)) {
			sp.setTitle(Constants.PDTITILE);
			sp.setText(App.currentUserBean.invite_desc);
			sp.setTitleUrl(App.currentUserBean.invite_url);
		} else if (qzone.getName().equals(QZone.NAME)) {
			sp.setTitle(Constants.PDTITILE);
			sp.setText(App.currentUserBean.invite_desc);
			sp.setImagePath(LUtils.getSharePath(context));
			sp.setTitleUrl(App.currentUserBean.invite_url);
		}
		qzone.share(sp);
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs ShareBonus, so
	 * ShareSDK callbacks are turned into toasts on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A completed share (what 1) falls through to default, so success shows no toast.
			switch (msg.what) {
			case 0:
				Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(context, "取消分享", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * Compared exactly against installed package names by isAvilible.
	 */
	private static final String QQ_PACKAGE = "com.tencent.mobileqq";
	private static final String WECHAT_PACKAGE = "com.tencent.mm";
	/**
	 * 检查手机上是否安装了指定的软件
	 * 
	 * @param context
	 * @param packageName
	 *            ：应用包名
	 * @return
	 */
	public static boolean isAvilible(Context context, String packageName) {
		// getInstalledPackages(0) requests no extra flags. The loop returns true on the first
		// exact packageName match, and returns false when the list is null or contains no match.
		final PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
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
