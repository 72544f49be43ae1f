/*
 * Serializable points-gift entry. It combines the gift's identity, points cost, market price and
 * image with participation counters such as success, fail, winners and people_num. Every counter
 * is an int, and price_market is the only float.
 */
package com.welnevan.hg.bean.user;

import java.io.Serializable;

public class MyIntegralGiftBean implements Serializable {
    public String id;   //礼品id
    public int lottery;  //积分记录id
    public int status; //积分消费状态
    public String points_goods_id ;
    public int state ;
    public int use_integra;
    public int offer;
    public int yi_jifen;
    public String points_goods_name;
    public int need_jifen;
    public int f_sp;
    public float price_market;
    public String f_image;
    public int success;
    public int fail;
    public int f_number;
    public int mark;
    public int winners;
    public int people_num;



}
