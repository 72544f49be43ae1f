/*
 * Shows the lottery winner list, one row per Users with the name and the mobile number passed
 * through LUtils.TelAsteriskFormat. Rows are recycled through a ViewHolder. The list stays empty
 * until setDataList supplies data.
 */
package com.welnevan.hg.adapter.usercenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnevan.hg.R;
import com.welnevan.hg.model.integralorderinfo.Users;
import com.welnevan.hg.utils.LUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @comment 积分抽奖中奖名单adapter：每行显示中奖人和打码的手机号
 */
public class UserCenterIntegrationAwardWinnersListAdapter extends BaseAdapter {

	private Context context;
	private List<Users> usersList;

	public UserCenterIntegrationAwardWinnersListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return usersList != null ? usersList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return usersList != null ? usersList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		if (convertView == null) {
			// Inflated without attaching; the ListView adds the row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_award_winner, parent, false);
			vHolder = new ViewHolder();
			vHolder.tv_winner_name = (TextView) convertView.findViewById(R.id.tv_winner_name);
			vHolder.tv_winner_mobile = (TextView) convertView.findViewById(R.id.tv_winner_mobile);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		Users users = (Users) getItem(position);
		if (users != null) {
			vHolder.tv_winner_name.setText(users.getName());
			// Only the formatted number reaches the view, never the raw mobile value.
			vHolder.tv_winner_mobile.setText(LUtils.TelAsteriskFormat(users.getMobile()));
		}
		return convertView;
	}

	/**
	 * @comment 刷新
	 */
	public void setDataList(List<Users> users) {
		// A fresh list is filled on each call, so the adapter keeps its own copy. Later changes to
		// the caller's list appear only after the next call. users must not be null.
		usersList = new ArrayList<Users>();
		usersList.addAll(users);
		notifyDataSetChanged();
	}

	/**
	 * @comment 控件显示类
	 */
	class ViewHolder {
		TextView tv_winner_name; // 中奖人
		TextView tv_winner_mobile; // 手机号
	}
}
