/*
 * Shows the web page named by the launching intent with JavaScript on. Navigation stays inside the
 * WebView, and the header text is replaced with each page's title as it arrives.
 */
package com.welnevan.hg.activities;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welnevan.hg.App;
import com.welnevan.hg.R;

/**
 * 说明页面（积分说明、分红说明、规则、协议）：显示 "Explain_Web_URL" 的网页，标题取网页的标题
 */
public class ExplainWebViewActivity extends BaseActivity {

	private WebView wv_explain;

	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_explain_web;
	}

	@Override
	protected void initUtils() {
	}

	@Override
	protected void initView() {
		setHead("说明", App.com_40454c);
		setHeadBg(App.com_white);
		setHeadBack(R.drawable.img_back_arrow);

		wv_explain = (WebView) finder.find(R.id.wv_explain);
		wv_explain.getSettings().setJavaScriptEnabled(true);
		// Links open inside this page instead of the browser.
		wv_explain.setWebViewClient(new WebViewClient());
		wv_explain.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Fires for each page loaded, so following a link updates the header too.
				setHead(title, null);
			}
		});

		String url = getIntent().getStringExtra("Explain_Web_URL");
		// With no URL the WebView stays empty and the header keeps its initial text.
		if (!TextUtils.isEmpty(url)) {
			wv_explain.loadUrl(url);
		}
	}

	@Override
	protected void initListener() {
	}
}
