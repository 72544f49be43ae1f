/*
 * Paged browsing-history payload. It holds the viewed products, as the same Search items used by
 * product lists, and the total page count kept as text.
 */
package com.welnevan.hg.model.browselist;

import com.welnevan.hg.model.search.Search;
import java.io.Serializable;
import java.util.List;

/**
 * 浏览记录列表：BaseBrowse 的 data。total_pages 是文本，比较前先解析。
 */
public class Browse implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 浏览过的商品 */
	private List<Search> list;
	/** 总页数 */
	private String total_pages;

	public List<Search> getList() {
		return list;
	}

	public void setList(List<Search> list) {
		this.list = list;
	}

	public String getTotal_pages() {
		return total_pages;
	}

	public void setTotal_pages(String total_pages) {
		this.total_pages = total_pages;
	}
}
