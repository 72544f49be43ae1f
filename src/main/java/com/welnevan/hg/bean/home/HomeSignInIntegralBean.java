/*
 * Serializable sign-in response: the past SignInHistoryRecordBean records, integer scores for
 * today and tomorrow, and whether the current date is already signed in.
 */
package com.welnevan.hg.bean.home;

import com.welnevan.hg.bean.BaseResultBean;

import java.io.Serializable;
import java.util.List;

/**
 * 主页签到返回结果
 * 
 */
public class HomeSignInIntegralBean extends BaseResultBean implements
		Serializable {
	private static final long serialVersionUID = -3282435900193073835L;
	public List<SignInHistoryRecordBean> parameters;
	public int signInTodayScore;
	public int signInTomorrowScore;
	public boolean currentDateIsSignIn;
}
