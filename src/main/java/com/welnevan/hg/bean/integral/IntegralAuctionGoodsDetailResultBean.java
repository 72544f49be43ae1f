package com.welnevan.hg.bean.integral;

/** 出价记录 */
public class IntegralAuctionGoodsDetailResultBean {
	/** 会员名 */
	public String member_name;
	/** 使用积分 */
	public int use_integra;
}
