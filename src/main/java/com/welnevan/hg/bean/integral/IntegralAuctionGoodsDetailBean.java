/*
 * Response carrying a list of auction goods details in parameters.
 */
package com.welnevan.hg.bean.integral;

import com.welnevan.hg.bean.BaseResultBean;

import java.util.List;

public class IntegralAuctionGoodsDetailBean extends BaseResultBean {
	public List<IntegralAuctionGoodsDetailParametersBean> parameters;
}
