/*
 * Holds a single switch_status string, stored and returned unchanged, so callers compare it as
 * text rather than as a boolean.
 */
package com.welnevan.hg.model.pushswitchstatus;

import java.io.Serializable;

public class SwitchStatus implements Serializable {

	private String switch_status; // 开关状态

	public String getSwitch_status() {
		return switch_status;
	}

	public void setSwitch_status(String switch_status) {
		this.switch_status = switch_status;
	}

}
