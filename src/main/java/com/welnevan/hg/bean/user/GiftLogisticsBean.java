/*
 * Shipping details for a redeemed gift: record id, carrier and tracking number.
 */
package com.welnevan.hg.bean.user;

/**
 * 兑换礼品物流信息
 */
public class GiftLogisticsBean {
    public String id ;
    public String l_companies; //公司信息
    public String l_number; //物流信息
}
