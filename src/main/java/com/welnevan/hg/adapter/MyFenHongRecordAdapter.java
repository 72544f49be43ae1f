/*
 * Lists records built from UserCommBean rows, with title, creation time and bonus value in each
 * row. SetDataList replaces the contents with a copy of the given list, and AddDataList appends to
 * it, creating it on the first call; both notify the list view. Rows are recycled through a
 * ViewHolder stored as the view's tag.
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

import java.util.ArrayList;
import java.util.List;

/**
 * @comment 分红记录
 */
public class MyFenHongRecordAdapter extends BaseAdapter {

	private Context context;
	private List<UserCommBean> dataList;

	public MyFenHongRecordAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// Zero until the first SetDataList or AddDataList call.
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return dataList != null ? dataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		ViewHolder vHolder = null;
		// View lookups happen once per inflated row; recycled rows reuse the holder kept in their
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.act_sharebonus_listview, null);
			TextView tv1 = (TextView) convertView.findViewById(R.id.tv1);
			TextView sharebonus_time = (TextView) convertView.findViewById(R.id.sharebonus_time);
			TextView sharebonus_register = (TextView) convertView.findViewById(R.id.sharebonus_register);
			vHolder = new ViewHolder();
			// 关联引用
			vHolder.tv1 = tv1;
			vHolder.sharebonus_time = sharebonus_time;
			vHolder.sharebonus_register = sharebonus_register;
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		// 数据绑定处理
		UserCommBean recordBean = (UserCommBean) getItem(postion);
		// A null entry leaves the recycled row's previous texts in place.
		if (recordBean != null) {
			vHolder.tv1.setText(recordBean.title);
			vHolder.sharebonus_time.setText(recordBean.create_time);
			vHolder.sharebonus_register.setText(recordBean.bonus_value);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv1;
		TextView sharebonus_time;
		TextView sharebonus_register;
	}

	/**
	 * @comment 用与列表刷新调用
	 */
	public void SetDataList(List<UserCommBean> list) {
		// Copying into a new list means later changes to the caller's list do not show until the
		// next call. The argument must be non-null, because addAll reads it.
		dataList = new ArrayList<UserCommBean>();
		dataList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * @comment 加载更多
	 */
	public void AddDataList(List<UserCommBean> list) {
		// Before any refresh, loading more acts as a refresh.
		if (dataList == null) {
			SetDataList(list);
			return;
		}
		dataList.addAll(list);
		notifyDataSetChanged();
	}
}
