/*
 * Paged response with FenHongRecordBean records in parameters, plus total count and page number.
 */
package com.welnevan.hg.bean.fenhong;

import com.welnevan.hg.bean.BaseResultBean;

import java.util.List;

public class FenHongRecordListBean extends BaseResultBean {

	public int recordTotal;
	public int recordPageNo;
	public List<FenHongRecordBean> parameters;
}
