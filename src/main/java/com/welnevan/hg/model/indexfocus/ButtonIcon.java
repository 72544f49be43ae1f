/*
 * Serializable bean for a round image button, used by both IndexFocus's button_list and its
 * item_label_list. Besides the plain pic_url it keeps separate normal and active image addresses,
 * so a caller can show a different picture when the button is selected. button_type is stored as a
 * raw String.
 */
package com.welnevan.hg.model.indexfocus;

import java.io.Serializable;

/**
 * button_list[] =>> 圆形图片按钮
 * 
 */
public class ButtonIcon implements Serializable{
	/**
	 * 按钮ID
	 */
	private String button_id;

	/**
	 * 图片地址
	 */
	private String pic_url;

	/**
	 * 链接
	 */
	private String href;

	/**
	 * 标题
	 */
	private String href_title;
	
	/**
	 * 按钮类型
	 */
	private String button_type;
	
	/**
	 * 图片地址 普通状态
	 */
	private String pic_url_normal;
	/**
	 * 图片地址 选中状态
	 */
	private String pic_url_active;

	/**
	 * The normal and active image fields are separate from pic_url, and nothing here keeps the
	 * three in step.
	 */
	public String getPic_url_normal() {
		return pic_url_normal;
	}

	public void setPic_url_normal(String pic_url_normal) {
		this.pic_url_normal = pic_url_normal;
	}

	public String getPic_url_active() {
		return pic_url_active;
	}

	public void setPic_url_active(String pic_url_active) {
		this.pic_url_active = pic_url_active;
	}

	/**
	 * The remaining setters and getters store and return values unchanged, with no checks; unset
	 * fields read as null.
	 */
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
