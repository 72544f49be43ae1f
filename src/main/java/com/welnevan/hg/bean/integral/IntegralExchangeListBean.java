/*
 * Paged response with IntegralExchangeItemBean entries in parameters, plus total count and page
 * number.
 */
package com.welnevan.hg.bean.integral;

import com.welnevan.hg.bean.BaseResultBean;

import java.util.List;

public class IntegralExchangeListBean extends BaseResultBean {
	public List<IntegralExchangeItemBean> parameters;
	public int recordTotal;
	public int recordPageNo;
}
