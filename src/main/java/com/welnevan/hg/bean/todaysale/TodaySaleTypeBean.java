/*
 * One today's-sale type: an id, a name and two image fields.
 */
package com.welnevan.hg.bean.todaysale;

/**
 * 今日特卖类型Bean
 */
public class TodaySaleTypeBean {
    public String a_id;
    public String a_name;
    public String mo_img;
    public String mo2_img;

}
