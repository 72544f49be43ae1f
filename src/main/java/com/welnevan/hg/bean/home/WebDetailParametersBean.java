/*
 * Holds a mark string and an integer rest.
 */
package com.welnevan.hg.bean.home;

public class WebDetailParametersBean {
	public String mark;
	public int rest;
}
