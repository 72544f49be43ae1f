/*
 * Lists score records in a plain list, one row per UserCommBean showing its title, creation time
 * and score. SetDataList replaces the content with a copy of the given list and AddDataList
 * appends to it; both refresh the list.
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

public class MyWantIntegralAllRecordAdapter extends BaseAdapter {
	private Context context;
	private List<UserCommBean> dataList;

	public MyWantIntegralAllRecordAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return dataList != null ? dataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so row ids carry no meaning for this list.
		return 0;
	}

	@Override
	public View getView(int position, View conView, ViewGroup arg2) {
		// Only a freshly inflated row looks up its text views; recycled rows reuse the holder
		// stored in their tag.
		if (conView == null) {
			conView = LayoutInflater.from(context).inflate(
					R.layout.act_sharebonus_listview, null);
			TextView tv1 = (TextView) conView.findViewById(R.id.tv1);
			TextView sharebonus_time = (TextView) conView
					.findViewById(R.id.sharebonus_time);
			TextView sharebonus_register = (TextView) conView
					.findViewById(R.id.sharebonus_register);
			ViewHolder holder = new ViewHolder();
			holder.tv1 = tv1;
			holder.sharebonus_time = sharebonus_time;
			holder.sharebonus_register = sharebonus_register;
			conView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) conView.getTag();
		UserCommBean bean = (UserCommBean)getItem(position);
		if(bean != null){
			holder.tv1.setText(bean.title);
			holder.sharebonus_time.setText(bean.create_time);
			// Converted with String.valueOf, so a score of 25 shows as the text "25".
			holder.sharebonus_register.setText(String.valueOf(bean.score));
		}
		return conView;
	}
	
	class ViewHolder {
		TextView tv1;
		TextView sharebonus_time;
		TextView sharebonus_register;
	}

	public void SetDataList(List<UserCommBean> list) {
		dataList = new ArrayList<UserCommBean>();
		dataList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Falls back to SetDataList when no list exists yet, otherwise appends without removing
	 * entries already present.
	 */
	public void AddDataList(List<UserCommBean> list) {
		if (dataList == null) {
			SetDataList(list);
		} else {
			dataList.addAll(list);
			notifyDataSetChanged();
		}
	}
}
