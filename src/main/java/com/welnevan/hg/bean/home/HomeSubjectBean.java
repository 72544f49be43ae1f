/*
 * One subject entry: id, title, picture and picture link.
 */
package com.welnevan.hg.bean.home;

public class HomeSubjectBean {
	public String id;
	public String title;
	public String adv_pic;
	public String adv_pic_url;

}
