/*
 * Member profile with bonus figures. The is_dls flag marks an agent versus a plain user. The grade
 * number is a String while the grade id is an int, and all bonus amounts are floats.
 */
package com.welnevan.hg.bean.user;

/**
 * 用户Bean
 */
public class UserBonusBean {
    public String member_avatar;
    public int member_grade_id;
    public String member_grade_name;
    public String member_grade_num;          //等级
    public boolean is_dls;                       //代理商标记 true-->代理商，false --> 用户
    public float vip_fh;
    public float dls_fh;
    public String member_name;
    public String member_id;
    public float yesterday_fh;
    public float bonus_sum;
    public int member_control_area_num ;

}
