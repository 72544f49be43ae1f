/*
 * Paged agent response extending BaseResultBean: a record total, a page number and UserDailiBean
 * rows.
 */
package com.welnevan.hg.bean.user;

import com.welnevan.hg.bean.BaseResultBean;

import java.util.List;

public class DailiResultBean  extends BaseResultBean {
    public int recordTotal;
    public int recordPageNo;
    public List<UserDailiBean>  parameters;
}
