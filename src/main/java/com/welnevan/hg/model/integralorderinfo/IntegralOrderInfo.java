/*
 * Groups the parts of one points order into one Serializable object: an address record, the draw
 * users, the order record and a product record. Each part is a plain field with a getter and
 * setter, so nothing here checks or links them.
 */
package com.welnevan.hg.model.integralorderinfo;

import com.welnevan.hg.model.integration.Integration;

import java.io.Serializable;
import java.util.List;

public class IntegralOrderInfo implements Serializable {

	private AddressInfo address_info; //抽奖地址和订单id
	private List<Users> draw_users; // 抽奖用户
	private OrderInfo order_info; // 订单信息

	public AddressInfo getAddress_info() {
		return address_info;
	}
	public void setAddress_info(AddressInfo address_info) {
		this.address_info = address_info;
	}
	public List<Users> getDraw_users() {
		return draw_users;
	}
	public void setDraw_users(List<Users> draw_users) {
		// Stores the caller's list reference rather than a copy, so later changes to that list
		// show through here.
		this.draw_users = draw_users;
	}
	private Integration product_info;

	public Integration getProduct_info() {
		return product_info;
	}
	public void setProduct_info(Integration product_info) {
		this.product_info = product_info;
	}
	public OrderInfo getOrder_info() {
		return order_info;
	}
	public void setOrder_info(OrderInfo order_info) {
		this.order_info = order_info;
	}
}
