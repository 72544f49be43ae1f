/*
 * Immutable event holding the chosen colour and size values, set once in the constructor with no
 * setters.
 */
package com.welnevan.hg.eventbus;

/**
 * 规格选择框中选好的颜色和尺码，详情页据此刷新显示；未选的一项为 null 或空串。
 */
public class RefreshColorAndSize {

	private String colorValue;
	private String sizeValue;

	public RefreshColorAndSize(String colorValue, String sizeValue) {
		this.colorValue = colorValue;
		this.sizeValue = sizeValue;
	}

	public String getColorValue() {
		return colorValue;
	}

	public String getSizeValue() {
		return sizeValue;
	}
}
