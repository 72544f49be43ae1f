// Stand-in for Alipay SDK PayTask: answers that the user cancelled, so nothing is paid (the service is not rebuilt).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	/** For tests only: the resultStatus the next pay() answers ("9000" = paid); null = cancelled (6001). Reset by pay(). */
	public static volatile String nextResultStatus;

	public PayTask(Activity activity) {
	}

	/** Returns resultStatus={..};memo={..};result={..}; result carries the order info only when paid. */
	public String pay(String orderInfo) {
		String status = nextResultStatus;
		nextResultStatus = null;
		if (status == null) {
			return "resultStatus={6001};memo={支付已取消：支付宝在此不可用};result={}";
		}
		return "resultStatus={" + status + "};memo={};result={" + ("9000".equals(status) ? orderInfo : "") + "}";
	}
}
