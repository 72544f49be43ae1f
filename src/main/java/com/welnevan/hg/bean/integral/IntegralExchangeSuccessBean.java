/*
 * Standalone result number and info text; it does not extend BaseResultBean.
 */
package com.welnevan.hg.bean.integral;

public class IntegralExchangeSuccessBean {
	public int resultNo;
	public String showInfo;
}
