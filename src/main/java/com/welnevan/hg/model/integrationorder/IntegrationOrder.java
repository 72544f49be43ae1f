/*
 * Paged result of draw orders: the order list plus the total page count as text, which must be
 * parsed before comparing with a page number.
 */
package com.welnevan.hg.model.integrationorder;

import java.io.Serializable;
import java.util.List;

/**
 * 抽奖订单列表：BaseIntegrationOrder 的 data。total_pages 是文本。
 */
public class IntegrationOrder implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 抽奖订单 */
	private List<Order> list;
	/** 总页数 */
	private String total_pages;

	public List<Order> getList() {
		return list;
	}

	public void setList(List<Order> list) {
		this.list = list;
	}

	public String getTotal_pages() {
		return total_pages;
	}

	public void setTotal_pages(String total_pages) {
		this.total_pages = total_pages;
	}
}
