/*
 * Third-level category leaf with the same name, id and icon fields, without further nesting.
 */
package com.welnevan.hg.bean.todaysale;

/**
 * 三级分类Bean
 */
public class Storename {
    public String gc_name;
    public String gc_id;
    public String mobile_icon;
    public String insetsmobile_icon;
}
