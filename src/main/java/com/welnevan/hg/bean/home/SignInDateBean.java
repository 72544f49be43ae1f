/*
 * One calendar day: a day number, a boolean flag and a text color value.
 */
package com.welnevan.hg.bean.home;

public class SignInDateBean {
	public int day;
	public boolean flag;
	public int textColor;
}
