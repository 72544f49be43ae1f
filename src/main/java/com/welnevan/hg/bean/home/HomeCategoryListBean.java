/*
 * Paged response with HomeCategoryBean entries in parameters, plus page number and total count.
 */
package com.welnevan.hg.bean.home;

import com.welnevan.hg.bean.BaseResultBean;

import java.util.List;

public class HomeCategoryListBean extends BaseResultBean {

	public int recordPageNo;
	public int recordTotal;
	public List<HomeCategoryBean> parameters;
}
