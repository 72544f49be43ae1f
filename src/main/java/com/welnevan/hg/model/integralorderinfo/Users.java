/*
 * One participant in a draw, with name and mobile number as text; the winner list adapter masks
 * the number before showing it.
 */
package com.welnevan.hg.model.integralorderinfo;

import java.io.Serializable;

/**
 * 参与抽奖的用户（中奖名单的一行）。
 */
public class Users implements Serializable {

	private static final long serialVersionUID = 1L;
	private String mobile;
	private String name;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
