/*
 * Serializable order record carrying buyer details, status codes with their texts, amounts as
 * doubles, the goods of the order, and the fields that are filled for an Alipay payment request.
 * It nests its own type through rsa_data, so one OrderModel can hold another with its own payment
 * fields.
 */
package com.welnevan.hg.model.usercenter;

import com.welnevan.hg.model.GoodModel;

import java.io.Serializable;
import java.util.List;

public class OrderModel implements Serializable {

    public int button_status;

    public String button_text;

    public String  remain_time_text;


    /**
     * 支付宝支付-必填
     **/
    public String out_trade_no;
   /** 支付宝支付-必填*/
    public String subject;
    /** 支付宝支付-必填*/
   public String body;

    public String _input_charset;

    public String partner;

    public String seller_id;

    public String payment_type;

    public String service;
    /**
     * 是否能通知
     **/
   public Integer is_can_notice;
    /**
     * 通知记录
     **/
    public String[] notice;

    /**
     * 买家备注
     **/
    public String buyer_comment;
    /**
     * 购买人姓名
     **/
   public String buyer_name;
    /**
     * 购买人电话
     **/
    public String buyer_telphone;
    /**
     * 购买人邮编
     **/
   public String buyer_zipcode;
    /**
     * 购买人地址
     **/
   public String buyer_address;
    /**
     * 购买人地区
     **/
    public String buyer_area;
    /**
     * 订单日志
     **/
   public String[] order_log;

   /** 创建时间 **/
   public String create_time;

   /**
    * Numeric status code kept as an Integer, so it can be null; order_status_text holds text
    * beside it.
    */
   public Integer order_status;

    public String order_status_text;

   /** 是否可放入回收站***/
   public Integer is_can_recyclebin;
  public String sign;

   /** 
    *  1 是
    *  2 否
    *  * */
   public String is_can_delete_forever;



   public String sign_type; 

   public String merchant_shop_name;

   public double total_fee;

   public double total_money;
   /**当前步骤**/
    public int current_pos;


   /**
    * Goods of this order, held with the shared GoodModel type.
    */
   public List<GoodModel> sub_list;

   /**支付宝支付返回通知地址**/
   public String notify_url;

   /** 订单号 * */
   public String temai_order_id;


    public String pay_status;

    public String pay_order_id;



    /**回收站指引文字**/

   public String prompt;

    public String delete_status;

    public  String it_b_pay;

   public  String merchant_uid;

    public double red_deduction;

    /**
     * Declared as the same type, so it can carry the full set of payment fields such as sign and
     * sign_type.
     */
    public OrderModel rsa_data;
}
