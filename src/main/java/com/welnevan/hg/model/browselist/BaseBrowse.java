/*
 * Response wrapper on BaseModel that holds a single Browse payload in data.
 */
package com.welnevan.hg.model.browselist;

import com.welnevan.hg.model.BaseModel;

public class BaseBrowse extends BaseModel{

	private Browse data;
	public Browse getData() {
		return data;
	}
	public void setData(Browse data) {
		this.data = data;
	}
		
}
