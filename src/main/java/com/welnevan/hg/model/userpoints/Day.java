/*
 * One signed-in day of the month, kept as its date string.
 */
package com.welnevan.hg.model.userpoints;

import java.io.Serializable;

/**
 * 本月已签到的一天，date 形如 "yyyyMMdd"。
 */
public class Day implements Serializable {

	private static final long serialVersionUID = 1L;
	private String date;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
