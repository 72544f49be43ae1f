/*
 * One bid history row: member name, use_integra value and add_time string.
 */
package com.welnevan.hg.bean.integral;

public class IntegralAuctionGoodsHistoryRecordBean {
	public String member_name;
	public int use_integra;
	public String add_time;
}
