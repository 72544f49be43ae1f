/*
 * Holds the unread system-message count as a single int.
 */
package com.welnevan.hg.bean.user;

public class MySystemMessageUnReadCountBean {
    public int num;
}
