/*
 * Paged wish-list response; its entries arrive as plain strings rather than structured beans.
 */
package com.welnevan.hg.bean.user;

import com.welnevan.hg.bean.BaseResultBean;

import java.util.List;

/**
 * 我的心愿Bean
 */
public class MyHopeResultBean extends BaseResultBean {
    public int recordTotal;
    public int recordPageNo;
    public List<String> parameters;
}
