// Stand-in for ShareSDK WechatMoments: only the platform name (the service is not rebuilt).
package cn.sharesdk.wechat.moments;

public class WechatMoments {
	public static final String NAME = "WechatMoments";
}
