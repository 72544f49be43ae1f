/*
 * Cart store entry extending GoodModel with a product list and totals.
 */
package com.welnevan.hg.model.usercenter;

import com.welnevan.hg.model.GoodModel;

import java.util.List;

public class StoreModel extends GoodModel {

    /**
     * 商品列表
     **/
    public List<StoreModel> product_list;

    /**
     * 店铺商品总数
     **/
    private int store_total_count;
    /**
     * 店铺商品总价
     **/
    public double store_total_prices;

    /** 总的店铺邮费 **/

    public double store_total_postage_fee;

    /**
     * Recomputes the count on every call by summing product_num over product_list, so a value from
     * the setter is overwritten; a null or empty list gives 0, and items of 2 and 3 give 5.
     */
    public int getStore_total_count() {
        store_total_count = 0;
        if (product_list == null || product_list.size() < 1) return store_total_count;
        for (int i = 0; i < product_list.size(); i++) {
            store_total_count += product_list.get(i).product_num;

        }


        return store_total_count;
    }

    public void setStore_total_count(int store_total_count) {
        this.store_total_count = store_total_count;
    }
}
