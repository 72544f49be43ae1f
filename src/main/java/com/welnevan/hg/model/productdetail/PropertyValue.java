/*
 * A colour or size option. It holds the value plus client-side flags for selection, stock
 * availability and display name length, which start as false and 0 for a new object.
 */
package com.welnevan.hg.model.productdetail;

import java.io.Serializable;

/**
 * 商品规格值（颜色/尺码）。select、disable 和 nameLength 只在客户端使用，服务器只给 value。
 */
public class PropertyValue implements Serializable {

	private static final long serialVersionUID = 1L;
	private String value;
	/** 已选中 */
	private boolean select;
	/** 无库存不可选 */
	private boolean disable;
	/** 显示用的名称长度 */
	private int nameLength;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public boolean isDisable() {
		return disable;
	}

	public void setDisable(boolean disable) {
		this.disable = disable;
	}

	public int getNameLength() {
		return nameLength;
	}

	public void setNameLength(int nameLength) {
		this.nameLength = nameLength;
	}
}
