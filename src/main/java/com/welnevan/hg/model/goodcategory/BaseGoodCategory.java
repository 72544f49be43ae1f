/*
 * Response wrapper on BaseModel that carries a GoodCategoryList in data, with serialVersionUID
 * fixed at 1.
 */
package com.welnevan.hg.model.goodcategory;

import com.welnevan.hg.model.BaseModel;

public class BaseGoodCategory extends BaseModel {

	private static final long serialVersionUID = 1L;
	private GoodCategoryList data;

	public GoodCategoryList getData() {
		return data;
	}

	public void setData(GoodCategoryList data) {
		this.data = data;
	}

}
