// Stand-in for ShareSDK QQ: only the platform name (the service is not rebuilt).
package cn.sharesdk.tencent.qq;

public class QQ {
	public static final String NAME = "QQ";
}
