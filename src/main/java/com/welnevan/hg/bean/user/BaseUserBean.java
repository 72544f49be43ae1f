/*
 * Login response extending BaseResultBean that carries one UserBean in data.
 */
package com.welnevan.hg.bean.user;

import com.welnevan.hg.bean.BaseResultBean;

/**
 * 基本登录用户Bean
 *
 */
public class BaseUserBean extends BaseResultBean {
    public UserBean data;
}
