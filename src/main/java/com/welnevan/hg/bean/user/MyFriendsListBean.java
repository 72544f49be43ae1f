/*
 * Paged friends response extending BaseResultBean, with a record total, a page number and
 * FriendsInfoBean rows.
 */
package com.welnevan.hg.bean.user;

import com.welnevan.hg.bean.BaseResultBean;

import java.util.List;

public class MyFriendsListBean extends BaseResultBean {
    public int recordTotal;
    public int recordPageNo;
    public List<FriendsInfoBean> parameters ;
}
