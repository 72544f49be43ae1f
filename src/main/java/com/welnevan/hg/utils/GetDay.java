/*
 * Date helpers for the current month on the system calendar: today's date as text, the date of a
 * given day of this month, the weekday of the month's first day, and the number of days in the
 * month. Each method builds its own Calendar and formatter, so calls share no state.
 */
package com.welnevan.hg.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * <pre>
 * 时间工具类
 * </pre>
 * 
 */
public class GetDay {
	/**
	 * 得到现在日期
	 */
	public static String getCurrentDate() {
		Calendar c = Calendar.getInstance(); // 直接获取的是系统当前日期
		// The characters 年, 月 and 日 are not pattern letters, so they print as-is between the
		// fields.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		return sdf.format(c.getTime());
	}
	
	/**
	 * 得到现在日期
	 */
	public static String getCurrentDate(String str) {
		Calendar c = Calendar.getInstance(); // 直接获取的是系统当前日期
		SimpleDateFormat sdf = new SimpleDateFormat(str);
		return sdf.format(c.getTime());
	}
	
	
	/**
	 * 得到当月第几天的日期
	 */
	public static String getDate(int i) {
		Calendar c = Calendar.getInstance(); // 直接获取的是系统当前日期
		// Because the default Calendar is lenient, a day of 0 gives the last day of the previous
		// month.
		c.set(Calendar.DAY_OF_MONTH, i);  //设置日期：年-月-dd。但是dd超过当前月的最大天数时会自动跳到下月。
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		return sdf.format(c.getTime());
	}
	/**
	 * <pre>
	 * 获得当月1号是星期几：星期日为0，星期一至星期六为1到6
	 * </pre>
	 */
	public static int getWeekDay() {
		int date = 0;
		// 1.实例化对象
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DATE, 1); // 设置1日
		if(c!=null){
			// 2.判断1号是星期几
			if (Calendar.MONDAY == c.get(Calendar.DAY_OF_WEEK)) {
				// The result is Calendar's DAY_OF_WEEK minus one, since Calendar numbers Sunday 1
				// through Saturday 7; a month starting on a Wednesday (4) gives 3.
				date = 1;
			} else
			if (Calendar.TUESDAY == c.get(Calendar.DAY_OF_WEEK)) {
				date = 2;
			} else
			if (Calendar.WEDNESDAY == c.get(Calendar.DAY_OF_WEEK)) {
				date = 3;
			} else
			if (Calendar.THURSDAY == c.get(Calendar.DAY_OF_WEEK)) {
				date = 4;
			} else if (Calendar.FRIDAY == c.get(Calendar.DAY_OF_WEEK)) {
				date = 5;
			} else if (Calendar.SATURDAY == c.get(Calendar.DAY_OF_WEEK)) {
				date = 6;
			} else if (Calendar.SUNDAY == c.get(Calendar.DAY_OF_WEEK)) {
				date = 0;
			} else {
				date = -1;
			}	
		}
		return date;

	}

	/**
	 * 得到当月的天数
	 */
	public static int getMonthDay() {
		Calendar c = Calendar.getInstance();
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

}
