/*
 * Serializable winner entry that holds a name string and a mobile string.
 */
package com.welnevan.hg.bean.integral;

import java.io.Serializable;

/**
 * 获奖列表人信息
 *
 */
public class IntegralAwardWinnersBean implements Serializable{

	private static final long serialVersionUID = 4041714503394518191L;
	public String name; 
	public String mobile; 
}
