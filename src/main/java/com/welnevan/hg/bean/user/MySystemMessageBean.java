package com.welnevan.hg.bean.user;

public class MySystemMessageBean {
    /**
     * The id is a String, so compare ids with equals, not ==.
     */
    public String m_id;  //消息Id
    public String m_title; //标题
    public String m_content;  //内容
    public String m_addtime; //添加时间
    public boolean state;   //是否已读
}
