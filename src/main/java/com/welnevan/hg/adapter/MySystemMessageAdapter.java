/*
 * Shows user messages as an expandable list in which each message is a group row with title, date
 * and an unread marker, and its body, when not empty, is the single child row. The messages live
 * in dataList, which setDataList fills and addDataList extends, each asking the list to redraw.
 * Until one of them is called, every count is zero and nothing is shown.
 */
package com.welnevan.hg.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnevan.hg.R;
import com.welnevan.hg.bean.user.UserCommBean;

import java.util.ArrayList;
import java.util.List;

public class MySystemMessageAdapter extends BaseExpandableListAdapter {
	private Context context;

	private LayoutInflater inflater;

	/**
	 * Null until the first setDataList or addDataList call; every accessor checks for null before
	 * indexing.
	 */
	private List<UserCommBean> dataList;
	
	private String dateFormat = "yyyy-MM-dd";

	public MySystemMessageAdapter(Context c) {
		context = c;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if (dataList != null) {
			return dataList.get(groupPosition).body;
		}
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder viewHolder;
		// Reuses a recycled row and the holder in its tag when the list passes one back, so
		// findViewById runs only once per inflated row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_message_child_item, null);
			viewHolder = new ChildViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChildViewHolder) convertView.getTag();
		}
		String body = (String)getChild(groupPosition, childPosition);
		if(TextUtils.isEmpty(body)){
			viewHolder.contentTextView.setText("");
		} else {
			viewHolder.contentTextView.setText(body);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (dataList != null) {
			if(TextUtils.isEmpty(dataList.get(groupPosition).body)){
				return 0;
			}
			return 1;
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		if(dataList != null){
			return dataList.get(groupPosition);
		}
		return null;
	}

	@Override
	public int getGroupCount() {
		if(dataList != null){
			return dataList.size();
		}
		return 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_message_group_item, null);
			viewHolder = new GroupViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GroupViewHolder) convertView.getTag();
		}
		// Only the first group shows the top border; visibility is set on every bind because a
		// recycled row keeps whatever the group it last showed set.
		if(groupPosition == 0){
			viewHolder.topBorderView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.topBorderView.setVisibility(View.GONE);
		}
		// The bottom border is hidden while the group is expanded, when its body row follows
		// directly below the header.
		if(isExpanded){
			viewHolder.bottomBorderView.setVisibility(View.GONE);
		} else {
			viewHolder.bottomBorderView.setVisibility(View.VISIBLE);
		}
		UserCommBean userCommBean = (UserCommBean)getGroup(groupPosition);
		if(userCommBean == null){
			viewHolder.titleTextView.setText("");
			viewHolder.dateTextView.setText("");
			viewHolder.unReadImageView.setVisibility(View.GONE);
		} else {
			viewHolder.titleTextView.setText(userCommBean.title);
			viewHolder.dateTextView.setText(userCommBean.create_time);
			// a missing status counts as unread
			if(userCommBean.status == null || userCommBean.status.intValue() == 1){
				viewHolder.unReadImageView.setVisibility(View.VISIBLE);
				viewHolder.titleTextView.setTextColor(context.getResources().getColor(R.color.text666));
				viewHolder.dateTextView.setTextColor(context.getResources().getColor(R.color.text666));
			} else {
				viewHolder.unReadImageView.setVisibility(View.GONE);
				viewHolder.titleTextView.setTextColor(context.getResources().getColor(R.color.rgbb1b1b1));
				viewHolder.dateTextView.setTextColor(context.getResources().getColor(R.color.rgbb1b1b1));
			}
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable, so the list does not report clicks on body rows.
		return false;
	}

	/**
	 * Replaces the content with a fresh copy of the given list, so later adds or removals on the
	 * caller's list do not reach the adapter.
	 */
	public void setDataList(List<UserCommBean> list) {
		dataList = new ArrayList<UserCommBean>();
		dataList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Appends to the current list, or behaves like setDataList when nothing has been set yet;
	 * entries already present are added again.
	 */
	public void addDataList(List<UserCommBean> list) {
		if (dataList == null) {
			setDataList(list);
		} else {
			dataList.addAll(list);
			notifyDataSetChanged();
		}
	}

	/**
	 * Caches the views of one group row so a recycled row can be rebound without new lookups.
	 */
	private class GroupViewHolder {
		private View topBorderView;
		private View bottomBorderView;
		private TextView titleTextView;
		private TextView dateTextView;
		private ImageView unReadImageView;

		public GroupViewHolder(View baseView) {
			topBorderView = baseView.findViewById(R.id.include_my_message_group_top_border);
			bottomBorderView = baseView.findViewById(R.id.include_my_message_group_bottom_border);
			titleTextView = (TextView) baseView
					.findViewById(R.id.txt_my_message_group_title);
			dateTextView = (TextView) baseView
					.findViewById(R.id.txt_my_message_group_date);
			unReadImageView = (ImageView) baseView
					.findViewById(R.id.img_my_message_unread);
		}
	}

	private class ChildViewHolder {

		private TextView contentTextView;

		public ChildViewHolder(View baseView) {
			contentTextView = (TextView) baseView
					.findViewById(R.id.txt_my_message_child_content);
		}

	}
}
