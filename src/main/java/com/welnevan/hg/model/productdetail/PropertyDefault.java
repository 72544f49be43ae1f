/*
 * Holds the default values of the first and second specification, plus a unit price and a stock
 * count, as four strings. Each field has a plain getter and setter with no validation. Callers
 * must parse unit_price_yuan and stock_num before doing arithmetic, and unset fields read as null.
 */
package com.welnevan.hg.model.productdetail;

import java.io.Serializable;

/**
 * 产品详情 商品规格默认值属性
 * 
 */
public class PropertyDefault implements Serializable {
	private String property_1_value;// 规格1
	private String property_2_value;// 规格2
	private String unit_price_yuan;
	private String stock_num;

	
	public String getProperty_1_value() {
		return property_1_value;
	}

	public void setProperty_1_value(String property_1_value) {
		this.property_1_value = property_1_value;
	}

	public String getProperty_2_value() {
		return property_2_value;
	}

	public void setProperty_2_value(String property_2_value) {
		this.property_2_value = property_2_value;
	}
	
	public String getUnit_price_yuan() {
		return unit_price_yuan;
	}

	public void setUnit_price_yuan(String unit_price_yuan) {
		this.unit_price_yuan = unit_price_yuan;
	}

	public String getStock_num() {
		return stock_num;
	}

	public void setStock_num(String stock_num) {
		this.stock_num = stock_num;
	}

}
