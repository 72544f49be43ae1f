/*
 * Invite-progress reply that declares its own resultNo and showInfo instead of extending
 * BaseResultBean.
 */
package com.welnevan.hg.bean.user;

public class InviteFriendNumBean {
    public int num;    //距离下一个级别差值
    public int yu;      //还有几天截止
    public int resultNo;
    public String showInfo;
}
