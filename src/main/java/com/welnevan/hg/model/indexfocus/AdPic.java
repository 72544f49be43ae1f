/*
 * Serializable bean for one entry of IndexFocus's ad_pic_list. It holds an id, an image address, a
 * link and a link title, all plain Strings with matching getters and setters.
 */
package com.welnevan.hg.model.indexfocus;

import java.io.Serializable;

/**
 * ad_pic_list[] =>> 广告
 * 
 */
public class AdPic implements Serializable{
	/**
	 * 广告ID
	 */
	private String ad_pid_id;

	/**
	 * 图片地址
	 */
	private String pic_url;

	/**
	 * 链接
	 */
	private String href;

	/**
	 * 名称 在href 不为空的情况下才有名称
	 */
	private String href_title;

	/**
	 * The setters store values as given with no checks, and the getters return null for any field
	 * never set.
	 */
	public void setAd_pid_id(String ad_pid_id) {
		this.ad_pid_id = ad_pid_id;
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
	
	public String getAd_pid_id() {
		return ad_pid_id;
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
