/*
 * Holds one lottery order's details as plain text fields, which are read and written only through
 * matching get and set accessors with no checks or conversion. Every field is a String except
 * price_sale, which is an Object, so its runtime type depends on whatever put it there. Counts,
 * prices and times arrive as strings, so callers must parse them: for example, Integer.parseInt on
 * an empty or non-numeric people_count throws NumberFormatException.
 */
package com.welnevan.hg.model.integrationorder;

import java.io.Serializable;

/**
 * 订单（抽奖）详情
 * 
 */
public class Order implements Serializable {
	private String id;
	private String product_id;//产品id
	private String use_jifen;
	private String uid;
	private String address_id;//地址id
	private String status;
	private String is_win;
	private String lottery;
	private String create_time;
	private String original_price;
	/**
	 * Declared as Object rather than String, so setPrice_sale accepts any value and getPrice_sale
	 * returns it unchanged; code that formats or compares it must not assume it is a String.
	 */
	private Object price_sale;
	private String title;
	private String people_count;//抽奖次数
	private String image;
	private String start_time;
	private String end_time;
	private String open_time;
	private String order_status;
	private String status_text;
	/**
	 * Setters store the given value as is, including null, and no setter has to be called; any
	 * field left unset stays null.
	 */
	public void setId(String id) {
		this.id = id;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public void setUse_jifen(String use_jifen) {
		this.use_jifen = use_jifen;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setIs_win(String is_win) {
		this.is_win = is_win;
	}
	public void setLottery(String lottery) {
		this.lottery = lottery;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public void setOriginal_price(String original_price) {
		this.original_price = original_price;
	}
	public void setPrice_sale(Object price_sale) {
		this.price_sale = price_sale;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setPeople_count(String people_count) {
		this.people_count = people_count;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public void setOpen_time(String open_time) {
		this.open_time = open_time;
	}
	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}
	public void setStatus_text(String status_text) {
		this.status_text = status_text;
	}
	public String getId() {
		return id;
	}
	public String getProduct_id() {
		return product_id;
	}
	public String getUse_jifen() {
		return use_jifen;
	}
	public String getUid() {
		return uid;
	}
	public String getAddress_id() {
		return address_id;
	}
	public String getStatus() {
		return status;
	}
	public String getIs_win() {
		return is_win;
	}
	public String getLottery() {
		return lottery;
	}
	public String getCreate_time() {
		return create_time;
	}
	public String getOriginal_price() {
		return original_price;
	}
	public Object getPrice_sale() {
		return price_sale;
	}
	public String getTitle() {
		return title;
	}
	public String getPeople_count() {
		return people_count;
	}
	public String getImage() {
		return image;
	}
	public String getStart_time() {
		return start_time;
	}
	public String getEnd_time() {
		return end_time;
	}
	public String getOpen_time() {
		return open_time;
	}
	public String getOrder_status() {
		return order_status;
	}
	public String getStatus_text() {
		return status_text;
	}
	

}
