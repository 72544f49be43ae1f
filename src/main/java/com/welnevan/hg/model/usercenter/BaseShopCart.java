/*
 * Extends BaseResultBean with a list of StoreModel entries.
 */
package com.welnevan.hg.model.usercenter;

import com.welnevan.hg.bean.BaseResultBean;

import java.util.List;

public class BaseShopCart extends BaseResultBean {

    public List<StoreModel> list;
}
