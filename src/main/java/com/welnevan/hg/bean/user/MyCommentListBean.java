/*
 * Show-order response where data holds the comment records and parameters holds a single goods
 * summary.
 */
package com.welnevan.hg.bean.user;

import com.welnevan.hg.bean.BaseResultBean;

import java.util.List;

public class MyCommentListBean extends BaseResultBean {
    public List<MyCommentRecordBean> data;
    public MyCommentGoodsBean parameters;
}
