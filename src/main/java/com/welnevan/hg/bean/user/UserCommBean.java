/*
 * Generic user-center payload that extends UserBean with paging fields and a recursive list of
 * UserCommBean. Because of this, one type can describe both a page and its rows.
 */
package com.welnevan.hg.bean.user;

import java.util.List;

public class UserCommBean extends UserBean {

	public String condition;
	public String message_id;
	public String bottom_desc;
	
	/**
	 * Boxed Integer fields default to null rather than 0, so a missing value stays distinguishable
	 * from zero.
	 */
	public Integer total_rows;
	public Integer total_pages;
	public Integer current_page;
	public Integer page_size;
	public Integer total_count;
	public List<UserCommBean> list;
	
	public String create_time;
	public String total_value;
	public Integer status;
	// 距离下一个升级后的等级，level 只展示当前等级
	public String level_next;
	// 我的特权
	public String privilege;
	public Integer num;

	public String title;
	public Integer invite_number; // 邀请好友
	public String prompt;
	public String[] list_head;
	public String body;
	// 系统提示消息
	public String notice_string;
	
}
