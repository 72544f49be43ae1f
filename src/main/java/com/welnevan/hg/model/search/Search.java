/*
 * Represents one item in a search or shared-product list: an id, title, category ids, prices, is_
 * fields, several other ids, URLs and time values, all held as strings. Every field has a plain
 * getter and setter that store and return the value unchanged, with no parsing, defaults or
 * checks, so unset fields read as null. SearchList collects these items in its list and gyl_list
 * fields.
 */
package com.welnevan.hg.model.search;

import java.io.Serializable;

/**
 * @ClassName: Search
 */
public class Search extends BaseSearch implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Several names resemble but differ from those in ProductDetail, such as current_price versus
	 * current_price_yuan and is_baoyou versus baoyou, so code mapping one class to the other must
	 * pair the fields by hand.
	 */
	private String product_id;
	private String title;
	private String recommend_reason;
	private String sub_cid;
	private String parent_cid;
	/**
	 * begin_time, end_time, check_time, attr_update_time and surplus_time are raw strings; nothing
	 * here orders begin_time before end_time or derives surplus_time from the others.
	 */
	private String end_time;
	/**
	 * Prices and discount_percent are text. Double.parseDouble throws NumberFormatException on an
	 * empty string and NullPointerException on null, so check the value before converting.
	 */
	private String current_price;
	private String original_price;
	private String discount_percent;
	/**
	 * The is_ fields, such as is_baoyou, is_promotion, is_cang, is_tmsc and is_jrsx, are strings
	 * rather than booleans, so tests must compare text. An unset field is null, so put the literal
	 * on the left of equals to avoid a NullPointerException.
	 */
	private String is_baoyou;
	private String is_promotion;
	private String sales_volume;
	private String taobao_item_id;
	private String taobao_type;
	private String product_type;
	private String attr_update_time;
	private String from_text;
	private String taobao_url;
	private String img_url;
	private String detail_url;
	private String surplus_time;//时间
	private String is_cang;
	private String search_tags;
	private String product_status;
	/**
	 * listorder is a string, so any sort on it compares text: "10" sorts before "9" unless the
	 * value is parsed to a number first.
	 */
	private String listorder;
	private String begin_time;
	private String zhe800_id;
	private String data_from;
	private String zhe800_tag_id;
	private String check_time;
	private String is_tmsc;
	private String is_jrsx;
	private String stock_remark;
	private String zhijian_id;
	
	
	/**
	 * Accessors for the later-declared fields come first and the rest follow; the order of members
	 * in the source has no effect on behaviour.
	 */
	public String getZhijian_id() {
		return zhijian_id;
	}

	public void setZhijian_id(String zhijian_id) {
		this.zhijian_id = zhijian_id;
	}

	public String getStock_remark() {
		return stock_remark;
	}

	public void setStock_remark(String stock_remark) {
		this.stock_remark = stock_remark;
	}

	public String getIs_jrsx() {
		return is_jrsx;
	}

	public void setIs_jrsx(String is_jrsx) {
		this.is_jrsx = is_jrsx;
	}

	public String getIs_tmsc() {
		return is_tmsc;
	}

	public void setIs_tmsc(String is_tmsc) {
		this.is_tmsc = is_tmsc;
	}

	public String getCheck_time() {
		return check_time;
	}

	public void setCheck_time(String check_time) {
		this.check_time = check_time;
	}

	public String getZhe800_tag_id() {
		return zhe800_tag_id;
	}

	public void setZhe800_tag_id(String zhe800_tag_id) {
		this.zhe800_tag_id = zhe800_tag_id;
	}

	public String getData_from() {
		return data_from;
	}

	public void setData_from(String data_from) {
		this.data_from = data_from;
	}

	public String getZhe800_id() {
		return zhe800_id;
	}

	public void setZhe800_id(String zhe800_id) {
		this.zhe800_id = zhe800_id;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getListorder() {
		return listorder;
	}

	public void setListorder(String listorder) {
		this.listorder = listorder;
	}

	public String getProduct_status() {
		return product_status;
	}

	public void setProduct_status(String product_status) {
		this.product_status = product_status;
	}

	public String getSearch_tags() {
		return search_tags;
	}

	public void setSearch_tags(String search_tags) {
		this.search_tags = search_tags;
	}

	public String getIs_cang() {
		return is_cang;
	}

	public void setIs_cang(String is_cang) {
		this.is_cang = is_cang;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRecommend_reason() {
		return recommend_reason;
	}

	public void setRecommend_reason(String recommend_reason) {
		this.recommend_reason = recommend_reason;
	}

	public String getSub_cid() {
		return sub_cid;
	}

	public void setSub_cid(String sub_cid) {
		this.sub_cid = sub_cid;
	}

	public String getParent_cid() {
		return parent_cid;
	}

	public void setParent_cid(String parent_cid) {
		this.parent_cid = parent_cid;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getCurrent_price() {
		return current_price;
	}

	public void setCurrent_price(String current_price) {
		this.current_price = current_price;
	}

	public String getOriginal_price() {
		return original_price;
	}

	public void setOriginal_price(String original_price) {
		this.original_price = original_price;
	}

	public String getDiscount_percent() {
		return discount_percent;
	}

	public void setDiscount_percent(String discount_percent) {
		this.discount_percent = discount_percent;
	}

	public String getIs_baoyou() {
		return is_baoyou;
	}

	public void setIs_baoyou(String is_baoyou) {
		this.is_baoyou = is_baoyou;
	}

	public String getIs_promotion() {
		return is_promotion;
	}

	public void setIs_promotion(String is_promotion) {
		this.is_promotion = is_promotion;
	}

	public String getSales_volume() {
		return sales_volume;
	}

	public void setSales_volume(String sales_volume) {
		this.sales_volume = sales_volume;
	}

	public String getTaobao_item_id() {
		return taobao_item_id;
	}

	public void setTaobao_item_id(String taobao_item_id) {
		this.taobao_item_id = taobao_item_id;
	}

	public String getTaobao_type() {
		return taobao_type;
	}

	public void setTaobao_type(String taobao_type) {
		this.taobao_type = taobao_type;
	}

	public String getProduct_type() {
		return product_type;
	}

	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}

	public String getAttr_update_time() {
		return attr_update_time;
	}

	public void setAttr_update_time(String attr_update_time) {
		this.attr_update_time = attr_update_time;
	}

	public String getFrom_text() {
		return from_text;
	}

	public void setFrom_text(String from_text) {
		this.from_text = from_text;
	}

	public String getTaobao_url() {
		return taobao_url;
	}

	public void setTaobao_url(String taobao_url) {
		this.taobao_url = taobao_url;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getDetail_url() {
		return detail_url;
	}

	public void setDetail_url(String detail_url) {
		this.detail_url = detail_url;
	}

	public String getSurplus_time() {
		return surplus_time;
	}

	public void setSurplus_time(String surplus_time) {
		this.surplus_time = surplus_time;
	}

}
