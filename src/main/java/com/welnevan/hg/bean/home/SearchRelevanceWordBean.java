/*
 * Pairs a hangzi string with a pinyin string.
 */
package com.welnevan.hg.bean.home;

public class SearchRelevanceWordBean {
	public String hangzi;
	public String pinyin;
}
