/*
 * Serializable goods record keyed by the string f_id: name, image, float market price, integer
 * start and end times, and the ints is_post_free, f_flag, f_required, f_degree, bidd and num.
 */
package com.welnevan.hg.bean.integral;

import java.io.Serializable;

public class IntegralGoodsRecordBean implements Serializable{

	private static final long serialVersionUID = 2211378030722479265L;
	/** 商品名字  */
	public String goods_name;
	/** 商品图片  */
	public String f_image_mobile;
	/** 市场价格 */
	public float price_market;
	public int is_post_free;
	public int f_flag;
	public int f_required;
	public int f_degree;
	/** 开始时间 */
	public int f_start_time;
	/** 结束时间 */
	public int f_end_time;
	public int bidd;
	public int num;
	public String f_id;
	
}
