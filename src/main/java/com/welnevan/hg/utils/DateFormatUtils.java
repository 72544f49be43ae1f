/*
 * Formats the current moment as text through two shared formatters, one giving date and time to
 * the second and one giving the date only, both in the device's default time zone.
 */
package com.welnevan.hg.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateFormatUtils {

	public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat(
			"yyyy-MM-dd");

	public static String clientTime() {
		return DEFAULT_DATE_FORMAT.format(new Date());
	}

	public static String getToday() {
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = DATE_FORMAT_DATE.format(curDate);
		return str;
	}
	
	/**
	 * Gives the same output as clientTime; both use the yyyy-MM-dd HH:mm:ss formatter.
	 */
	public static String getCurremtTime() {
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = DEFAULT_DATE_FORMAT.format(curDate);
		return str;
	}
}
