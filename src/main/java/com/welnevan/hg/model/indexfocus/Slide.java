/*
 * Serializable bean for one slide in IndexFocus's slide_list, with an id, image address, link,
 * title and position index. The index is a String, so comparing indexes as strings puts "10"
 * before "2".
 */
package com.welnevan.hg.model.indexfocus;

import java.io.Serializable;

public class Slide implements Serializable{
	
	/**
	 * These accessors read and write the index field that is declared further down the class.
	 */
	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	/**
	 * 幻灯ID
	 */
	private String slide_id;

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
	 * 幻灯序号（由第一个开始按顺序计数）
	 */
	private String index;
	
	public void setSlide_id(String slide_id) {
		this.slide_id = slide_id;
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
	
	public String getSlide_id() {
		return slide_id;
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
	
	
}
