/*
 * Formats the device's current time as text, either as yyyy-MM-dd HH:mm:ss or as the date only. It
 * uses two shared formatters with the default locale and time zone.
 */
package com.app.core.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateFormatUtils {

    public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat(
            "yyyy-MM-dd");

    /**
     * 客户的当前时间
     */
    public static String clientTime() {
        return DEFAULT_DATE_FORMAT.format(new Date());
    }

    public static String getToday() {
        Date curDate = new Date(System.currentTimeMillis());
        return DATE_FORMAT_DATE.format(curDate);
    }

    /**
     * Gives the same text as clientTime, since both format the current moment with
     * DEFAULT_DATE_FORMAT.
     */
    public static String getCurremtTime() {
        Date curDate = new Date(System.currentTimeMillis());
        return DEFAULT_DATE_FORMAT.format(curDate);
    }

}
