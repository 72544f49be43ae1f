/*
 * A brand shown under a category, with its name, image URL and jump URL. It is serializable
 * together with the GoodCategory that lists it.
 */
package com.welnevan.hg.model.goodcategory;

import java.io.Serializable;

/**
 * 分类下的品牌，点击打开 jump_url。
 */
public class Brand implements Serializable {

	private static final long serialVersionUID = 1L;
	private String brand_name;
	private String image_url;
	private String jump_url;

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getJump_url() {
		return jump_url;
	}

	public void setJump_url(String jump_url) {
		this.jump_url = jump_url;
	}
}
