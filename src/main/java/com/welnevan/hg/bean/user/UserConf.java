/*
 * Application configuration response grouping client and server environment blocks, version and
 * update prompts, app branding and skin, and launch-screen text. app_version and version_desc
 * reuse UserConf itself, so a nested block fills only the fields it carries and leaves the rest
 * null.
 */
package com.welnevan.hg.bean.user;

import com.welnevan.hg.bean.BaseResultBean;
import com.welnevan.hg.model.usercenter.AppSkin;

/**
 * 会员配置内容
 * 
 *
 */
public class UserConf extends BaseResultBean {

	public Client client_env;
	public String client_version;

	public Server server_env;
	
	public UserConf app_version;
	
	public UserConf version_desc;
	
	public String title;

	public Long remind_time;

	public Integer remind_type;

	public String url;

	public String force_update_desc;

	// 1-有更新版本，0-没有更新
	public Integer update_status;

	public String[] body;

	public String footer;
	
	public String app_desc;
	
	public String app_logo;
	
	public String app_name;
	
	public AppSkin app_skin;

	public String[] loading_text; // 启动屏广告说明

	/**
	 * Non-static inner class, so each Server instance belongs to an enclosing UserConf.
	 */
	class Server {
		public String time_str;
		public String time_int;
	}

}
