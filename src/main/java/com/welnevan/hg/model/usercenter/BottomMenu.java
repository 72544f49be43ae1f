/*
 * Serializable menu entry holding two titles and two icon values, icon and icon_act.
 */
package com.welnevan.hg.model.usercenter;

import java.io.Serializable;

public class BottomMenu implements Serializable {


  public   String  title;

  public   String  title_en;

  public   String  icon;

  public   String  icon_act;

}
