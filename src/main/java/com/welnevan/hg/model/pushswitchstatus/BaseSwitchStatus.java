/*
 * Extends BaseModel with one data field holding a SwitchStatus, accessed through plain getData and
 * setData.
 */
package com.welnevan.hg.model.pushswitchstatus;

import com.welnevan.hg.model.BaseModel;

/**
 * 推送开关状态 BaseSwitchStatus
 * 
 */
public class BaseSwitchStatus extends BaseModel{
	private SwitchStatus data;

	public SwitchStatus getData() {
		return data;
	}

	public void setData(SwitchStatus data) {
		this.data = data;
	}
}
