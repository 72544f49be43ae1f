/*
 * Paged points-history response extending BaseResultBean, holding a record total, a page number
 * and IntegralRecordBean rows.
 */
package com.welnevan.hg.bean.user;

import com.welnevan.hg.bean.BaseResultBean;

import java.util.List;

public class MyIntegralAllRecordListBean extends BaseResultBean {
    public int recordTotal;
    public int recordPageNo;
    public List<IntegralRecordBean> parameters;
}
