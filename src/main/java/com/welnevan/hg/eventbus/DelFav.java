/*
 * Event object that carries the product item whose favourite should be removed.
 */
package com.welnevan.hg.eventbus;

import com.welnevan.hg.model.search.Search;

/**
 * 请求取消收藏：接收方按 search 的 product_id 发送取消收藏请求。
 */
public class DelFav {

	private Search search;

	public DelFav(Search search) {
		this.search = search;
	}

	public Search getSearch() {
		return search;
	}
}
