/*
 * Empty class with only a no-argument constructor; it carries no data.
 */
package com.welnevan.hg.eventbus;

/**
 *所有分类的刷新 
 *
 */
public class RefreshAllCategory {

	public RefreshAllCategory() {
		super();
	}
}
