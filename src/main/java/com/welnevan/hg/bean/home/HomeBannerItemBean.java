/*
 * One banner: a title, a picture address and a target address.
 */
package com.welnevan.hg.bean.home;

public class HomeBannerItemBean {
	public String title;
	public String adv_slide_pic;
	public String adv_slide_url;
}
