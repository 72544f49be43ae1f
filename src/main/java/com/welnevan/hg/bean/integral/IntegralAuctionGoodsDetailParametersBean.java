/*
 * Auction goods detail: goods data, integer start and end times, a post-free code and the list of
 * bidding records.
 */
package com.welnevan.hg.bean.integral;

import java.util.List;

public class IntegralAuctionGoodsDetailParametersBean {
	public String gid;
	public String goods_name;
	public String f_image_mobile;
	public String price_market;
	public int f_sp;

	public int f_flag;
	public int f_prices;
	/** 开始时间 */
	public int f_start_time;
	/** 结束时间 */
	public int f_end_time;
	public int is_post_free;
	public int bidd;
	public List<IntegralAuctionGoodsDetailResultBean> bidding;

	/**
	 * Any code but 14 counts as post free: 0 gives true, 14 gives false.
	 */
	public boolean getIsPostFree() {
		return is_post_free != 14;
	}
}
