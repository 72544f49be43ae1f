/*
 * Lists friend entries from UserCommBean rows, showing the mobile number after
 * LUtils.TelAsteriskFormat, the level and the creation time. setDataList replaces the contents
 * with a copy, and addDataList appends, falling back to setDataList while no list exists; each
 * notifies the view. Rows are recycled with a ViewHolder kept in the view's tag.
 */
package com.welnevan.hg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnevan.hg.R;
import com.welnevan.hg.bean.user.UserCommBean;
import com.welnevan.hg.utils.LUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @comment 我的好友adapter
 */
public class MyFriendListAdapter extends BaseAdapter {

	private Context context;
	private List<UserCommBean> infoList;// 好友列表

	public MyFriendListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return infoList != null ? infoList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null while no list is set, but a position out of range still throws from get.
		return infoList != null ? infoList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, which works because BaseAdapter reports unstable ids by default.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder = null;
		// Views are looked up only when a row is first inflated; recycled rows take their holder
		// from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.myfriend_list_item, null);
			TextView myfriend_item_num = (TextView) convertView.findViewById(R.id.myfriend_item_num1);
			TextView myfriend_item_level = (TextView) convertView.findViewById(R.id.myfriend_item_level1);
			TextView myfriend_item_time = (TextView) convertView.findViewById(R.id.myfriend_item_time1);
			vHolder = new ViewHolder();
			vHolder.myfriend_item_num = myfriend_item_num;
			vHolder.myfriend_item_level = myfriend_item_level;
			vHolder.myfriend_item_time = myfriend_item_time;
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		// 为控件赋值
		UserCommBean fi = (UserCommBean) getItem(position);
		// A null entry leaves the recycled row's old values showing.
		if (fi != null) {
			vHolder.myfriend_item_num.setText(LUtils.TelAsteriskFormat(fi.mobile));
			vHolder.myfriend_item_level.setText(fi.level);
			vHolder.myfriend_item_time.setText(fi.create_time);
		}
		return convertView;
	}

	/**
	 * @comment 刷新
	 */
	public void setDataList(List<UserCommBean> infos) {
		// The caller's list is copied, so the argument must be non-null and its later changes are
		// not shown.
		infoList = new ArrayList<UserCommBean>();
		infoList.addAll(infos);
		notifyDataSetChanged();
	}

	/**
	 * @comment 加载更多
	 */
	public void addDataList(List<UserCommBean> parameters) {
		// Before any refresh, loading more acts as a refresh.
		if (infoList == null) {
			setDataList(parameters);
			return;
		}
		infoList.addAll(parameters);
		notifyDataSetChanged();
	}

	/**
	 * @comment 控件显示类
	 */
	class ViewHolder {
		TextView myfriend_item_num; // 好友电话
		TextView myfriend_item_level; // 层级
		TextView myfriend_item_time; // 时间
	}
}
