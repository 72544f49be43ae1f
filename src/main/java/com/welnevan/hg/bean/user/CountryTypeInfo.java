/*
 * A country or region entry with its display name and dialling code, both stored as text.
 */
package com.welnevan.hg.bean.user;

/**
 * 国家或地区及其电话区号（phone_area.json）。
 */
public class CountryTypeInfo {

	private String name;
	private String code;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
