package com.welnevan.hg.bean.user;

public class MyCommentGoodsBean {
    public String f_image;//图片
    public String goods_name;//产品名称
    public int num;//产品数量
    /**
     * The price is a float, so exact decimal amounts may not be represented.
     */
    public float price_market;//市场价
    public String succ_time;//成交时间
    public int use_integra;
}
