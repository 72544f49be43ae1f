/*
 * Address response extending BaseResultBean; its data field holds the AddressRecordBean envelope.
 */
package com.welnevan.hg.bean.user;

import com.welnevan.hg.bean.BaseResultBean;

public class BaseAddressBean extends BaseResultBean {

    public com.welnevan.hg.bean.user.AddressRecordBean data;

}
