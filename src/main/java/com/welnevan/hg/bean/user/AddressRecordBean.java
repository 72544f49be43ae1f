/*
 * Address record that also serves as the envelope for address queries. Because address_info and
 * address_list use this same type, one class carries either a single nested record or a whole
 * list, and the outer object may hold only one of them.
 */
package com.welnevan.hg.bean.user;

import java.io.Serializable;
import java.util.List;

/**
 * 地址Bean
 */

public class AddressRecordBean implements Serializable {
    /**
     * A fixed serial version keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -5849325145856332722L;
    public String address;
    public String area_info;
    public String area_id;
    public String city_id;
    public String flag;
    public String mob_phone;
    public String tel_phone;
    public String tel_phone_extension;
    public String tel_phone_zone;
    public String true_name;
    public String zip_code;
    public String address_id;
    public String uid;
    // 用于判断是选择地址还是管理地址，用于逻辑区分
    public boolean state;
    // 当查询默认地址时，获取默认地址
    public AddressRecordBean address_info;
    // 当查询全部地址时，获取全部地址列表
    public List<AddressRecordBean> address_list;

}
