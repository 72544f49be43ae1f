/*
 * Extends BaseModel with one SearchList data field and declares serialVersionUID 1L to fix its
 * serialization identity.
 */
package com.welnevan.hg.model.search;

import com.welnevan.hg.model.BaseModel;

/**
 * 分享列表和搜索 BaseSearch
 * 
 */
public class BaseSearch extends BaseModel {

	private static final long serialVersionUID = 1L;
	private SearchList data;

	public SearchList getData() {
		return data;
	}

	public void setData(SearchList data) {
		this.data = data;
	}
}
