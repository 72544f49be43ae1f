/*
 * Wraps one IntegrationDetail as the data payload, on top of whatever BaseModel itself carries.
 */
package com.welnevan.hg.model.integrationdetail;

import com.welnevan.hg.model.BaseModel;

public class BaseIntegrationDetail extends BaseModel {
	private IntegrationDetail data;

	public IntegrationDetail getData() {
		return data;
	}

	public void setData(IntegrationDetail data) {
		this.data = data;
	}
}
