/*
 * Status fields (error code, result number, messages) shared by the response beans that extend it.
 */
package com.welnevan.hg.bean;

import java.io.Serializable;

public class BaseResultBean implements Serializable {
	public int err_code;
	public int resultNo;
	public String message;
	public String showInfo;
}
