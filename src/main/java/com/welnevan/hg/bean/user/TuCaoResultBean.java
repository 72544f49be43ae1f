/*
 * Standalone result of a display message and a numeric code, not a BaseResultBean subclass.
 */
package com.welnevan.hg.bean.user;

public class TuCaoResultBean {

	public String showInfo;
	public int resultNo; 
}
