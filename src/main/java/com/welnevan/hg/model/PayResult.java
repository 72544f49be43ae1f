package com.welnevan.hg.model;

import android.text.TextUtils;

/**
 * 解析支付宝 PayTask.pay 的返回串：resultStatus={9000};memo={...};result={...}。
 * 9000 支付成功，8000 结果确认中，其他为失败或取消；缺少的部分为 null。
 */
public class PayResult {

	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		// 各部分以 ";" 分隔，但 result 中可能含有 ";"，所以按 "key={" 定位，取到与之配对的 "}" 为止
		resultStatus = getValue(rawResult, "resultStatus");
		memo = getValue(rawResult, "memo");
		result = getValue(rawResult, "result");
	}

	/**
	 * 取 key={value} 中的 value；value 到下一个 "};" 或串尾的 "}" 为止。
	 */
	private static String getValue(String content, String key) {
		String prefix = key + "={";
		int start = -1;
		int from = 0;
		// 要求 key 位于串首或紧跟在 ";" 之后，避免 "result" 匹配到 "resultStatus"
		while ((from = content.indexOf(prefix, from)) >= 0) {
			if (from == 0 || content.charAt(from - 1) == ';') {
				start = from + prefix.length();
				break;
			}
			from += prefix.length();
		}
		if (start < 0) {
			return null;
		}
		int end = content.indexOf("};", start);
		if (end < 0) {
			end = content.lastIndexOf('}');
			if (end < start) {
				return null;
			}
		}
		return content.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getResult() {
		return result;
	}
}
