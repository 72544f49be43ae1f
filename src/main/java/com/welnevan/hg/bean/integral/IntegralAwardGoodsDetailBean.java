/*
 * Response carrying a list of award goods details in parameters.
 */
package com.welnevan.hg.bean.integral;

import com.welnevan.hg.bean.BaseResultBean;

import java.util.List;

public class IntegralAwardGoodsDetailBean extends BaseResultBean {
	public List<IntegralAwardGoodsDetailParametersBean> parameters;
}
