/*
 * Response wrapper on BaseModel that carries the IndexFocus payload in data, with a fixed
 * serialVersionUID so its serialized form stays stable.
 */
package com.welnevan.hg.model.indexfocus;

import com.welnevan.hg.model.BaseModel;

public class BaseIndexFocus extends BaseModel {

	private static final long serialVersionUID = -1347332599687992595L;

	private IndexFocus data;

	public IndexFocus getData() {
		return data;
	}

	public void setData(IndexFocus data) {
		this.data = data;
	}
}
