/*
 * One record holding num, sort and add_time as strings.
 */
package com.welnevan.hg.bean.fenhong;

public class FenHongRecordBean {
	public String num;
	public String sort;
	public String add_time;
}
