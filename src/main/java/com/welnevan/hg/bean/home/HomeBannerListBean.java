/*
 * Response listing HomeBannerItemBean entries in parameters, plus a total count.
 */
package com.welnevan.hg.bean.home;

import com.welnevan.hg.bean.BaseResultBean;

import java.util.List;

public class HomeBannerListBean extends BaseResultBean {
	
	public List<HomeBannerItemBean> parameters;
	public int recordTotal;

}
