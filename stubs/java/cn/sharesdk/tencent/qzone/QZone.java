// Stand-in for ShareSDK QZone: only the platform name (the service is not rebuilt).
package cn.sharesdk.tencent.qzone;

public class QZone {
	public static final String NAME = "QZone";
}
