/*
 * Generic response adding one typed payload, in data or parameters, to the status fields.
 */
package com.welnevan.hg.bean;

public class CommonBean<T> extends BaseResultBean {
	public T data;
	public T parameters;
}
