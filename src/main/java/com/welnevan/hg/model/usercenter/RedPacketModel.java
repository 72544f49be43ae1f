/*
 * Serializable balance and withdrawal record; money amounts are kept as formatted strings, and the
 * three balance fields start at "0.00" so they hold a value even when never filled.
 */
package com.welnevan.hg.model.usercenter;

import java.io.Serializable;
import java.util.List;

/**
 * Each entry of detail_list is again a RedPacketModel, so one type serves both the summary and its
 * log rows.
 */
public class RedPacketModel implements Serializable {

    /**
     * 可提现金额
     **/
    public String can_withdraw_money = "0.00";
    /**
     * 累计金额
     **/
   public String total_money = "0.00";
    /**
     * 可用余额
     **/
    public String usable_money = "0.00";

    public String withdraw_notice;


    /** 1．提现中， 2.暂时作废 3.无法提现， 4.需要查看详情  5 已经提现*/
    public Integer withdraw_status;


    /** 提现操作类型 ***/
   public  Integer withdraw_type;


   public String withdraw_type_text;


    /**
     * 记录列表
     */
    public List<RedPacketModel> detail_list;

    /**
     * log总数
     */
    public Integer detail_count;

    /**
     * 操作类型
     */
    public String type_desc;

    /**
     * 操作状态
     **/
    public String status_desc;
    /**
     * 状态详情
     **/
    public String status_error_desc;
    /**
     * 钱
     **/
    public String money;

    /**
     * 金钱格式化（带符号）
     **/
    public String base_money;
    /**
     * 创建时间
     **/
    public String create_time;
}
