/*
 * Shows one fixed help page about agents in a WebView, with the title set in code and the
 * right-hand title area hidden.
 */
package com.welnevan.hg.activities;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.welnevan.hg.R;

/**
 * 常用web界面显示
 *
 */
public class CommonWebContentActivity extends BaseActivity {

	private WebView webContent;
	private TextView title;
	private View title_right;
	private static final String url = "http://shop.example/wap_help/jifen_daili.html";


	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_common_html;
	}

	@Override
	protected void initUtils() {

	}

	@Override
	protected void initView() {

		title = (TextView) findViewById(R.id.text_user_public_title);
		title.setText("关于代理");
		title_right = findViewById(R.id.ll_right);
		// INVISIBLE hides the area but keeps its layout space.
		title_right.setVisibility(View.INVISIBLE);

		webContent = (WebView) findViewById(R.id.webContent);

		webContent.setWebViewClient(new WebViewClient() {
			// Returning true without loading anything means tapped links inside the page do not
			// navigate; the WebView stays on the initial page.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return true;
			}
		});

		WebSettings webSettings = webContent.getSettings();
		// 设置WebView属性，能够执行Javascript脚本
		webSettings.setJavaScriptEnabled(true);
		webContent.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// activity加载进度

			}

		});

		// The cache is bypassed, so each opening fetches the page again.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);  
		webContent.loadUrl(url);
	}

	@Override
	protected void initListener() {
	}
}
