/*
 * Serializable withdrawal form data: the withdrawable amount defaulting to "0.00", the saved
 * Alipay account, real name and ID card, and title, description and hint texts for each input.
 */
package com.welnevan.hg.model.usercenter;

import java.io.Serializable;

/**
 * All values but is_can_edit are strings, so the amount is not parsed here.
 */
public class WithDrawModel implements Serializable {
    /**
     * 可以提现金额
     **/
    public String can_withdraw_money = "0.00";

    /**
     * 支付宝账号
     **/
    public String alipay_account;
    /**
     * 支付宝真实姓名
     **/
    public String alipay_realname;
    /**
     * 支付宝身份证
     **/
    public String alipay_idcard;
    /**
     * 标题
     **/
    public String title;
    /**
     * 描述
     **/
    public String desc;
    /**
     * 最少提现金额
     **/
    public String money_input_notice;
    /**
     * 账号提示
     **/
    public String alipay_account_notice;
    /**
     * 真实姓名提示
     **/
    public String alipay_realname_notice;
    /**
     * 身份证提示
     **/
    public String alipay_idcard_notice;
    /**
     * 是否可以编辑账号 1,0
     **/
    public Integer is_can_edit;
}
