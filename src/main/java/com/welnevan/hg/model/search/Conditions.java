/*
 * Holds the parameters of a search request as strings: cid, paging, query text, sort and index
 * type, a start and end price, and two further options, with all setters declared before the
 * getters. Values are stored and returned unchanged, so page and page_size need parsing before any
 * paging arithmetic, and unset fields are null.
 */
package com.welnevan.hg.model.search;

import java.io.Serializable;

/**
 * @ClassName: Conditions
 */
public class Conditions implements Serializable {
	private String cid;//商品类别id
	private String page;//页数
	private String page_size;//每页条数
	private String query;
	private String sort_type;
	private String index_type;
	private String start_price;
	private String end_price;
	private String taobao_type;
	private String is_use_se;

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setPage_size(String page_size) {
		this.page_size = page_size;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public void setSort_type(String sort_type) {
		this.sort_type = sort_type;
	}

	public void setIndex_type(String index_type) {
		this.index_type = index_type;
	}

	public void setStart_price(String start_price) {
		this.start_price = start_price;
	}

	public void setEnd_price(String end_price) {
		this.end_price = end_price;
	}

	public void setTaobao_type(String taobao_type) {
		this.taobao_type = taobao_type;
	}

	public void setIs_use_se(String is_use_se) {
		this.is_use_se = is_use_se;
	}

	public String getCid() {
		return cid;
	}

	public String getPage() {
		return page;
	}

	public String getPage_size() {
		return page_size;
	}

	public String getQuery() {
		return query;
	}

	public String getSort_type() {
		return sort_type;
	}

	public String getIndex_type() {
		return index_type;
	}

	public String getStart_price() {
		return start_price;
	}

	public String getEnd_price() {
		return end_price;
	}

	public String getTaobao_type() {
		return taobao_type;
	}

	public String getIs_use_se() {
		return is_use_se;
	}

}
