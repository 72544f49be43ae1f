/*
 * Shows a pull-to-refresh WebView page for red packets and loads a fixed page whose URL WebUrl
 * extends with the signed-in user's id, token and app version. initView wires the widget,
 * initWebView sets caching by network state and issues the first load, and setWebView installs
 * clients that record the current URL, an error flag and the page title. onPageFinished reads that
 * flag and title to choose between the page and an error view. A JavaScript bridge named
 * "welnevan" lets pages open login or sharing. A RefreshRedPacket event reloads the page with
 * caches cleared while the fragment is registered, from onCreate to onDestroy.
 */
package com.welnevan.hg.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.core.configuration.Constants;
import com.app.core.util.WebUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.LoginActivityV2;
import com.welnevan.hg.eventbus.RefreshRedPacket;
import com.welnevan.hg.utils.AppUtil;
import com.welnevan.hg.utils.LUtils;

import de.greenrobot.event.EventBus;

public class RedPacketFragment extends BaseFragment implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener<WebView> {
	private static final String TAG = "RedPacketFragment";
	/**
	 * Appended to the app's files directory; the result serves as both the database path and the
	 * app cache path.
	 */
	private static final String APP_CACHE_DIRNAME = "/webcache";

	private PullToRefreshWebView pullToRefreshWebView;
	private WebView wv_webview;
	/**
	 * Set by onReceivedError and cleared when a page starts or the first load begins; while true,
	 * the title-based 404 check is skipped.
	 */
	private boolean isError;
	/**
	 * Last title reported by the chrome client, read by setNotFound after a page finishes.
	 */
	private String url_title;
	/**
	 * Last URL navigated to or started; pull-to-refresh reloads it, and it stays empty until the
	 * first callback sets it.
	 */
	private String refreshUrl = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 增加注册
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 必须取消注册
		EventBus.getDefault().unregister(this);
	}

	// 刷新红包
	public void onEvent(RefreshRedPacket event) {
		// Online, caches are wiped and the page reloads from the network; offline, only the cache
		// mode changes and nothing is reloaded, so the current page stays.
		if (LUtils.getNetState(fContext)) {
			WebUtils.clearWebViewCache();// 清除缓存
			wv_webview.clearCache(true);
			wv_webview.clearFormData();
			wv_webview.clearHistory(); // (清除历史记录)
			wv_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			wv_webview.loadUrl(WebUrl("https://m.redshop.example/red/get_red.html?"));
		} else {
			wv_webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
	}

	@Override
	protected int getContentViewResourceId() {
		return R.layout.frag_red_packet;
	}

	@Override
	protected void initUtils() {

	}

	@Override
	protected void initView(View view) {
		pullToRefreshWebView = (PullToRefreshWebView) view
				.findViewById(R.id.wv_webview);
		wv_webview = pullToRefreshWebView.getRefreshableView();

		// Only a pull from the top edge triggers onRefresh.
		pullToRefreshWebView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
		pullToRefreshWebView.setOnRefreshListener(this);
		setHead("领红包", App.com_40454c);
		initViewWebError(getActivity());
		initWebView();
		setWebView();
	}

	@Override
	protected void initListener() {
		btn_refresh.setOnClickListener(this);
		error_framLayout.setOnClickListener(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initWebView() {
		wv_webview.getSettings().setJavaScriptEnabled(true); // 开启javascript
		wv_webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高渲染的优先级
		wv_webview.getSettings().setLoadsImagesAutomatically(true); // 支持自动加载图片
		// 关闭图像阻塞,即加载所有图像资源
		wv_webview.getSettings().setBlockNetworkImage(false);
		// Same cache choice as the event handler: with a network, every cache is cleared and
		// bypassed; without one, cached copies are used first.
		if (LUtils.getNetState(fContext)) {
			WebUtils.clearWebViewCache();// 清除缓存
			wv_webview.setVisibility(View.VISIBLE);
			wv_webview.clearCache(true);
			wv_webview.clearFormData();
			wv_webview.clearHistory(); // (清除历史记录)
			wv_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		} else {
			wv_webview.getSettings().setCacheMode(
					WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}

		wv_webview.getSettings().setDomStorageEnabled(true);
		wv_webview.getSettings().setDatabaseEnabled(true);
		String dir = this.getActivity().getFilesDir().getAbsolutePath()+ APP_CACHE_DIRNAME;
		wv_webview.getSettings().setDatabasePath(dir);
		wv_webview.getSettings().setAppCachePath(dir);
		wv_webview.getSettings().setAppCacheEnabled(true);
		//注册页面响应
		wv_webview.addJavascriptInterface(new AndroidJavaScriptInterface(fContext), "welnevan");
		isError = false;
		wv_webview.loadUrl(WebUrl("https://m.redshop.example/red/get_red.html?"));
	}

	private void setWebView() {
		wv_webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The bridge is added or removed per navigation, with a case-insensitive host
				// match. Loading the URL here and returning true keeps the WebView from also
				// loading it itself.
				refreshUrl = url;
				if ("m.redshop.example".equalsIgnoreCase(Uri.parse(url).getHost())) {
					view.addJavascriptInterface(new AndroidJavaScriptInterface(fContext), "welnevan");
				} else {
					view.removeJavascriptInterface("welnevan");
				}
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				refreshUrl = url;
				isError = false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Ends the refresh spinner whether or not the load failed.
				pullToRefreshWebView.onRefreshComplete();
				goneAllView();
				// After onReceivedError, setNotFound is skipped and the views stay as goneAllView
				// left them.
				if (!isError) {
					setNotFound();
				}
			}

			/**
			 * 404错误
			 */
			private void setNotFound() {
				// The title must contain both "404" and "Not", so "404 Not Found" shows the error
				// view while a title of just "404" still shows the page.
				if (!TextUtils.isEmpty(url_title)&& url_title.contains("404") && url_title.contains("Not")) {
					wv_webview.setVisibility(View.GONE);
					showWebErrorView("不好意思！我把这个页面弄丢了，稍后再试");
				} else {
					wv_webview.setVisibility(View.VISIBLE);
					goneErrorView();
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				isError = true;
			}

		});
		wv_webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				url_title = title;
			}

		});
	}

	@Override
	public void onClick(View v) {
		// Back navigates only when the WebView has history. Refresh and a tap on the error area
		// reload the base page with freshly built parameters, not refreshUrl.
		switch (v.getId()) {
		case R.id.iv_comm_back:
			if (wv_webview.canGoBack()) {
				wv_webview.goBack();
			}
			break;
		case R.id.btn_refresh:
		case R.id.home_error_frameLayout:
			wv_webview.loadUrl(WebUrl("https://m.redshop.example/red/get_red.html?"));
			break;
		}
	}
	/**
	 * Adds parameters only when a user is signed in. The base URL used here already contains "?",
	 * so indexOf finds it and "&" is added, giving "get_red.html?&uid=…&token=…&version=…"; a URL
	 * without "?" would get "?uid=…" instead.
	 */
	public static String WebUrl(String url) {

		if (App.currentUserBean != null) {
			url+=url.indexOf("?")==-1?"?":"&";
			url += "uid=" + App.currentUserBean.uid;
			url += "&token=" + App.currentUserBean.token;
			url += "&version=" + AppUtil.getVersionName();
		}
		return url;
	}

	@Override
	public void onRefresh(PullToRefreshBase<WebView> refreshView) {
		// Reloads the last recorded URL, not the base page, so pull-to-refresh stays on whatever
		// page the user navigated to.
		wv_webview.loadUrl(refreshUrl);
	}
	class AndroidJavaScriptInterface {
		private Context context;

		AndroidJavaScriptInterface(Context context){
			this.context = context;
		}
		 @JavascriptInterface
		    public void jump_login() {
			    intent.setClass(fContext, LoginActivityV2.class);
			    startActivity(intent);
		}
		 @JavascriptInterface
		    public void shareInvite(String desc, String url) {
			    AppUtil.common_share_intent(getActivity(), Constants.PDTITILE, desc, null, url);
		}
		 /**
		  * Four-argument form that lets the page supply the title and picture; the two-argument
		  * form uses Constants.PDTITILE and passes null for the picture.
		  */
		 @JavascriptInterface
		    public void shareInvite(String desc, String url,String title,String pic_path) {
			    AppUtil.common_share_intent(getActivity(), title, desc, pic_path, url);
		}
		 
	}
}
