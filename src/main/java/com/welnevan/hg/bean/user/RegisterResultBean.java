/*
 * Registration response extending BaseResultBean, returning user records as a UserBean list.
 */
package com.welnevan.hg.bean.user;

import com.welnevan.hg.bean.BaseResultBean;

import java.util.List;

/**
 * 会员注册Bean
 *
 */

public class RegisterResultBean extends BaseResultBean {
    public List<UserBean> parameters;
}
