/*
 * Shows an earnings help page in a WebView with a share button that lets a signed-in user share an
 * invite link. initView configures and loads the page and opens the progress dialog, which the
 * nested client closes when a page finishes. A click on the share button either opens the share
 * panel or, when no user is signed in, starts the login screen for a result. The share content
 * depends on which platform the user picks, and both variants embed the current user's invite
 * code.
 */
package com.welnevan.hg.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.PlatformListFakeActivity;

import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.LoginActivityV2;

import java.util.List;

public class EarnFragment extends BaseFragment implements View.OnClickListener {
	private WebView webView;
	private Button share_Button;
	private ImageView backoff;
	private ImageView backward;
	private ImageView forward;
	private ImageView refresh;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getContentViewResourceId() {
		return R.layout.activity_earn;
	}

	@Override
	protected void initUtils() {
	}

	@Override
	protected void initView(View view) {
		webView = (WebView) view.findViewById(R.id.earn_detail_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		webView.loadUrl("http://shoptest.mall.example/wap_help/share_bonus.html");
		webView.setWebViewClient(new webViewClient());
		WebSettings setting = this.webView.getSettings();
		// Wide viewport plus overview mode fit the page to the screen width, and LOAD_NO_CACHE
		// fetches the page fresh on every load.
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		setting.setSupportZoom(true); // 支持缩放
		setting.setBuiltInZoomControls(true); // 设置显示缩放按钮
		share_Button = (Button) view.findViewById(R.id.share_button);
		share_Button.setVisibility(View.VISIBLE);

		// Cancelable so the user can dismiss the wait if the page never finishes; otherwise only
		// onPageFinished closes it.
		customProgressDialog.setCancelable(true);
		customProgressDialog.show("加载中，请等待...");

	}

	@Override
	protected void initListener() {
		share_Button.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.share_button:
			// showShare reads App.currentUserBean.invite_code when a platform is picked, so it
			// must run only while a user is signed in.
			if (App.currentUserBean != null) {
				showShare();
			} else {
				Intent intent = new Intent(getActivity(), LoginActivityV2.class);
				startActivityForResult(intent, 10002);
			}

			break;

		}

	}

	private void showShare() {
		ShareSDK.initSDK(getActivity());
		OnekeyShare oks = new OnekeyShare();
		// 微信分别设置标题、文本和链接，其他平台把链接拼进文本
		oks.setOnShareButtonClickListener(new PlatformListFakeActivity.OnShareButtonClickListener() {

			@Override
			public void onClick(View v, List<Object> checkPlatforms) {
				// Only the first checked platform decides the content written into oks; an invite
				// code of ab12 gives a link ending in invitecode=ab12.
				Platform platform = (Platform) checkPlatforms.get(0);
				if (platform.getName().equals("Wechat")) {

					oks.setTitle("我都参与10亿网购分红了，快来抢惠选红利！");
					oks.setText("注册即送积分，邀请好友即分红，积分抽大奖好礼赢不停……");
					oks.setUrl("http://shoptest.mall.example/modules/wap/index.php" + String
							.format("?act=index&op=register&invitecode=%s", App.currentUserBean.invite_code));
				} else {
					oks.setText("我都参与10亿网购分红了，快来抢惠选红利！注册即送积分，邀请好友即分红，积分抽大奖好礼赢不停……"
							+ "http://shoptest.mall.example/modules/wap/index.php" + String.format("?act=index&op=register&invitecode=%s", App.currentUserBean.invite_code));

				}

			}
		});
		oks.show(getActivity());
	}

	class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 重写此方法表明点击网页里面的链接还是在当前的webView里跳转，不跳到浏览器那边
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Runs after each finished page, including links followed inside the view, so dismiss
			// is called each time.
			customProgressDialog.dismiss();

		}
	}
}
