/*
 * Row of the history_search_t table, mapped with xUtils annotations: an id key plus the historyKey
 * and keyPinYin columns.
 */
package com.welnevan.hg.bean.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "history_search_t")
public class HistorySearchBean {

	@Id
	public int id;
	@Column(column = "historyKey")
	public String historyKey;
	@Column(column = "keyPinYin")
	public String keyPinYin;
}
