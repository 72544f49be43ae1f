/*
 * A points-draw item as returned by the server, with every value kept as a string. Counts, prices
 * and times must be parsed before any arithmetic or comparison.
 */
package com.welnevan.hg.model.integration;

import java.io.Serializable;

/**
 * 积分抽奖商品。数字和时间都是文本：end_time 是 Unix 秒；status "0" 未开始、"1" 进行中、其他已结束。
 */
public class Integration implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Identifier of the draw item, as text.
	 */
	private String id;
	private String title;
	private String image;
	/** 每次参与所需积分 */
	private String need_jifen_mobile;
	/**
	 * Original price as text, not parsed here.
	 */
	private String original_price;
	/** 参与人次 */
	private String people_count;
	private String status;
	/**
	 * Seconds, not milliseconds: multiply by 1000 before use with Date or
	 * System.currentTimeMillis, e.g. "1000" becomes 1,000,000 ms.
	 */
	private String end_time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getNeed_jifen_mobile() {
		return need_jifen_mobile;
	}

	public void setNeed_jifen_mobile(String need_jifen_mobile) {
		this.need_jifen_mobile = need_jifen_mobile;
	}

	public String getOriginal_price() {
		return original_price;
	}

	public void setOriginal_price(String original_price) {
		this.original_price = original_price;
	}

	public String getPeople_count() {
		return people_count;
	}

	public void setPeople_count(String people_count) {
		this.people_count = people_count;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
}
