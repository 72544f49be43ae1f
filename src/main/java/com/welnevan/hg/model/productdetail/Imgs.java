/*
 * One image of a product detail gallery, holding only its URL.
 */
package com.welnevan.hg.model.productdetail;

import java.io.Serializable;

/**
 * 商品详情轮播图。
 */
public class Imgs implements Serializable {

	private static final long serialVersionUID = 1L;
	private String img_url;

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
}
