/*
 * Login response extending BaseResultBean that returns user records as a parameters list.
 */
package com.welnevan.hg.bean.user;

import com.welnevan.hg.bean.BaseResultBean;

import java.util.List;

/**
 * 会员中心登录Bean
 */
public class LoginResultBean  extends BaseResultBean {
    public List<UserBean> parameters;
}
