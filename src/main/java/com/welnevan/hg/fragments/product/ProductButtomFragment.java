/*
 * Shows a product's description page in a WebView under a loading placeholder. initUtils takes the
 * product detail from the fragment arguments, and initView adds the inflated progress layout into
 * the load frame. loadWebView must run after initView so wv_detail is bound; it installs clients
 * that keep link clicks inside the view and loads the description URL on its first call only.
 */
package com.welnevan.hg.fragments.product;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.app.core.view.CustWebView;
import com.welnevan.hg.R;
import com.welnevan.hg.fragments.BaseFragment;
import com.welnevan.hg.model.productdetail.ProductDetail;

public class ProductButtomFragment extends BaseFragment {

	private CustWebView wv_detail;

	private LinearLayout ll_load;

	public ProductDetail productDetail;
	private String temai_desc_url;
	private FrameLayout fl_load;
	private boolean hasInited = false;

	@Override
	protected int getContentViewResourceId() {
		return R.layout.frag_product_buttom;
	}

	@Override
	protected void initUtils() {
		// The fragment must be created with arguments holding a Serializable ProductDetail under
		// the key productDetail; with no arguments getArguments() returns null and this line
		// throws.
		productDetail = (ProductDetail) getArguments().getSerializable("productDetail");
	}

	@Override
	protected void initView(View view) {

		LayoutInflater inflater = LayoutInflater.from(fContext);
		fl_load = (FrameLayout) view.findViewById(R.id.fl_load);
		wv_detail = (CustWebView) view.findViewById(R.id.wv_detail);

		// Inflated with a null parent, so it has no layout params until addView places it in
		// fl_load.
		ll_load = (LinearLayout) inflater.inflate(R.layout.dialog_progress, null);

		wv_detail.removeAllViews();

		fl_load.addView(ll_load);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void loadWebView() {
		wv_detail.setWebViewClient(new WebViewClient() {

			// 开始加载网页时执行
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			// 重写此方法表明点击网页里面的链接还是在当前的webView里跳转，不跳到手机内置的浏览器那边
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			// 结束加载,会执行
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

		});
		wv_detail.setWebChromeClient(new WebChromeClient() {
		});

		// hasInited makes the URL load happen once; later calls still replace both clients but do
		// not reload. When productDetail is null the URL keeps its previous value.
		if (wv_detail != null && (!hasInited)) {
			hasInited = true;
			wv_detail.getSettings().setJavaScriptEnabled(true);
			if (productDetail != null)
				temai_desc_url = productDetail.getTemai_desc_url();
			wv_detail.loadUrl(temai_desc_url);
		}

	}
	@Override
	protected void initListener() {

	}

}
