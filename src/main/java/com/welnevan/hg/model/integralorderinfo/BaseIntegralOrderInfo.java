/*
 * Wraps one IntegralOrderInfo as the data payload, on top of whatever BaseModel itself carries.
 */
package com.welnevan.hg.model.integralorderinfo;

import com.welnevan.hg.model.BaseModel;

public class BaseIntegralOrderInfo extends BaseModel {
	private IntegralOrderInfo data;

	public IntegralOrderInfo getData() {
		return data;
	}

	public void setData(IntegralOrderInfo data) {
		this.data = data;
	}
}
