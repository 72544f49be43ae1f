/*
 * Plain holder of five public String fields, each null until assigned.
 */
package com.welnevan.hg.bean.version;

public class VersionResultBean {
	
	public String version_no;
	
	public String version_size;
	
	public String version_name;
	
	public String version_content;
	
	public String down_url;

}
