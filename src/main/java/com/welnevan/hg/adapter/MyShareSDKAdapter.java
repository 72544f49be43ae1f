/*
 * Authorization page adapter for ShareSDK that hides its logo once created.
 */
package com.welnevan.hg.adapter;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

public class MyShareSDKAdapter extends AuthorizeAdapter {

	@Override
	public void onCreate() {
		super.onCreate();
		hideShareSDKLogo();
	}

}
