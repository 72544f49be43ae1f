/*
 * A city that holds only its name.
 */
package com.welnevan.hg.bean.wheel;

/**
 * 城市。
 */
public class CityModel {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
