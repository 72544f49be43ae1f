/*
 * Adds one more endpoint on HttpConstants.URL_BASE, paired with its request tag 50000.
 */
package com.welnevan.hg.utils;

public class HttpNewConstants {

	// 代理详情
	public static final String URL_USER_DAILI_DETAIL = HttpConstants.URL_BASE + "api/mobile/getIndexdaili.php";

	// 代理详情
	public static final int TAG_USER_DAILI_DETAIL = 50000;
}
