/*
 * Carries one product's detail record as strings plus four lists: images, the values of the first
 * and second specification, and stock_map entries. Each field has a plain getter and setter that
 * store and return the value unchanged, so nothing is validated, parsed or defaulted here and an
 * unset field reads as null. The specification names in property_1 and property_2 sit beside the
 * lists property_1_value and property_2_value, while stock_map holds StockMap rows with their own
 * stock_num and unit_price_yuan. Nothing in this class links those lists, so any lookup between
 * them happens in the caller.
 */
package com.welnevan.hg.model.productdetail;

import java.io.Serializable;
import java.util.List;

/**
 * Extends BaseProductDetail, so every ProductDetail also inherits a data field of type
 * ProductDetail. That inherited field is separate from the fields below and stays null unless
 * setData is called.
 */
public class ProductDetail extends BaseProductDetail implements Serializable {
	private String product_id;
	private String parent_cid;
	private String sub_cid;
	private String title;
	private String stock;
	private String sales_volume;
	private String weight;
	private String charge_unit;
	private String time_limit;
	private String begin_time;
	private String end_time;
	private String custom;

	private String cang;
	/**
	 * stock_id_default is only a string; this class does not check that it matches any
	 * temai_stock_id in stock_map.
	 */
	private String stock_id_default;
	private String img_property;

	/**
	 * Prices and the discount are strings, so arithmetic needs parsing first. Double.parseDouble
	 * throws NumberFormatException on an empty string and NullPointerException on null, so guard
	 * unset values.
	 */
	private String original_price_yuan;
	private String current_price_yuan;
	private String discount_percent;
	private String temai_desc_url;

	/**
	 * No code here keeps property_num consistent with property_1, property_2 or their value lists.
	 */
	private String property_1;
	private String property_2;
	private String property_num;
	
	private String product_status;//上下架
	private String uid;
	private String shop_name;//商家信息名称
	private String baoyou;//是否包邮
	private String shopcart_count;
	
	
	public String getShopcart_count() {
		return shopcart_count;
	}

	public void setShopcart_count(String shopcart_count) {
		this.shopcart_count = shopcart_count;
	}

	private String red_deduction_prompt;//红包抵扣提示

	public String getRed_deduction_prompt() {
		return red_deduction_prompt;
	}

	public void setRed_deduction_prompt(String red_deduction_prompt) {
		this.red_deduction_prompt = red_deduction_prompt;
	}

	/**
	 * The four list fields hold the references passed to their setters, not copies, and the
	 * getters return those same references. A caller that adds to or clears a returned list
	 * therefore changes this object. An absent list reads as null, not empty, so iterate only
	 * after a null check.
	 */
	private List<Imgs> imgs;
	private List<PropertyValue> property_1_value;//规格1
	private List<PropertyValue> property_2_value;//规格2
	/**
	 * Each stock_map entry carries its own stock_num and unit_price_yuan, while the top-level
	 * stock and current_price_yuan fields are separate values; nothing recomputes one from the
	 * other.
	 */
	private List<StockMap> stock_map;

	public String getBaoyou() {
		return baoyou;
	}

	public void setBaoyou(String baoyou) {
		this.baoyou = baoyou;
	}

	public String getProperty_num() {
		return property_num;
	}

	public void setProperty_num(String property_num) {
		this.property_num = property_num;
	}

	public String getProduct_status() {
		return product_status;
	}

	public void setProduct_status(String product_status) {
		this.product_status = product_status;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getStock_id_default() {
		return stock_id_default;
	}

	public void setStock_id_default(String stock_id_default) {
		this.stock_id_default = stock_id_default;
	}

	public String getCang() {
		return cang;
	}

	public void setCang(String cang) {
		this.cang = cang;
	}

	public String getImg_property() {
		return img_property;
	}

	public void setImg_property(String img_property) {
		this.img_property = img_property;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getParent_cid() {
		return parent_cid;
	}

	public void setParent_cid(String parent_cid) {
		this.parent_cid = parent_cid;
	}

	public String getSub_cid() {
		return sub_cid;
	}

	public void setSub_cid(String sub_cid) {
		this.sub_cid = sub_cid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getSales_volume() {
		return sales_volume;
	}

	public void setSales_volume(String sales_volume) {
		this.sales_volume = sales_volume;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getCharge_unit() {
		return charge_unit;
	}

	public void setCharge_unit(String charge_unit) {
		this.charge_unit = charge_unit;
	}

	public String getTime_limit() {
		return time_limit;
	}

	public void setTime_limit(String time_limit) {
		this.time_limit = time_limit;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getCustom() {
		return custom;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}

	public String getOriginal_price_yuan() {
		return original_price_yuan;
	}

	public void setOriginal_price_yuan(String original_price_yuan) {
		this.original_price_yuan = original_price_yuan;
	}

	public String getCurrent_price_yuan() {
		return current_price_yuan;
	}

	public void setCurrent_price_yuan(String current_price_yuan) {
		this.current_price_yuan = current_price_yuan;
	}

	public String getDiscount_percent() {
		return discount_percent;
	}

	public void setDiscount_percent(String discount_percent) {
		this.discount_percent = discount_percent;
	}

	public String getTemai_desc_url() {
		return temai_desc_url;
	}

	public void setTemai_desc_url(String temai_desc_url) {
		this.temai_desc_url = temai_desc_url;
	}

	public String getProperty_1() {
		return property_1;
	}

	public void setProperty_1(String property_1) {
		this.property_1 = property_1;
	}

	public String getProperty_2() {
		return property_2;
	}

	public void setProperty_2(String property_2) {
		this.property_2 = property_2;
	}

	public List<Imgs> getImgs() {
		return imgs;
	}

	public void setImgs(List<Imgs> imgs) {
		this.imgs = imgs;
	}

	public List<PropertyValue> getProperty_1_value() {
		return property_1_value;
	}

	public void setProperty_1_value(List<PropertyValue> property_1_value) {
		this.property_1_value = property_1_value;
	}

	public List<PropertyValue> getProperty_2_value() {
		return property_2_value;
	}

	public void setProperty_2_value(List<PropertyValue> property_2_value) {
		this.property_2_value = property_2_value;
	}

	public List<StockMap> getStock_map() {
		return stock_map;
	}

	public void setStock_map(List<StockMap> stock_map) {
		this.stock_map = stock_map;
	}

}
