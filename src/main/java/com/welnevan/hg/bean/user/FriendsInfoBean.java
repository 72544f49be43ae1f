package com.welnevan.hg.bean.user;

/**
 * 我的好友Bean
 */
public class FriendsInfoBean {
    /**
     * The time is kept as text, so parse it before comparing dates.
     */
    public String add_time;            //申请时间
    public String member_grade_name; //等级名称
    public String member_name;       //姓名
}
