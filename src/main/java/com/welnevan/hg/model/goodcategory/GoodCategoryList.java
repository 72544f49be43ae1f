/*
 * Serializable holder for the GoodCategory entries that sit in BaseGoodCategory's data; the list
 * is null until it is set.
 */
package com.welnevan.hg.model.goodcategory;

import java.io.Serializable;
import java.util.List;

public class GoodCategoryList implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<GoodCategory> list;

	public List<GoodCategory> getList() {
		return list;
	}

	public void setList(List<GoodCategory> list) {
		this.list = list;
	}
}
