/*
 * Exchange list item; unlike the detail beans, its num and time fields are all strings, and only
 * f_flag is an int.
 */
package com.welnevan.hg.bean.integral;

public class IntegralExchangeItemBean {
	public String f_id;
	public String f_image_mobile;
	public String f_num;
	public String f_notice;
	public String f_start_time;
	public String f_end_time;
	public String time;
	public int f_flag;
}
