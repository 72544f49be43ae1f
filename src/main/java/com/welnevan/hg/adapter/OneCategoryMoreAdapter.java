/*
 * Feeds a list of top-level goods categories, one row per GoodCategory showing its name. The
 * highlighted row is picked by the shared static HomeCategoryMoreFragmentV3.mPosition, so whoever
 * changes that field must refresh this adapter for the highlight to move. SetDataList replaces the
 * content with a copy of the given list, AddDataList extends it, and getDataList returns the
 * adapter's own list.
 */
package com.welnevan.hg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnevan.hg.R;
import com.welnevan.hg.fragments.HomeCategoryMoreFragmentV3;
import com.welnevan.hg.model.goodcategory.GoodCategory;

import java.util.ArrayList;
import java.util.List;

public class OneCategoryMoreAdapter extends BaseAdapter {

	private Context context;

	private List<GoodCategory> categoryList;

	public OneCategoryMoreAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// Returns zero both before any data is set and for an empty list.
		return (categoryList != null && categoryList.size() > 0) ? categoryList
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return ((categoryList != null && categoryList.size() > 0) ? categoryList
				.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View conView, ViewGroup arg2) {
		ViewHolder holder;
		if (conView == null) {
			conView = LayoutInflater.from(context).inflate(
					R.layout.one_category_listview_item, null);
			holder = new ViewHolder(conView);
			conView.setTag(holder);
		} else {
			holder = (ViewHolder) conView.getTag();
		}
		// Reads the list directly, so it relies on the list having been set whenever getCount
		// reported rows.
		GoodCategory cb = categoryList.get(position);
		if (cb != null) {
			holder.oneCategoryTitleTextView.setText(cb.getCategory_name());
		}
		// The selected row gets the common_c11920 title colour, a white background and the visible
		// side line; every other row resets all three, which recycled rows need since they keep
		// the previous row's styling.
		if (position == HomeCategoryMoreFragmentV3.mPosition) {
			holder.oneCategoryTitleTextView.setTextColor(context.getResources().getColor(R.color.common_c11920));
			holder.oneCategoryLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
			holder.leftLineTextView.setVisibility(View.VISIBLE);
		} else {
			holder.oneCategoryTitleTextView.setTextColor(context.getResources().getColor(R.color.common_707070));
			holder.oneCategoryLayout.setBackgroundColor(context.getResources().getColor(R.color.common_f3f3f3));
			holder.leftLineTextView.setVisibility(View.GONE);
		}
		return conView;
	}

	/**
	 * Holds the row's views so they are looked up once per inflated row.
	 */
	class ViewHolder {
		private TextView leftLineTextView;
		private TextView oneCategoryTitleTextView;
		private RelativeLayout oneCategoryLayout;
		private TextView verticalLineView;

		public ViewHolder(View baseView) {
			leftLineTextView = (TextView) baseView
					.findViewById(R.id.text_one_category_red_line);
			oneCategoryTitleTextView = (TextView) baseView
					.findViewById(R.id.text_one_category_title);
			oneCategoryLayout = (RelativeLayout) baseView
					.findViewById(R.id.ll_one_category_item);
			verticalLineView = (TextView) baseView
					.findViewById(R.id.view_one_category_vertical_line);
		}
	}

	public void SetDataList(List<GoodCategory> list) {
		categoryList = new ArrayList<GoodCategory>();
		categoryList.addAll(list);
		notifyDataSetChanged();
	}

	public void AddDataList(List<GoodCategory> list) {
		if (categoryList == null) {
			SetDataList(list);
		} else {
			categoryList.addAll(list);
			notifyDataSetChanged();
		}

	}

	/**
	 * Returns the field itself, not a copy, so changes made through it show up after the next
	 * refresh.
	 */
	public List<GoodCategory> getDataList() {
		return categoryList;
	}
}
