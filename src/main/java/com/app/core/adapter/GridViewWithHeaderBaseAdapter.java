/*
 * Base adapter that forwards getCount and getView to the subclass hooks getItemCount and
 * getItemView, and keeps the context for subclasses to use. getItem and getItemId are still left
 * for subclasses to implement.
 */
package com.app.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 带表头的GridView使用的Adapter基类：getCount和getView交给子类的getItemCount和getItemView
 */
public abstract class GridViewWithHeaderBaseAdapter extends BaseAdapter {

	protected final Context mContext;

	public GridViewWithHeaderBaseAdapter(Context context) {
		mContext = context;
	}

	/**
	 * 数据项个数
	 */
	public abstract int getItemCount();

	/**
	 * 第position项的视图
	 */
	protected abstract View getItemView(int position, View convertView, ViewGroup parent);

	@Override
	public int getCount() {
		return getItemCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemView(position, convertView, parent);
	}
}
