/*
 * Standalone result pair of a numeric code and a display message, without extending
 * BaseResultBean.
 */
package com.welnevan.hg.bean.user;

public class IWillApplyBean {
    public int resultNo;
    public String showInfo;
}
