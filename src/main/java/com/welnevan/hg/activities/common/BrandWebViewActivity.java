/*
 * Shows an H5 page whose URL and title come from the launching Intent, in a WebView with
 * JavaScript on and a bridge object exposed to the page as "welnevan". initUtils reads the extras.
 * initView builds the title bar and the error and loading panels, then loads the page.
 * initListener attaches the back and retry handlers and a WebViewClient that keeps the bridge only
 * while navigation stays on the starting host. Page errors, a 404 title or no network swap in the
 * error panel. Through the bridge, the page can close this screen or open product and detail
 * screens.
 */
package com.welnevan.hg.activities.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.core.configuration.Constants;
import com.app.core.configuration.ParamUtils;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.BaseActivity;
import com.welnevan.hg.activities.DetailWebViewActivity;
import com.welnevan.hg.activities.product.ProductDetailActivity;
import com.welnevan.hg.bean.WebDetailBean;
import com.welnevan.hg.utils.LUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 品牌H5页面
 * 
 */
public class BrandWebViewActivity extends BaseActivity implements
		View.OnClickListener {
	protected static final String TAG  = null;
	private WebView webView;
	private Button btn_refresh;
	private ProgressBar pb_progressBar;
	private FrameLayout error_framLayout, loading_frameLayout;
	private ImageView iv_no_network;
	private TextView tv_no_network_txt;
	private LinearLayout errorNetwork_LinearLayout, loading_LinearLayout;
	/**
	 * Starting URL; besides being loaded and reloaded, its host decides whether the JavaScript
	 * bridge stays attached on later navigation.
	 */
	private String Web_URL;

	private String CATEGORY_NAME;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_brand_web;
	}

	@Override
	protected void initUtils() {
		Web_URL = getIntent().getStringExtra(Constants.COMM_WEBVIEW);
		CATEGORY_NAME = getIntent().getStringExtra("category_name");
		String p_id = getIntent().getStringExtra(Constants.P_ID);
		// The click-count request is sent only when the launcher passed a non-empty product id.
		if (!TextUtils.isEmpty(p_id)) {
			paData.commonRequest(this, 0,
					ParamUtils.click_count(p_id,
							"2"));
		}

	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView() {
		text_user_public_title = (TextView) finder
				.find(R.id.text_user_public_title);

		iv_comm_back = (ImageView) finder.find(R.id.iv_comm_back);

		rl_commtitle_bg = (RelativeLayout) finder.find(R.id.rl_commtitle_bg);
		text_user_public_title.setText(CATEGORY_NAME);
		iv_comm_back.setVisibility(View.VISIBLE);

		inflater = LayoutInflater.from(mContext);

		// Inflated without a parent so that the one instance can be moved into error_framLayout
		// each time an error panel is shown.
		errorNetwork_LinearLayout = (LinearLayout) inflater.inflate(
				R.layout.error_network_instability, null);
		btn_refresh = (Button) errorNetwork_LinearLayout
				.findViewById(R.id.btn_refresh);
		tv_no_network_txt = (TextView) errorNetwork_LinearLayout
				.findViewById(R.id.tv_no_network_txt);
		iv_no_network = (ImageView) errorNetwork_LinearLayout
				.findViewById(R.id.iv_no_network);
		btn_refresh.setVisibility(View.VISIBLE);

		loading_LinearLayout = (LinearLayout) inflater.inflate(
				R.layout.loading_message, null);

		error_framLayout = (FrameLayout) findViewById(R.id.home_error_frameLayout);
		loading_frameLayout = (FrameLayout) findViewById(R.id.home_loading_frameLayout);

		webView = (WebView) findViewById(R.id.wv_comm_webview);
		pb_progressBar = (ProgressBar) findViewById(R.id.pb_progressBar);

		// 开启JavaScript脚本
		webView.getSettings().setJavaScriptEnabled(true);
		// 添加js代码支持接口
		webView.addJavascriptInterface(new AndroidJavaScriptInterface(this),
				"welnevan");

		// Color.parseColor throws IllegalArgumentException if App.activity_top_bgcolor is not a
		// colour string such as "#RRGGBB".
		rl_commtitle_bg.setBackgroundColor(Color
				.parseColor(App.activity_top_bgcolor));

		// Without a network the page is not loaded at all; the retry handlers in onClick load it
		// later.
		if (LUtils.getNetState(mContext)) {
			webView.loadUrl(Web_URL);
		} else {
			// The shared error layout can have only one parent and may already sit in this frame,
			// so the frame is emptied before adding it.
			error_framLayout.removeAllViews();
			error_framLayout.addView(errorNetwork_LinearLayout);
			error_framLayout.setVisibility(View.VISIBLE);
			tv_no_network_txt.setText("网络罢工了，等一会儿再试试");
			iv_no_network.setImageResource(R.drawable.img_network_error);
		}

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// 获取当前页面后提示页面的Title。
				super.onReceivedTitle(view, title);
				// Both words are required, so a title like "404 Not Found" shows the lost-page
				// panel, while a title that only contains 404 does not.
				if (!TextUtils.isEmpty(title) && title.contains("404")
						&& title.contains("Not")) {
					error_framLayout.removeAllViews();
					error_framLayout.addView(errorNetwork_LinearLayout);
					error_framLayout.setVisibility(View.VISIBLE);
					tv_no_network_txt.setText("不好意思！我把这个页面弄丢了，稍后再试");
					iv_no_network.setImageResource(R.drawable.img_404);
				}
			}

			// 页面载入过程中的进度
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// 展示我们自己的进度条传递过来一个新的进度
				super.onProgressChanged(view, newProgress);
				// At 100 both indicators hide; any lower value, such as 40, shows the loading
				// frame and sets the bar to 40.
				if (newProgress == 100) {
					loading_frameLayout.setVisibility(View.GONE);
					pb_progressBar.setVisibility(View.GONE);
				} else {
					loading_frameLayout.setVisibility(View.VISIBLE);
					// 如果ProgressBar的现在显示属性为Gone，将它变为显示状态。
					if (pb_progressBar.getVisibility() == View.GONE)
						pb_progressBar.setVisibility(View.VISIBLE);
					// 设置新的进度
					pb_progressBar.setProgress(newProgress);
				}
			}
		});

	}

	@Override
	protected void initListener() {
		iv_comm_back.setOnClickListener(this);
		error_framLayout.setOnClickListener(this);
		btn_refresh.setOnClickListener(this);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Hosts are compared case-insensitively. Leaving the starting host removes the
				// bridge, and returning to it adds a new bridge object. If Web_URL has no host,
				// every navigation removes it.
				String host = Uri.parse(Web_URL).getHost();
				if (host != null && host.equalsIgnoreCase(Uri.parse(url).getHost())) {
					view.addJavascriptInterface(new AndroidJavaScriptInterface(BrandWebViewActivity.this), "welnevan");
				} else {
					view.removeJavascriptInterface("welnevan");
				}
				return false; // 直接载入网页
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Both finished and failed loads hide the loading frame; onProgressChanged hides
				// the bar itself.
				dismissDialog();
				loading_frameLayout.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				dismissDialog();
				loading_frameLayout.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_comm_back:
			finish();
			break;
		case R.id.home_error_frameLayout:
		case R.id.btn_refresh:
			// With a network, the page reloads and the error panel hides; without one, the
			// progress dialog flashes for 200 ms as feedback and the panel stays.
			if (LUtils.getNetState(mContext)) {
				webView.loadUrl(Web_URL);
				error_framLayout.setVisibility(View.GONE);
			} else {
				customProgressDialog.show();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						customProgressDialog.dismiss();
					}
				}, 200);
			}
			break;
		}
	}

	/**
	 * 新开一个类用于获取H5界面的点击事件
	 */
	class AndroidJavaScriptInterface {
		private Context context;
		/**
		 * Shared by each bridge call that opens a screen; each call overwrites it.
		 */
		private Intent intent;

		AndroidJavaScriptInterface(Context context) {
			this.context = context;
		}

		/*
		 * 返回首页
		 */
		@JavascriptInterface
		public void openHome() {
			// Calls finish on the enclosing activity, not on context, so the page's home action
			// just closes this screen.
			finish();

		}

		/*
		 * 跳转到特卖
		 */
		@JavascriptInterface
		public void openTemai(String product_id) {
			// A null or empty id is ignored and nothing opens.
			if (!TextUtils.isEmpty(product_id)) {
				intent = new Intent(context, ProductDetailActivity.class);
				intent.putExtra("product_id", product_id);
				startActivity(intent);
			}

		}

		@JavascriptInterface
		public void openGuide(String str) {
			// Expects pairs like "product_id||12##title||Shoes", split on "##" and then on "||";
			// this example fills gid with "12" and title with "Shoes". Segments without "||" and
			// unknown keys are skipped. A later duplicate key overwrites an earlier one, and only
			// the part between the first and second "||" is used as the value.
			if (!TextUtils.isEmpty(str) && str.contains("##")) {
				WebDetailBean webDetailBean = new WebDetailBean();
				String[] temp = str.split("##");
				// The detail screen still opens when there are fewer than two segments: "abc##"
				// splits to one element, because trailing empty strings are dropped, so it leads
				// to an empty bean.
				if (temp != null && temp.length >= 2) {
					for (int i = 0; i < temp.length; i++) {
						String itemStr = temp[i];
						if (TextUtils.isEmpty(itemStr) || !itemStr.contains("||")) {
							continue;
						}
						String[] temp1 = itemStr.split("\\|\\|");
						if (temp1 != null && temp1.length >= 2) {
							if (TextUtils.equals(temp1[0], "product_id")) {
								webDetailBean.gid = temp1[1];
							} else if (TextUtils.equals(temp1[0], "detail_url")) {
								try {
									// Only detail_url is URL-decoded, and the decoded link becomes
									// both the share link and the loaded href.
									webDetailBean.ShareHref = URLDecoder.decode(temp1[1], "utf-8");
									webDetailBean.href = webDetailBean.ShareHref;
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
							} else if (TextUtils.equals(temp1[0], "img_url")) {
								webDetailBean.img_url = temp1[1];
							} else if (TextUtils.equals(temp1[0], "title")) {
								webDetailBean.title = temp1[1];
							} else if (TextUtils.equals(temp1[0], "from_text")) {
								webDetailBean.from_text = temp1[1];
							} else if (TextUtils.equals(temp1[0], "surplus_time")) {
								webDetailBean.surplus_time = temp1[1];
							} else if (TextUtils.equals(temp1[0], "is_cang")) {
								// Only the exact value "1" marks the item as a favourite; any
								// other value sets isFav to false.
								if (!TextUtils.isEmpty(temp1[1])&&temp1[1].equals("1")) {
									webDetailBean.isFav =true;
								}else {
									webDetailBean.isFav =false;
								}
								
							}
						}
					}
				}
				intent = new Intent(context, DetailWebViewActivity.class);
				intent.putExtra("WebDetailBean", webDetailBean);
				// The intent is built with context but launched through the enclosing activity's
				// startActivity, with the new-task flag set on it.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		}

	}
}
