/*
 * Drives an expandable category picker in which each group is a PopupWindowCategoryBean with icon,
 * name and expand arrow, and its children are the Storename entries in its store_crop_name. Group
 * and child rows inflate the same layout, and each hides the parts it does not use.
 * CurrentSelectedGroupPosition, set from outside, picks the group drawn in the title colour; at -1
 * no group is highlighted. SetDataList replaces the content with a copy of the given list and
 * refreshes the list.
 */
package com.welnevan.hg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnevan.hg.R;
import com.welnevan.hg.bean.todaysale.PopupWindowCategoryBean;
import com.welnevan.hg.bean.todaysale.Storename;
import com.welnevan.hg.utils.LUtils;

import java.util.ArrayList;
import java.util.List;

public class PopupExpandableListAdapter extends BaseExpandableListAdapter {
private Context context;
	
	private List<PopupWindowCategoryBean> categoryList;
	private LayoutInflater inflater;
	
	/**
	 * Public so the owner can set it; the new colour only appears once the group rows are redrawn,
	 * for example after notifyDataSetChanged.
	 */
	public int CurrentSelectedGroupPosition = -1;
	
	public PopupExpandableListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Unlike getGroup, this does no null checks, so it is only valid for positions the counts
		// reported.
		return categoryList.get(groupPosition).store_crop_name
				.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose store_crop_name is null has no children and therefore cannot expand.
		return categoryList.get(groupPosition).store_crop_name != null ? categoryList
				.get(groupPosition).store_crop_name.size() : 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder vh = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.popup_expandable_group_item, null);
			vh = new ChildViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ChildViewHolder) convertView.getTag();
		}
		Storename childDB = (Storename) getChild(groupPosition, childPosition);
		vh.textView.setText(childDB.gc_name);
		// Both divider lines are set on every bind because a recycled row keeps the state of the
		// row it last showed; only the first child shows the upper line, tinted with the title
		// colour.
		vh.line.setVisibility(View.VISIBLE);
		if (childPosition == 0) {
			vh.lineUp.setVisibility(View.VISIBLE);
			vh.lineUp.setBackgroundResource(R.color.title);
		} else {
			vh.lineUp.setVisibility(View.INVISIBLE);
		}
		// The icon and arrow of the shared layout are hidden in child rows; the arrow uses
		// INVISIBLE, so it still takes up its space in the layout.
		vh.imageView.setVisibility(View.GONE);
		vh.expandImage.setVisibility(View.INVISIBLE);
		return convertView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return categoryList != null ? categoryList.get(groupPosition) : null;
	}

	@Override
	public int getGroupCount() {
		return categoryList != null ? categoryList.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder vh = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.popup_expandable_group_item, null);
			vh = new GroupViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (GroupViewHolder) convertView.getTag();
		}
		PopupWindowCategoryBean todayCB = (PopupWindowCategoryBean) getGroup(groupPosition);
		vh.categoryTextView.setText(todayCB.gc_name);
		// For example, with CurrentSelectedGroupPosition 2 only the third group gets the title
		// colour and all others get item_title.
		if (CurrentSelectedGroupPosition == groupPosition) {
			vh.categoryTextView.setTextColor(context.getResources().getColor(
					R.color.title));
		} else {
			vh.categoryTextView.setTextColor(context.getResources().getColor(
					R.color.item_title));
		}
		// Loads the group icon from the bean's insetsmobile_icon through the shared bitmap loader.
		LUtils.getBitmapUtils(context).display(vh.categoryImageView, todayCB.insetsmobile_icon);
		// The arrow shows only when a child list exists, pointing up while expanded and down while
		// collapsed; a null list hides it but keeps its space.
		if (categoryList.get(groupPosition).store_crop_name != null) {
			vh.expandImageView.setVisibility(View.VISIBLE);
			if (isExpanded) {
				vh.expandImageView
						.setImageResource(R.drawable.popup_item_up);
			} else {
				vh.expandImageView
						.setImageResource(R.drawable.popup_item_down);
			}
		} else {
			vh.expandImageView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are selectable, so the list delivers child clicks to its listener.
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	public void SetDataList(List<PopupWindowCategoryBean> parameters) {
		categoryList = new ArrayList<PopupWindowCategoryBean>();
		categoryList.addAll(parameters);
		notifyDataSetChanged();
	}
	
	/**
	 * Caches the views of a group row; built only for rows inflated in getGroupView.
	 */
	public class GroupViewHolder {
		public ImageView categoryImageView;
		public TextView categoryTextView;
		public TextView line;
		public TextView lineup;
		public ImageView expandImageView;

		public GroupViewHolder(View baseView) {
			categoryImageView = (ImageView) baseView
					.findViewById(R.id.popup_category_imageView);
			categoryTextView = (TextView) baseView
					.findViewById(R.id.popup_category_textView);
			expandImageView = (ImageView) baseView
					.findViewById(R.id.popup_expand_imageView);
			line = (TextView) baseView.findViewById(R.id.popup_category_line1);
			line = (TextView) baseView.findViewById(R.id.popup_category_line2);
		}
	}
	
	/**
	 * Caches the views of a child row, found by the same ids as the group holder since both use
	 * one layout.
	 */
	class ChildViewHolder {

		public ImageView imageView;
		public TextView textView;
		public ImageView expandImage;
		public TextView line;
		public TextView lineUp;

		public ChildViewHolder(View baseView) {
			line = (TextView) baseView.findViewById(R.id.popup_category_line1);
			lineUp = (TextView) baseView.findViewById(R.id.popup_category_line2);
			imageView = (ImageView) baseView
					.findViewById(R.id.popup_category_imageView);
			textView = (TextView) baseView
					.findViewById(R.id.popup_category_textView);
			expandImage = (ImageView) baseView
					.findViewById(R.id.popup_expand_imageView);
		}

		public TextView getTextView() {
			return textView;
		}

	}
}
