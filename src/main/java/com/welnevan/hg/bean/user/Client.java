/*
 * Client environment block read through UserConf; its only field is the service phone.
 */
package com.welnevan.hg.bean.user;

public class Client {
    public String service_telphone;   //客服电话
}
