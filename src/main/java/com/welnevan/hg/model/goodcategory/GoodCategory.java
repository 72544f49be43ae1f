/*
 * A product category that the xUtils DbUtils annotations map to the local GoodCategory table, with
 * id as key and cid, name and icon URL as columns. The sub-category and brand lists carry no
 * column annotation.
 */
package com.welnevan.hg.model.goodcategory;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.List;

/**
 * 商品分类。首页把用户排好的分类顺序存在本地表 GoodCategory 中：id 是主键，也是显示顺序（从 1 起）；
 * 服务器不返回 id，新分类 id 为 0，保存时自动分配。cid 是文本数字，"0" 留给客户端的“首页”。
 * 子分类和品牌列表只随接口返回，不存入本地表（DbUtils 只存简单类型的字段）。
 */
@Table(name = "GoodCategory")
public class GoodCategory implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private int id;
	/**
	 * Compared as text; for example DragAdapter checks "0".equals(cid) to pin the home entry.
	 */
	@Column(column = "cid")
	private String cid;
	@Column(column = "category_name")
	private String category_name;
	@Column(column = "icon_url")
	private String icon_url;
	/** 子分类 */
	private List<GoodCategory> sub_category;
	/** 分类下的品牌 */
	private List<Brand> brand_list;

	public GoodCategory() {
		super();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public List<GoodCategory> getSub_category() {
		return sub_category;
	}

	public void setSub_category(List<GoodCategory> sub_category) {
		this.sub_category = sub_category;
	}

	public List<Brand> getBrand_list() {
		return brand_list;
	}

	public void setBrand_list(List<Brand> brand_list) {
		this.brand_list = brand_list;
	}
}
