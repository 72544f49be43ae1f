/*
 * A WebView that adds no behavior. Its three constructors pass straight to WebView, so it can be
 * built in code or inflated from XML.
 */
package com.app.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 商品图文详情使用的WebView
 */
public class CustWebView extends WebView {

	public CustWebView(Context context) {
		super(context);
	}

	public CustWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
