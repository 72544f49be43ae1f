/*
 * Category entry that is also a row of category_order_t: id is the key, gc_id and gc_name are
 * annotated columns, and the three icon fields carry no column annotation.
 */
package com.welnevan.hg.bean.home;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name="category_order_t")
public class HomeCategoryBean {

	@Id
	public int id;
	public String mobile_icon;
	public String Homemobile_icon;
	public String classmobile_icon;
	@Column(column="gc_id")
	public String gc_id;
	@Column(column="gc_name")
	public String gc_name;
}
