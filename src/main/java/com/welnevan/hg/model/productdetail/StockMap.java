/*
 * Describes one stock_map row of a ProductDetail as four strings: md5key, temai_stock_id,
 * stock_num and unit_price_yuan. Accessors store and return values unchanged, so the count and
 * price stay text and must be parsed before any arithmetic.
 */
package com.welnevan.hg.model.productdetail;

import java.io.Serializable;

/**
 * stock_map
 * 
 */
public class StockMap implements Serializable {
	private String md5key;
	private String temai_stock_id;
	private String stock_num;
	private String unit_price_yuan;
	public String getMd5key() {
		return md5key;
	}
	public void setMd5key(String md5key) {
		this.md5key = md5key;
	}
	public String getTemai_stock_id() {
		return temai_stock_id;
	}
	public void setTemai_stock_id(String temai_stock_id) {
		this.temai_stock_id = temai_stock_id;
	}
	public String getStock_num() {
		return stock_num;
	}
	public void setStock_num(String stock_num) {
		this.stock_num = stock_num;
	}
	public String getUnit_price_yuan() {
		return unit_price_yuan;
	}
	public void setUnit_price_yuan(String unit_price_yuan) {
		this.unit_price_yuan = unit_price_yuan;
	}

}
