/*
 * Serializable data holder for one button entry: an id, picture URL, link target, link title and
 * type, all strings. Each field has a plain setter and getter with no validation, and every field
 * stays null until its setter is called.
 */
package com.welnevan.hg.model.indexfocus;

import java.io.Serializable;

public class Button implements Serializable {

	private String button_id;
	private String pic_url;
	private String href;
	private String href_title;
	private String button_type;
	
	
	public void setButton_id(String button_id) {
		this.button_id = button_id;
	}
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
	public void setHref(String href) {
		this.href = href;
	}
	public void setHref_title(String href_title) {
		this.href_title = href_title;
	}
	public void setButton_type(String button_type) {
		this.button_type = button_type;
	}
	public String getButton_id() {
		return button_id;
	}
	public String getPic_url() {
		return pic_url;
	}
	public String getHref() {
		return href;
	}
	public String getHref_title() {
		return href_title;
	}
	public String getButton_type() {
		return button_type;
	}
}
