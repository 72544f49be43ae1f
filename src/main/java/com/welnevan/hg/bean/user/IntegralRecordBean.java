/*
 * One points-history row; the score value is kept as a String, not as a number.
 */
package com.welnevan.hg.bean.user;

import java.io.Serializable;

/**
 * 会员积分记录Bean
 *
 */
public class IntegralRecordBean implements Serializable {
    public String create_time;    //积分记录时间
    public String score;         //积分值
    public String title;      //积分详情
}
