/*
 * Paged response whose parameters are Search items, plus total count and page number.
 */
package com.welnevan.hg.bean.home;

import com.welnevan.hg.bean.BaseResultBean;
import com.welnevan.hg.model.search.Search;

import java.util.List;

public class HomeRecordListBean extends BaseResultBean {

	public int recordTotal;
	public int recordPageNo;
	public List<Search> parameters;
}
