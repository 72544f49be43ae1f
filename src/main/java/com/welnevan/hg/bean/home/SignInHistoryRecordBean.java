/*
 * Serializable record that holds a single add_time Date.
 */
package com.welnevan.hg.bean.home;

import java.io.Serializable;
import java.util.Date;

/**
 * 签到历史记录
 *
 */
public class SignInHistoryRecordBean implements Serializable{
	
	private static final long serialVersionUID = -7945351248997124245L;
	
	public Date add_time;

}
