// Stand-in for ShareSDK SinaWeibo: only the platform name (the service is not rebuilt).
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
