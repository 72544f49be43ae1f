/*
 * Paged response with HomeSubjectBean entries in parameters, plus page number and total count.
 */
package com.welnevan.hg.bean.home;

import com.welnevan.hg.bean.BaseResultBean;

import java.util.List;

public class HomeSubjectListBean extends BaseResultBean {

	public int recordPageNo;
	public int recordTotal;
	public List<HomeSubjectBean> parameters;
}
