/*
 * Shows a web page whose URL comes from the launching intent, copying the page title into the
 * header and driving a progress bar and loading/error overlays from WebView callbacks. initUtils
 * reads the URL, initView sets up the WebView and calls loaderUrl, and initListener installs the
 * WebViewClient that keeps link navigation inside this view. The isError flag is shared: loaderUrl
 * clears it, onReceivedError sets it, and onPageFinished reads it to choose between the
 * network-failure layout and a title-based not-found check. Pages on the start URL's host can call
 * openHome, openTemai and openGuide through the "welnevan" JavaScript object.
 */
package com.welnevan.hg.activities.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.app.core.configuration.Constants;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.BaseActivity;
import com.welnevan.hg.activities.DetailWebViewActivity;
import com.welnevan.hg.activities.product.ProductDetailActivity;
import com.welnevan.hg.bean.WebDetailBean;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 描述：通用的Webview显示界面的Activity
 */
public class CommWebViewActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Start URL from the intent, also used as the reference host that decides whether later pages
	 * keep the JavaScript bridge.
	 */
	private String Web_URL;

	private WebView wv_comm_webview;
	private ProgressBar pb_comm_webview_progress;

	@Override
	protected int getContentViewResourceId() {
		return R.layout.comm_webview;
	}

	@Override
	protected void initUtils() {
		Intent intent = getIntent();
		Web_URL = intent.getStringExtra(Constants.COMM_WEBVIEW);

	}

	@Override
	protected void initView() {
		setHead("正在加载...", App.com_40454c);
		setHeadBack(R.drawable.img_back_arrow);
		// 添加Error
		initViewError(this);
		// 2.加载页面
		wv_comm_webview = (WebView) findViewById(R.id.wv_comm_webview);
		// 显示加载进度条
		pb_comm_webview_progress = (ProgressBar) finder
				.find(R.id.pb_comm_webview_progress);
		// 2.1 设置可以支持JavaScript脚本
		wv_comm_webview.getSettings().setJavaScriptEnabled(true);
		// Exposes AndroidJavaScriptInterface to page scripts as window.welnevan;
		// shouldOverrideUrlLoading later re-adds or removes it on each navigation.
		wv_comm_webview.addJavascriptInterface(
				new AndroidJavaScriptInterface(this), "welnevan");

		wv_comm_webview.setWebChromeClient(new WebChromeClient() {// 主要辅助WebView处理Javascript的对话框、网站图标、网站标题以及网页加载进度等
			// 3.获取网页加载进度
			@Override
			public void onReceivedTitle(WebView view, String title) {// 获取web页面的title
				text_user_public_title.setText(title);
				super.onReceivedTitle(view, title);
			}

			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);

				// At 100 both the overlay and the bar are hidden; any lower value shows the bar
				// again, because an earlier finished load may have hidden it.
				if (newProgress == 100) {
					loading_frameLayout.setVisibility(View.GONE);// 加载完网页进度条消失
					pb_comm_webview_progress.setVisibility(View.GONE);
				} else {
					loading_frameLayout.setVisibility(View.VISIBLE);// 开始加载网页时显示进度条
					if (pb_comm_webview_progress.getVisibility() == View.GONE) {// 防止被关闭
						pb_comm_webview_progress.setVisibility(View.VISIBLE);
					}
					pb_comm_webview_progress.setProgress(newProgress);// 设置进度值
				}

			}
		});
		// 不使用缓存
		wv_comm_webview.getSettings().setCacheMode(
				WebSettings.LOAD_NO_CACHE);// 始终从网络加载数据
		// Called after the chrome client is set, so the first load already reports its title and
		// progress.
		loaderUrl();
	}

	private void loaderUrl() {
		// 1.打开页面
		isError = false;
		// With no URL nothing is loaded and no callback fires, so the header shows the
		// invalid-address text instead of a page title.
		if (!TextUtils.isEmpty(Web_URL)) {// 存在加载
			wv_comm_webview.loadUrl(Web_URL);
		} else {// 不存在加载
			text_user_public_title.setText("地址无效为空");

		}
	}

	/**
	 * 初始化监听事件
	 */
	@Override
	protected void initListener() {
		btn_refresh.setOnClickListener(this);
		iv_comm_back.setOnClickListener(this);
		error_framLayout.setOnClickListener(this);
		wv_comm_webview.setWebViewClient(new WebViewClient() {
			// 限制页面中的连接在当前的webView中跳转
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Example: a start URL on a.com keeps the bridge for a link to a.com/x but removes
				// it before loading b.com; hosts are compared case-insensitively, and a start URL
				// without a host removes the bridge on every navigation.
				String host = Uri.parse(Web_URL).getHost();
				if (host != null && host.equalsIgnoreCase(Uri.parse(url).getHost())) {
					view.addJavascriptInterface(new AndroidJavaScriptInterface(CommWebViewActivity.this), "welnevan");
				} else {
					view.removeJavascriptInterface("welnevan");
				}
				view.loadUrl(url);// 在当前的webview中跳转到新的url

				// Returning true tells WebView the app handled the URL, so the loadUrl above is
				// the only load.
				return true;
			}

			// 页面加载完成的方法
			@Override
			public void onPageFinished(WebView view, String url) {// 页面加载完成
				super.onPageFinished(view, url);
				goneAllView();// 去除全部状态布局
				// isError was set by onReceivedError during this load and stays set until
				// loaderUrl clears it on retry.
				if (isError) {
					// 显示网络加载失败布局
					wv_comm_webview.setVisibility(View.GONE);
					showNoNetWorkView();
				} else {
					setNotFound();
				}
			}

			/** 模拟404返回值处理 */
			private void setNotFound() {
				// Uses the title delivered by onReceivedTitle; for example, "404 Not Found"
				// contains both substrings and shows the error view, while "404" alone does not.
				String title = text_user_public_title.getText().toString()
						.trim();
				if (!TextUtils.isEmpty(title)
						&& ((title.contains("404") && title.contains("Not")) || title
								.contains("找不到网页"))) {
					wv_comm_webview.setVisibility(View.GONE);
					showWebErrorView("不好意思！我把这个页面弄丢了，稍后再试");
				} else {
					wv_comm_webview.setVisibility(View.VISIBLE);
					goneErrorView();// 去除错误页面显示
				}
			}

			// 同步加载错误的消息
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				isError = true;

			}
		});

	}

	private boolean isError;

	/**
	 * Each method is invoked from page script through the bridge and acts through the enclosing
	 * activity, either finishing it or starting another activity.
	 */
	class AndroidJavaScriptInterface {
		private Context context;
		private Intent intent;

		AndroidJavaScriptInterface(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void openHome() {
			finish();
		}

		@JavascriptInterface
		public void openTemai(String product_id) {
			if (!TextUtils.isEmpty(product_id)) {
				intent = new Intent(context, ProductDetailActivity.class);
				intent.putExtra("product_id", product_id);
				startActivity(intent);
			}
		}

		@JavascriptInterface
		public void openGuide(String params) {
			// params is "##"-separated key||value pairs, e.g.
			// "product_id||12##title||Shoes##is_cang||1" gives gid "12", title "Shoes" and isFav
			// true. Unknown keys are ignored, and a string containing "##" that splits into fewer
			// than two segments still opens the detail page with an empty bean.
			if (!TextUtils.isEmpty(params) && params.contains("##")) {
				WebDetailBean mWebDetailBean = new WebDetailBean();
				String[] str = params.split("##");
				if (str != null && str.length >= 2) {
					for (int i = 0; i < str.length; i++) {
						String keyValueStr = str[i];
						if (!TextUtils.isEmpty(keyValueStr)
								&& keyValueStr.contains("||")) {
							String[] keyValue = keyValueStr.split("\\|\\|");
							if (keyValue != null && keyValue.length >= 2) {
								if (TextUtils.equals(keyValue[0], "product_id")) {
									mWebDetailBean.gid = keyValue[1];// 商品id
								} else if (TextUtils.equals(keyValue[0],
										"detail_url")) {
									try {
										// detail_url arrives URL-encoded, so it is decoded once
										// and used as both the share link and the page link; if
										// decoding fails, both stay unset.
										mWebDetailBean.ShareHref = URLDecoder
												.decode(keyValue[1], "utf-8");
										mWebDetailBean.href = mWebDetailBean.ShareHref;
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
								} else if (TextUtils.equals(keyValue[0],
										"img_url")) {
									mWebDetailBean.img_url = keyValue[1];
								} else if (TextUtils.equals(keyValue[0],
										"title")) {
									mWebDetailBean.title = keyValue[1];
								} else if (TextUtils.equals(keyValue[0],
										"from_text")) {
									mWebDetailBean.from_text = keyValue[1];
								} else if (TextUtils.equals(keyValue[0],
										"surplus_time")) {
									mWebDetailBean.surplus_time = keyValue[1];
								} else if (TextUtils.equals(keyValue[0],
										"is_cang")) {
									if (!TextUtils.isEmpty(keyValue[1])
											&& keyValue[1].equals("1")) {
										mWebDetailBean.isFav = true;
									} else {
										mWebDetailBean.isFav = false;
									}
								}
							}
						}
					}
				}
				intent = new Intent(context, DetailWebViewActivity.class);
				intent.putExtra("WebDetailBean", mWebDetailBean);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		}

	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_refresh:
		// The refresh button and the error overlay both retry the same URL, which also resets
		// isError.
		case R.id.home_error_frameLayout:
			loaderUrl();
			break;
		case R.id.iv_comm_back:
			finish();
			break;

		default:
			break;
		}
	}

}
