/*
 * Only paging metadata, a record total and a page number, added on top of BaseResultBean.
 */
package com.welnevan.hg.bean.user;

import com.welnevan.hg.bean.BaseResultBean;

public class MyInviterAndIdentityBean  extends BaseResultBean {
    public int recordTotal;
    public  int recordPageNo;

}
