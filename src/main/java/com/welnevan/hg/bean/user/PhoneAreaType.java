/*
 * One group of country entries under a type label, as read from the phone area data.
 */
package com.welnevan.hg.bean.user;

import java.util.List;

/**
 * phone_area.json 中的一组国家或地区（如按首字母分组）。
 */
public class PhoneAreaType {

	private String type;
	private List<CountryTypeInfo> info;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<CountryTypeInfo> getInfo() {
		return info;
	}

	public void setInfo(List<CountryTypeInfo> info) {
		this.info = info;
	}
}
