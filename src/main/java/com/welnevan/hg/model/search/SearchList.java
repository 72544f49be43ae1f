/*
 * Holds one page of search results: paging counters, a result source and cost, a list of
 * total-count prompts, a Conditions object, and two lists of Search items, list and gyl_list. All
 * values are stored and returned unchanged. The counters stay strings, and absent lists read as
 * null rather than empty.
 */
package com.welnevan.hg.model.search;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: SearchList
 */
public class SearchList implements Serializable {
	private static final long serialVersionUID = 1L;

	private String total_rows;
	private String get_cost;
	private String result_from;
	private String current_page;
	/**
	 * This page_size and Conditions.page_size are separate fields, and nothing keeps them equal.
	 * current_page, total_pages and total_rows are also not checked against each other, so a
	 * caller deciding whether page 3 of 3 is the last must first parse both "3" strings and then
	 * compare the two numbers.
	 */
	private String page_size;
	private String total_pages;
	private String total_count;
	private List<Prompt> total_count_prompt;
	private Conditions conditions;
	private List<Search> list;
	private List<Search> gyl_list;

	public List<Prompt> getTotal_count_prompt() {
		return total_count_prompt;
	}

	public void setTotal_count_prompt(List<Prompt> total_count_prompt) {
		this.total_count_prompt = total_count_prompt;
	}

	public String getTotal_count() {
		return total_count;
	}

	public void setTotal_count(String total_count) {
		this.total_count = total_count;
	}

	public List<Search> getList() {
		return list;
	}

	public void setList(List<Search> list) {
		this.list = list;
	}

	public List<Search> getGyl_list() {
		return gyl_list;
	}

	public void setGyl_list(List<Search> gyl_list) {
		this.gyl_list = gyl_list;
	}

	public String getTotal_rows() {
		return total_rows;
	}

	public void setTotal_rows(String total_rows) {
		this.total_rows = total_rows;
	}

	public String getGet_cost() {
		return get_cost;
	}

	public void setGet_cost(String get_cost) {
		this.get_cost = get_cost;
	}

	public String getResult_from() {
		return result_from;
	}

	public void setResult_from(String result_from) {
		this.result_from = result_from;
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

	public Conditions getConditions() {
		return conditions;
	}

	public void setConditions(Conditions conditions) {
		this.conditions = conditions;
	}

}
