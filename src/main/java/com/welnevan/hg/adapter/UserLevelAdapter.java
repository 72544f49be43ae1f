/*
 * Lists membership levels, one row per UserCommBean with its level, upgrade condition and
 * privilege. It inflates item_user_level and reuses rows through a ViewHolder kept in the view
 * tag. The list given to the constructor is the only data source; changes to it appear after
 * notifyDataSetChanged.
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

import java.util.List;

/**
 * @comment 会员等级表adapter：每行显示等级、升级条件、等级特权
 */
public class UserLevelAdapter extends BaseAdapter {

	private Context context;
	private List<UserCommBean> levelList;

	public UserLevelAdapter(Context context, List<UserCommBean> levelList) {
		this.context = context;
		this.levelList = levelList;
	}

	@Override
	public int getCount() {
		return levelList != null ? levelList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return levelList != null ? levelList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		if (convertView == null) {
			// Inflated with the parent for layout params but not attached, because the list
			// attaches it itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_user_level, parent, false);
			vHolder = new ViewHolder();
			vHolder.tv_item_level = (TextView) convertView.findViewById(R.id.tv_item_level);
			vHolder.tv_item_condition = (TextView) convertView.findViewById(R.id.tv_item_condition);
			vHolder.tv_item_privilege = (TextView) convertView.findViewById(R.id.tv_item_privilege);
			// The holder stored in the tag is read back when the row is recycled, which skips the
			// findViewById lookups.
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		UserCommBean bean = (UserCommBean) getItem(position);
		// Skips binding for a null element, leaving the recycled row's old text in place.
		if (bean != null) {
			vHolder.tv_item_level.setText(bean.level);
			vHolder.tv_item_condition.setText(bean.condition);
			vHolder.tv_item_privilege.setText(bean.privilege);
		}
		return convertView;
	}

	/**
	 * @comment 控件显示类
	 */
	class ViewHolder {
		TextView tv_item_level; // 等级
		TextView tv_item_condition; // 升级条件
		TextView tv_item_privilege; // 等级特权
	}
}
