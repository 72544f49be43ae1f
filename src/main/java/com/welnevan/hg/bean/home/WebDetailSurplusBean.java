/*
 * Response carrying one WebDetailParametersBean in parameters.
 */
package com.welnevan.hg.bean.home;

import com.welnevan.hg.bean.BaseResultBean;

public class WebDetailSurplusBean extends BaseResultBean {
	public WebDetailParametersBean parameters;
}
