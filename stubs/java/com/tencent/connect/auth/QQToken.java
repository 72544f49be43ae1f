// Stand-in for Tencent open SDK QQToken: holds the app id only (the service is not rebuilt).
package com.tencent.connect.auth;

public class QQToken {
	private final String appId;

	QQToken(String appId) {
		this.appId = appId;
	}
}
