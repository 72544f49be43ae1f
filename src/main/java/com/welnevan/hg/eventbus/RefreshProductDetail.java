/*
 * Empty class with only a no-argument constructor; it carries no data.
 */
package com.welnevan.hg.eventbus;

/**
 *商品详情的刷新 
 *
 */
public class RefreshProductDetail {

	public RefreshProductDetail() {
		super();
	}
}
