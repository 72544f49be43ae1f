/*
 * Response extending BaseResultBean that carries a list of TodaySaleTypeBean entries.
 */
package com.welnevan.hg.bean.todaysale;

import com.welnevan.hg.bean.BaseResultBean;

import java.util.List;

public class TodaySaleTypeListBean extends BaseResultBean {
    public List<TodaySaleTypeBean> parameters;
}
