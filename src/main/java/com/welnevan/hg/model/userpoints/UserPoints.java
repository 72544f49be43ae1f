/*
 * Serializable check-in state for the points page: slide list, day counts, point amounts and a
 * list of Day entries, all held in private fields behind plain getters and setters. Day counts and
 * point amounts are strings, so any arithmetic on them needs parsing first.
 */
package com.welnevan.hg.model.userpoints;

import com.welnevan.hg.model.indexfocus.Slide;

import java.io.Serializable;
import java.util.List;

public class UserPoints implements Serializable
{
    private List<Slide> pic_list; //广告

    private String checkin_days; //本次签到天数

    private String today_checkin_state;//签到状态

    private String today_points;//本次签到得到的积云

    private String tomorrow_points;//明天签到获得的积云

    private String total_points; // 累计积云

    /**
     * Kept as a string like the other counts; its setter stores whatever it receives, including
     * null.
     */
    private String xu_days;

    private List<Day> arr_checkin_days;

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show in this
     * object.
     */
    public List<Slide> getPic_list()
    {
        return pic_list;
    }

    public void setPic_list(List<Slide> pic_list)
    {
        this.pic_list = pic_list;
    }

    public String getCheckin_days()
    {
        return checkin_days;
    }

    public void setCheckin_days(String checkin_days)
    {
        this.checkin_days = checkin_days;
    }

    public String getToday_checkin_state()
    {
        return today_checkin_state;
    }

    public void setToday_checkin_state(String today_checkin_state)
    {
        this.today_checkin_state = today_checkin_state;
    }

    public String getToday_points()
    {
        return today_points;
    }

    public void setToday_points(String today_points)
    {
        this.today_points = today_points;
    }

    public String getTomorrow_points()
    {
        return tomorrow_points;
    }

    public void setTomorrow_points(String tomorrow_points)
    {
        this.tomorrow_points = tomorrow_points;
    }

    public String getXu_days()
    {
        return xu_days;
    }

    public void setXu_days(String xu_days)
    {
        this.xu_days = xu_days;
    }

    public String getTotal_points()
    {
        return total_points;
    }

    public void setTotal_points(String total_points)
    {
        this.total_points = total_points;
    }

    /**
     * Same as pic_list: the caller gets the live list.
     */
    public List<Day> getArr_checkin_days()
    {
        return arr_checkin_days;
    }

    public void setArr_checkin_days(List<Day> arr_checkin_days)
    {
        this.arr_checkin_days = arr_checkin_days;
    }
}
