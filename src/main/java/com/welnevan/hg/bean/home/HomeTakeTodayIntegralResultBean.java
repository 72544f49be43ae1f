/*
 * Adds a member_points value to the status fields of a response.
 */
package com.welnevan.hg.bean.home;

import com.welnevan.hg.bean.BaseResultBean;

/**
 * 签到成功返回
 */
public class HomeTakeTodayIntegralResultBean extends BaseResultBean {
	public int member_points;

}
