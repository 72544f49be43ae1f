package com.welnevan.hg.bean;

import com.welnevan.hg.model.search.Search;

/** An item of the older sale lists: also a Search, as their list screens read it both ways. */
public class GoodsBean extends Search {
	public String gid;
	public String goods_name;
	public String goods_default_img_mobile;
	public String goods_url;
	public String mo_img;
	public String trailer_time;
	public float price_sale;
	public float price_market;
	public int collect_flag;
	/**
	 * status starts at -1 until assigned, unlike the other int fields, which start at 0.
	 */
	public int status = -1;
	public int is_post_free;
	public String rebate;
	
	/**
	 * checkedFlag starts false and is reachable directly or through the accessors.
	 */
	public boolean checkedFlag = false;
	
	public int sale_num;
	
	public boolean isCheckedFlag() {
		return checkedFlag;
	}
	public void setCheckedFlag(boolean checkedFlag) {
		this.checkedFlag = checkedFlag;
	}
}
