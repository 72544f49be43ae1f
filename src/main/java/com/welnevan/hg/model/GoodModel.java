package com.welnevan.hg.model;

import com.welnevan.hg.bean.BaseResultBean;

public class GoodModel extends BaseResultBean {

	public String product_id;// 商品ID
	public String merchant_uid;// 商家ID
	public String merchant_name;// 商家名称
	public String title; // 商品标题
	public String logo_url; // logo图路径
	public String property_1;// 规格属性1
	public String property_2;// 规格属性2
	public String property_1_value;// 规格属性1取值
	public String property_2_value;// 规格属性2取值
	public String original_price;// 商品原价
	public String discount_percent;// 促销折扣
	public String temai_product_id; // product_id
	public String temai_stock_id; // 特卖sku
	public Integer stock_num;// 可购买数量 最大限制
	public Integer product_num=1;// 通过stock_num输入，或者加减运算得来（增加只能加到stock_num，减少最少为1)
	public double total_price;// 当前基础规格对应的价格（stock_num需要乘上去的)
	public double unit_price;// 当前基础规格对应的价格（单价）
	public double postage_fee;// 邮费
	public Integer is_ok; // 判断 查询实时库存  是不是  正常位 is_ok 1
	public String uid; //  记录这商品ID
	public String msg; //  查询没有库存 是返回 数据 “没有库存”
	public boolean select_status;
}
