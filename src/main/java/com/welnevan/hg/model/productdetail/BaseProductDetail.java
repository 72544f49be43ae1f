/*
 * Extends BaseModel with one data field carrying a ProductDetail, set and read directly.
 */
package com.welnevan.hg.model.productdetail;

import com.welnevan.hg.model.BaseModel;

public class BaseProductDetail extends BaseModel {
	private ProductDetail data;

	public ProductDetail getData() {
		return data;
	}

	public void setData(ProductDetail data) {
		this.data = data;
	}
}
