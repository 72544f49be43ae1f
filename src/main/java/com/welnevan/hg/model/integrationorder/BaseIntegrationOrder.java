/*
 * Extends BaseModel with one data field of type IntegrationOrder, exposed only through plain
 * getData and setData accessors.
 */
package com.welnevan.hg.model.integrationorder;

import com.welnevan.hg.model.BaseModel;

/**
 * 用户中心 获取抽奖订单详情 BaseIntegrationOrder
 * 
 */
public class BaseIntegrationOrder extends BaseModel{
	private IntegrationOrder data;

	public IntegrationOrder getData() {
		return data;
	}

	public void setData(IntegrationOrder data) {
		this.data = data;
	}
}
