/*
 * Password-reset reply that adds its own status code and message to BaseResultBean.
 */
package com.welnevan.hg.bean.user;

import com.welnevan.hg.bean.BaseResultBean;

public class ResetPasswordSecurityBean extends BaseResultBean {
    public int status;
    public String msg;
}
