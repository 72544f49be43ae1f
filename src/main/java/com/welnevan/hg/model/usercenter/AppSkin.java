/*
 * Serializable holder of app theme settings: color strings and background or decoration image
 * values for several pages, plus two lists of BottomMenu entries used for menus.
 */
package com.welnevan.hg.model.usercenter;

import java.io.Serializable;
import java.util.List;

public class AppSkin implements Serializable {


  public   String category_title_icon_color;

  /**我的头部背景图**/
  public   String my_head_bgimg;

  /**我的头部气泡图片效果**/
  public   String my_head_decorate;

    /**底部icon**/
    public List<BottomMenu> bottom_menu_list;

    /** app积分、等级、订单区域背景颜色,我的页面背景*/
   public String my_top_bgcolor;

    /**APP的背景、活动页面的头部背景、商户活动背景;活动页面主题色；活动头部小背景色*/
   public String  activity_top_bgcolor;


    /**我的页面，个人权益，订单区域，标签头部的背景色**/
  public   String category_top_bgcolor;

    /**我的页面，个人权益，订单区域，标签字体颜色**/
   public  String category_title_color;

    /**
     * Uses the same BottomMenu entry type as bottom_menu_list.
     */
    public List<BottomMenu> my_menu_list;
}
