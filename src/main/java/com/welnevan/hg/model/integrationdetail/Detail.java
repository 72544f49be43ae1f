/*
 * Holds the detail record of one points product as a Serializable set of String fields, each with
 * a getter and setter that only read or write it. Nothing is parsed, checked or derived here, so
 * unset fields stay null, and numbers, times and flags arrive as raw text. The field set overlaps
 * with OrderInfo, but the two are unrelated types, so moving values between them means copying
 * them field by field.
 */
package com.welnevan.hg.model.integrationdetail;

import java.io.Serializable;

public class Detail implements Serializable {

	private String id;//商品id
	/**
	 * This is separate from id, and when one of the two is empty, nothing here falls back to the
	 * other.
	 */
	private String product_id;//多次抽奖中的product_id
	private String title; //商品标题
	private String product_intro; //商品介绍
	private String merchant_name; //商家，品牌名
	/**
	 * Counts are text, and Integer.parseInt on null or on non-digit text throws
	 * NumberFormatException, so parse them with a guard.
	 */
	private String total_num; //商品总期数
	private String people_count; //参与人数
	private String source; //积分还是元宝
	private String original_price;//原价
	private String price_sale;//售价
	
	private String image;//图片
	private String image_mobile;
	private String brand_id;
	private String notice;
	private String jifen_type;
	private String show_way;
	/**
	 * Kept apart from need_jifen_pc: updating one leaves the other unchanged, so each platform
	 * reads its own field.
	 */
	private String need_jifen_mobile;//购买x个积分参与
	private String need_jifen_pc;//购买x个积分参与-PC端
	private String need_price;
	/**
	 * A status string on its own, and no other field here is derived from it.
	 */
	private String status;
	private String vip_sum;
	/**
	 * This flag is stored as text, so test it with equals and never with ==, which compares
	 * identity.
	 */
	private String is_post_free;
	private String start_time;
	private String end_time;
	private String op_user;
	private String create_time;//创建时间
	private String update_time;//更新时间
	/**
	 * Not counted down by this class, so the value stays whatever was last set until
	 * setLeft_seconds is called again.
	 */
	private String left_seconds;//剩余时间
	private String open_time;//开奖时间
	private String rules;//规则
	/**
	 * Null until set, so write "1".equals(taking_part_in) rather than taking_part_in.equals("1"),
	 * which would throw NullPointerException.
	 */
	private String taking_part_in; //是否正在参与 0.没有 1 有
	
	public String getId() {
		return id;
	}
	/**
	 * Accessors mirror the snake_case field names, so JavaBeans introspection reports this
	 * property as taking_part_in.
	 */
	public String getTaking_part_in() {
		return taking_part_in;
	}
	public void setTaking_part_in(String taking_part_in) {
		this.taking_part_in = taking_part_in;
	}
	/**
	 * Returns the rules text exactly as stored, with no formatting or splitting.
	 */
	public String getRules() {
		return rules;
	}
	public void setRules(String rules) {
		this.rules = rules;
	}
	/**
	 * Declared after the rules accessors, and member order has no effect on behavior.
	 */
	public void setId(String id) {
		this.id = id;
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
	public String getProduct_intro() {
		return product_intro;
	}
	public void setProduct_intro(String product_intro) {
		this.product_intro = product_intro;
	}
	public String getMerchant_name() {
		return merchant_name;
	}
	public void setMerchant_name(String merchant_name) {
		this.merchant_name = merchant_name;
	}
	public String getTotal_num() {
		return total_num;
	}
	public void setTotal_num(String total_num) {
		this.total_num = total_num;
	}
	public String getPeople_count() {
		return people_count;
	}
	public void setPeople_count(String people_count) {
		this.people_count = people_count;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getOriginal_price() {
		return original_price;
	}
	public void setOriginal_price(String original_price) {
		this.original_price = original_price;
	}
	public String getPrice_sale() {
		return price_sale;
	}
	public void setPrice_sale(String price_sale) {
		this.price_sale = price_sale;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getImage_mobile() {
		return image_mobile;
	}
	public void setImage_mobile(String image_mobile) {
		this.image_mobile = image_mobile;
	}
	public String getBrand_id() {
		return brand_id;
	}
	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}
	public String getNotice() {
		return notice;
	}
	public void setNotice(String notice) {
		this.notice = notice;
	}
	public String getJifen_type() {
		return jifen_type;
	}
	public void setJifen_type(String jifen_type) {
		this.jifen_type = jifen_type;
	}
	public String getShow_way() {
		return show_way;
	}
	public void setShow_way(String show_way) {
		this.show_way = show_way;
	}
	public String getNeed_jifen_mobile() {
		return need_jifen_mobile;
	}
	public void setNeed_jifen_mobile(String need_jifen_mobile) {
		this.need_jifen_mobile = need_jifen_mobile;
	}
	public String getNeed_jifen_pc() {
		return need_jifen_pc;
	}
	public void setNeed_jifen_pc(String need_jifen_pc) {
		this.need_jifen_pc = need_jifen_pc;
	}
	public String getNeed_price() {
		return need_price;
	}
	public void setNeed_price(String need_price) {
		this.need_price = need_price;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getVip_sum() {
		return vip_sum;
	}
	public void setVip_sum(String vip_sum) {
		this.vip_sum = vip_sum;
	}
	public String getIs_post_free() {
		return is_post_free;
	}
	public void setIs_post_free(String is_post_free) {
		this.is_post_free = is_post_free;
	}
	public String getStart_time() {
		return start_time;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public String getOp_user() {
		return op_user;
	}
	public void setOp_user(String op_user) {
		this.op_user = op_user;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	public String getLeft_seconds() {
		return left_seconds;
	}
	public void setLeft_seconds(String left_seconds) {
		this.left_seconds = left_seconds;
	}
	public String getOpen_time() {
		return open_time;
	}
	public void setOpen_time(String open_time) {
		this.open_time = open_time;
	}
}
