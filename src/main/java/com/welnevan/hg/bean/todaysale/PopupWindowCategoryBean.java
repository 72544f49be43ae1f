/*
 * Holds one second-level category: name, id, two icons, and its nested third-level Storename
 * entries.
 */
package com.welnevan.hg.bean.todaysale;

import java.util.List;

/**
 * 二级分类Bean
 */
public class PopupWindowCategoryBean {
    public String gc_name;
    public String gc_id;
    public String mobile_icon;
    public String insetsmobile_icon;
    public List<Storename> store_crop_name;//三级分类Bean
}
