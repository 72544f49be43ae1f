/*
 * Serializable snapshot of invite progress and bonus totals. The bonus amounts are floats, so
 * fractional points survive, while friend counts stay ints.
 */
package com.welnevan.hg.bean.user;

import java.io.Serializable;

public class EarnBonusBean implements Serializable {

    private static final long serialVersionUID = 8895621295110243350L;
    public int suc_friendsnum;//总邀请数量
    public int need_friendsnum;   //升级所需人数
    public int grade;//邀请成功数
    public float bonusbalance;//积分
    public int bonuscount;   // 推荐注册会员
    public float addupbonus;//累计积分
}
