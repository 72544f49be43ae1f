/*
 * Paged response with IntegralGoodsRecordBean entries in parameters, plus page number and total
 * count.
 */
package com.welnevan.hg.bean.integral;

import com.welnevan.hg.bean.BaseResultBean;

import java.util.List;

public class IntegralGoodsRecordListBean extends BaseResultBean {
	public List<IntegralGoodsRecordBean> parameters;
	public int recordPageNo;
	public int recordTotal;
}
