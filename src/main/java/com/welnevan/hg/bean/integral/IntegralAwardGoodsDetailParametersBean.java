/*
 * Serializable award goods detail: goods data, integer start, end and drawing times, and the
 * winners as IntegralAwardWinnersBean entries in the field named member_name; yi_jifen, whether
 * and f_number are plain ints.
 */
package com.welnevan.hg.bean.integral;

import java.io.Serializable;
import java.util.List;

/**
 * 获奖信息
 *
 */
public class IntegralAwardGoodsDetailParametersBean implements Serializable{

	private static final long serialVersionUID = -6697528004897327509L;
	public String f_id;
	public int status; 
	public String goods_name;
	public String f_image_mobile;
	public int f_num;
	public String price_market;
	public String f_notice;
	public int f_flag;
	/**  开始时间*/
	public int f_start_time;
	/**  结束时间*/
	public int f_end_time;
	/**  获奖人列表*/
	public List<IntegralAwardWinnersBean> member_name;
	/**  抽奖时间*/
	public int f_Drawingtime;
	public int yi_jifen;
	public int whether;
	public int f_number;
}
