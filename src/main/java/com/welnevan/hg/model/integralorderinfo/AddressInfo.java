/*
 * A winner's delivery address: recipient name, mobile phone, the province-city-district text and
 * the street line, all plain strings.
 */
package com.welnevan.hg.model.integralorderinfo;

import java.io.Serializable;

/**
 * 中奖收货地址。
 */
public class AddressInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Recipient's real name.
	 */
	private String true_name;
	/**
	 * Contact mobile number, kept as text.
	 */
	private String mob_phone;
	/** 省市区 */
	private String area_info;
	/** 街道地址 */
	private String address;

	public String getTrue_name() {
		return true_name;
	}

	public void setTrue_name(String true_name) {
		this.true_name = true_name;
	}

	public String getMob_phone() {
		return mob_phone;
	}

	public void setMob_phone(String mob_phone) {
		this.mob_phone = mob_phone;
	}

	public String getArea_info() {
		return area_info;
	}

	public void setArea_info(String area_info) {
		this.area_info = area_info;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
