package com.welnevan.hg.bean.user;

import java.util.List;

/**
 * 我的晒单Bean
 */
public class MyCommentRecordBean {
    public String add_time;//申请时间
    public String content;//晒单
    public String grade;//评分
    public String m_name;//姓名
    public String member_id;//手机号
    /**
     * The image list is null until assigned, so check it before iterating.
     */
    public List<String> e_img;

}
