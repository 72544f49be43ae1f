/*
 * Serializable payload of BaseIndexFocus that groups four lists: slides, buttons, ads and item
 * labels. Each list is null until it is set, so callers must check it before iterating.
 */
package com.welnevan.hg.model.indexfocus;

import java.io.Serializable;
import java.util.List;

public class IndexFocus implements Serializable{

	private List<Slide> slide_list;

	private List<ButtonIcon> button_list;

	private List<AdPic> ad_pic_list;
	
	private List<ButtonIcon> item_label_list;

	public List<Slide> getSlide_list() {
		return slide_list;
	}

	/**
	 * Item labels reuse ButtonIcon, so each label carries the same fields as a button, including
	 * the normal and active images.
	 */
	public List<ButtonIcon> getItem_label_list() {
		return item_label_list;
	}

	public void setItem_label_list(List<ButtonIcon> item_label_list) {
		this.item_label_list = item_label_list;
	}

	public void setSlide_list(List<Slide> slide_list) {
		this.slide_list = slide_list;
	}

	public List<ButtonIcon> getButton_list() {
		return button_list;
	}

	public void setButton_list(List<ButtonIcon> button_list) {
		this.button_list = button_list;
	}

	public List<AdPic> getAd_pic_list() {
		return ad_pic_list;
	}

	public void setAd_pic_list(List<AdPic> ad_pic_list) {
		this.ad_pic_list = ad_pic_list;
	}
}
