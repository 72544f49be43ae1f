/*
 * One agent-account row in which every field, including amounts, counts and ids, is kept as a
 * String, so callers must parse any numbers themselves.
 */
package com.welnevan.hg.bean.user;

public class UserDailiBean {
    public String content ;
    public String yue ;
    public String add_date ;
    public String num ;
    public String  id ;
    public String  sort;
    public String  member_id ;
    public String  member_name ;
    public String  member_grade_name ;
    public String add_time ;
    public String type ;
    public String member_grade_id;

}
