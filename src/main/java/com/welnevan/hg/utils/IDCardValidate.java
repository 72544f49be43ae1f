/*
 * Validates Chinese resident ID numbers of 15 or 18 characters after trimming and upper-casing.
 * Both forms need an all-digit body and a real birth date. An 18-character number also needs its
 * last character to equal the check code derived from a weighted sum of the first 17 digits.
 */
package com.welnevan.hg.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 中国居民身份证号码校验。
 */
public class IDCardValidate {

	/** 前 17 位的加权因子（ISO 7064 MOD 11-2） */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** 加权和对 11 取余后对应的校验码 */
	private static final char[] CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	private IDCardValidate() {
	}

	/**
	 * 18 位：前 17 位为数字，第 7-14 位是有效的出生日期（yyyyMMdd，1900 年以后且不晚于今天），
	 * 第 18 位等于校验码（X 不区分大小写）。15 位（旧号码）：全为数字，第 7-12 位是有效的出生日期（19yyMMdd）。
	 */
	public static boolean isIDcard(String idCard) {
		if (idCard == null) {
			return false;
		}
		// Upper-casing lets a trailing lowercase x match the 'X' entry of CHECK_CODES.
		String id = idCard.trim().toUpperCase(Locale.US);
		if (id.length() == 15) {
			// Old numbers carry a two-digit year at positions 7-12, so "19" is prefixed to form
			// yyyyMMdd.
			return isDigits(id) && isBirthday("19" + id.substring(6, 12));
		}
		if (id.length() != 18) {
			return false;
		}
		String body = id.substring(0, 17);
		if (!isDigits(body) || !isBirthday(id.substring(6, 14))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (body.charAt(i) - '0') * WEIGHTS[i];
		}
		// sum % 11 is always in 0..10 and indexes CHECK_CODES directly; for example, a remainder
		// of 2 requires 'X'.
		return id.charAt(17) == CHECK_CODES[sum % 11];
	}

	private static boolean isDigits(String s) {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return s.length() > 0;
	}

	/** yyyyMMdd 是否为 1900-01-01 至今天之间的真实日期 */
	private static boolean isBirthday(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
		// Non-lenient parsing rejects dates such as 19900230 instead of rolling them over into
		// March.
		format.setLenient(false);
		try {
			Date date = format.parse(yyyyMMdd);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			return calendar.get(Calendar.YEAR) >= 1900 && !date.after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}
}
