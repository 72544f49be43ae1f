/*
 * Wraps one IntegrationList page as the data payload, on top of whatever BaseModel carries.
 */
package com.welnevan.hg.model.integration;

import com.welnevan.hg.model.BaseModel;

public class BaseIntegration extends BaseModel {
	private IntegrationList data;

	public IntegrationList getData() {
		return data;
	}

	public void setData(IntegrationList data) {
		this.data = data;
	}
}
