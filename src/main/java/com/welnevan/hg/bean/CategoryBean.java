/*
 * Plain holder of a category's id, name and image resource name.
 */
package com.welnevan.hg.bean;

public class CategoryBean {
	public int categoryId;
	public String categoryName;
	public String categoryImageResoureName;
}
