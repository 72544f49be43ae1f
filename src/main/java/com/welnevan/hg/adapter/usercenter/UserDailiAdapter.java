/*
 * Shows UserDailiBean entries in a list, one recycled daili_list_item row each, filled with sort,
 * add_time and num. SetDataList replaces the data and AddDataList appends only ids not yet held;
 * both then call notifyDataSetChanged. Before either call the list is null and the adapter reports
 * no rows.
 */
package com.welnevan.hg.adapter.usercenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnevan.hg.R;
import com.welnevan.hg.bean.user.UserDailiBean;

import java.util.ArrayList;
import java.util.List;

public class UserDailiAdapter extends BaseAdapter {
	
	private List<UserDailiBean> dataList;
	private Context context;
	protected LayoutInflater inflater;
	
	public UserDailiAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View contentView = convertView;
		ViewHolder holder;
		// A row is inflated and its ViewHolder stored as the tag only when no recycled view is
		// offered; recycled rows reuse the tag's holder.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.daili_list_item, null);
			holder = new ViewHolder(contentView);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}

		UserDailiBean item = (UserDailiBean) getItem(position);// 数据适配器获得数据
		if (item != null) {
			holder.name.setText(item.sort);
			holder.time.setText(item.add_time);
			// The amount gets the 元 suffix, so num 12 shows as "12元".
			holder.score.setText(item.num + "元");
			convertView = contentView;
		}

		return convertView;
	}
	
	public void SetDataList(List<UserDailiBean> res){
		// Copies res into a fresh list, so later changes to the caller's list do not reach the
		// adapter.
		dataList = new ArrayList<UserDailiBean>();
		dataList.addAll(res);
		notifyDataSetChanged();
	}
	/**
	 * Appends only entries whose id matches none already held, and removes the matches from res
	 * itself. With ids 1,2 held and 2,3 given, 2 is dropped and the list becomes 1,2,3. With no
	 * list yet it falls back to SetDataList.
	 */
	public void AddDataList(List<UserDailiBean> res){
		if(dataList != null){
			for (int i = 0; i < res.size(); i++) {
				UserDailiBean bean = res.get(i);
				for (int j = 0; j < dataList.size(); j++) {
					UserDailiBean add_bean = dataList.get(j);
					if (add_bean.id.equals(bean.id)) {
						res.remove(i);
						// Steps back so the element that shifted into slot i is checked next.
						i--;
						break;
					}
				}
			}
			dataList.addAll(res);
			notifyDataSetChanged();
		}else{
			SetDataList(res);
		}
	}
	
	public List<UserDailiBean> getDataList() {
		return dataList;
	}

	private final class ViewHolder {

		private TextView name;
		private TextView time;
		private TextView score;

		ViewHolder(View baseView) {
			name = (TextView) baseView.findViewById(R.id.tv_name);
			time = (TextView) baseView.findViewById(R.id.tv_time);
			score = (TextView) baseView.findViewById(R.id.tv_score);
		}
	}
}
