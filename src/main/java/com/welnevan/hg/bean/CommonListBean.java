/*
 * Generic paged response: typed lists in data or parameters, plus total count and page number.
 */
package com.welnevan.hg.bean;

import java.util.List;

public class CommonListBean<T> extends BaseResultBean {
	public List<T> data;
	public int recordTotal;
	public int recordPageNo;
	public List<T> parameters;
}
