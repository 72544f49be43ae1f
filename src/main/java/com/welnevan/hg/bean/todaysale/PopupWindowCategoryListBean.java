/*
 * Paged category response extending BaseResultBean, with a record total, a page number and
 * PopupWindowCategoryBean rows.
 */
package com.welnevan.hg.bean.todaysale;

import com.welnevan.hg.bean.BaseResultBean;

import java.util.List;

public class PopupWindowCategoryListBean extends BaseResultBean {
    public int recordTotal;
    public int recordPageNo;
    public List<PopupWindowCategoryBean> parameters;

}
