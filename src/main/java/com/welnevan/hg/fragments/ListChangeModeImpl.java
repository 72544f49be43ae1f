package com.welnevan.hg.fragments;

/**
 * 列表切换显示样式接口
 */
public interface ListChangeModeImpl {
	
	/** 返回顶部 */
	public void ret_top();
	
	/** 切换列表展示方式 */ 
	public void change_mode();

}
