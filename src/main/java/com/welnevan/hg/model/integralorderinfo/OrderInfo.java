/*
 * Holds one points order as a flat Serializable record in which every value, including prices,
 * counts, times and flags, is a String. Each field has one getter and one setter that only read or
 * write it, so the class does no parsing, validation or derivation, and a field that is never set
 * stays null. Callers that need numbers or times must convert the text themselves and handle null
 * or malformed values.
 */
package com.welnevan.hg.model.integralorderinfo;

import java.io.Serializable;

public class OrderInfo implements Serializable {

	private String id; // 订单id
	private String title; //商品标题
	private String product_intro; //商品介绍
	/**
	 * Counts are kept as text: Integer.parseInt("12") gives 12, but parseInt on null or on "abc"
	 * throws NumberFormatException, so any conversion needs a guard.
	 */
	private String people_count; //参与人数
	private String source; //来源
	/**
	 * original_price and price_sale are independent strings, and nothing here checks that either
	 * is numeric or that the sale price is below the market price.
	 */
	private String original_price; //市场价
	private String price_sale; //售价
	private String image; //图片地址
	private String image_mobile; //手机端图片地址
	private String notice; //公告
	/**
	 * The mobile and PC point costs are two separate fields, so setting one never changes the
	 * other, and a caller showing a cost must pick the field for its platform.
	 */
	private String need_jifen_mobile;//需要积分（手机端）
	private String vip_sum; //vip数量
	private String is_post_free; //是否包邮
	private String start_time; //开始时间
	private String end_time; //结束时间
	private String update_time; //更新时间
	/**
	 * Set from outside and never counted down here as time passes, so the value is only as fresh
	 * as the moment it was last set.
	 */
	private String  left_seconds; //剩余时间	
	/**
	 * open_time and open_time_text are filled independently, and the class never formats one into
	 * the other, so they can disagree if only one is set.
	 */
	private String open_time; //开奖时间
	private String merchant_name; //商家名
	private String total_num; //总数量
	private String brand_id; //品牌id
	private String jifen_type; //积分类型
	private String show_way; //展现方式
	private String need_jifen_pc;//需要积分（PC端）
	private String need_price; //订单价格
	private String op_user; //操作者id
	private String product_id; //商品id
	private String use_jifen; //订单使用积分
	private String uid; //用户id
	private String address_id; //地址id
	/**
	 * status, order_status and status_text are three unrelated fields, and changing one leaves the
	 * others as they were.
	 */
	private String status; //状态
	/**
	 * This flag is held as text, so compare it with equals rather than ==, because == on Strings
	 * tests identity and can fail for equal text.
	 */
	private String is_win; //是否中奖
	private String lottery; //中奖信息
	private String create_time; //订单创建时间
	private String order_status; //订单状态
	private String status_text; //状态文本
	private String open_time_text; //开奖时间文本 
	
	/**
	 * Accessor names repeat the snake_case field names, so JavaBeans introspection reports this
	 * property as open_time_text.
	 */
	public String getOpen_time_text() {
		return open_time_text;
	}
	public void setOpen_time_text(String open_time_text) {
		this.open_time_text = open_time_text;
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
	public String getNotice() {
		return notice;
	}
	public void setNotice(String notice) {
		this.notice = notice;
	}
	public String getNeed_jifen_mobile() {
		return need_jifen_mobile;
	}
	public void setNeed_jifen_mobile(String need_jifen_mobile) {
		this.need_jifen_mobile = need_jifen_mobile;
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
	public String getBrand_id() {
		return brand_id;
	}
	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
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
	public String getOp_user() {
		return op_user;
	}
	public void setOp_user(String op_user) {
		this.op_user = op_user;
	}
	/**
	 * The setters for the fields from id through status_text sit together here, apart from their
	 * getters below. Declaration order has no effect, and each of those fields still has exactly
	 * one matching pair.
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
	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}
	public void setStatus_text(String status_text) {
		this.status_text = status_text;
	}

	
	/**
	 * Returns the order id, which is separate from product_id, and nothing here links the two or
	 * fills one from the other.
	 */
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
	public String getOrder_status() {
		return order_status;
	}
	public String getStatus_text() {
		return status_text;
	}
}
