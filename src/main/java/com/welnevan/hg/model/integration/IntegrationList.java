/*
 * Holds one page of Integration items together with paging figures, all kept as Strings, behind
 * plain getters and setters.
 */
package com.welnevan.hg.model.integration;

import java.io.Serializable;
import java.util.List;

public class IntegrationList implements  Serializable{

	private String total_rows;//总记录数
	private String current_page;//当前页
	private String page_size;//每页大小
	/**
	 * This value is never computed here from total_rows and page_size. For example, 45 rows at 10
	 * per page gives 5 pages only if the sender set "5", so parse each value before doing paging
	 * math.
	 */
	private String total_pages;//总页数
	private List<Integration> list; //商品列表
	public String getTotal_rows() {
		return total_rows;
	}
	public void setTotal_rows(String total_rows) {
		this.total_rows = total_rows;
	}
	public String getCurrent_page() {
		return current_page;
	}
	public void setCurrent_page(String current_page) {
		this.current_page = current_page;
	}
	public String getPage_size() {
		return page_size;
	}
	public void setPage_size(String page_size) {
		this.page_size = page_size;
	}
	public String getTotal_pages() {
		return total_pages;
	}
	public void setTotal_pages(String total_pages) {
		this.total_pages = total_pages;
	}
	public List<Integration> getList() {
		return list;
	}
	public void setList(List<Integration> list) {
		this.list = list;
	}
}
