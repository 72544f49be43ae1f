// Stand-in for ShareSDK Wechat: only the platform name (the service is not rebuilt).
package cn.sharesdk.wechat.friends;

public class Wechat {
	public static final String NAME = "Wechat";
}
