/*
 * Response with plain word strings in parameters, a separate localTidyData list of
 * SearchRelevanceWordBean pairs, and total and page number.
 */
package com.welnevan.hg.bean.home;

import com.welnevan.hg.bean.BaseResultBean;

import java.util.List;

public class SearchRelevanceWordListBean extends BaseResultBean {

	public int recordTotal;
	public int recordPageNo;
	public List<String> parameters;
	public List<SearchRelevanceWordBean> localTidyData;
}
