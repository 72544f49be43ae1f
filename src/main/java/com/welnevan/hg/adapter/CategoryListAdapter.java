/*
 * Lays categories out two per row: row n shows category 2n on the left and 2n+1 on the right, each
 * cell tagged with its GoodCategory and wired to the shared click listener. getCount caches the
 * row count in count_item, which fill_bottom_top uses to show a filler under the last row, so
 * getCount must run before getView, as a ListView does.
 */
package com.welnevan.hg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.core.util.ImageUtils;
import com.welnevan.hg.R;
import com.welnevan.hg.interfaces.AdapterUdapterViewInterface;
import com.welnevan.hg.model.goodcategory.GoodCategory;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CategoryListAdapter extends MyBaseAdapter {

	private List<GoodCategory> dataList = new ArrayList<GoodCategory>();
	private Context context;
	protected LayoutInflater inflater;
	private GoodCategory category;

	private int count_item;

	private int index;

	public CategoryListAdapter(Context context,
			AdapterUdapterViewInterface viewInterface) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.viewInterface = viewInterface;
		myOnclickListener = new MyOnclickListener();

	}

	/**
	 * Row count is the category count halved and rounded up: 5 categories give 2 + 1 = 3 rows, 4
	 * give 2.
	 */
	public int getCount() {
		if (dataList != null && dataList.size() > 0) {
			if (dataList.size() % 2 > 0) {
				count_item = (dataList.size()) / 2 + 1;
			} else {
				count_item = dataList.size() / 2;
			}
			return count_item;
		}
		return 0;
	}

	/**
	 * Takes a category index, not a row index, and returns null past the end so the empty right
	 * cell of an odd last row can be detected.
	 */
	public Object getItem(int position) {
		if (dataList != null && dataList.size() > 0
				&& dataList.size() > position) {
			return dataList.get(position);

		} else {

			return null;
		}
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View contentView=convertView;
		ViewHolder holder = null;
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.category_list_item, null);
			holder = new ViewHolder(contentView);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}
		
		// Both cells are hidden before binding so a recycled row does not show a stale category;
		// INVISIBLE keeps the space, so a lone left cell keeps its width and place.
		holder.rl_category_left.setVisibility(View.INVISIBLE);
		holder.rl_category_right.setVisibility(View.INVISIBLE);
		
		holder.rl_category_left.setId(0);
		holder.rl_category_right.setId(0);

		// With 5 categories, row 2 reads index 4 for the left cell and index 5, which is null,
		// leaving the right cell hidden.
		index=position*2;
		category = (GoodCategory) getItem(index);
		if (category != null) {
			holder.rl_category_left.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(category.getIcon_url(),
					holder.iv_category_image_left,
					ImageUtils.getOptions(R.drawable.img_large_default_list));
			holder.tv_category_name_left.setText(category.getCategory_name());
			holder.rl_category_left.setTag(category);
		}

		category = (GoodCategory) getItem(index+1);
		if (category != null) {
			holder.rl_category_right.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(category.getIcon_url(),
					holder.iv_category_image_right,
					ImageUtils.getOptions(R.drawable.img_large_default_list));
			holder.tv_category_name_right.setText(category.getCategory_name());
			holder.rl_category_right.setTag(category);
		}

		fill_bottom_top(position, holder);
		holder.rl_category_left.setOnClickListener(myOnclickListener);
		holder.rl_category_right.setOnClickListener(myOnclickListener);

		return contentView;
	}

	private void fill_bottom_top(int position, ViewHolder holder) {

		// With 3 rows, position 2 meets 2 >= 3 - 1 and shows the bottom filler; position 0 also
		// shows the top filler, so a single row shows both.
		if (position >= count_item - 1) {
			holder.tv_fill_buttom.setVisibility(View.VISIBLE);
		} else {
			holder.tv_fill_buttom.setVisibility(View.GONE);
		}

		if (position == 0) {
			holder.tv_fill_top.setVisibility(View.VISIBLE);
		} else {
			holder.tv_fill_top.setVisibility(View.GONE);
		}

	}

	/**
	 * Stores the list itself rather than a copy; null is accepted because getCount and getItem
	 * both check for it.
	 */
	public void setDataList(List<GoodCategory> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	private final class ViewHolder {

		private ImageView iv_category_image_left;
		private ImageView iv_category_image_right;
		private TextView tv_category_name_right;
		private TextView tv_category_name_left;
		private RelativeLayout rl_category_left;
		private RelativeLayout rl_category_right;
		private TextView tv_fill_buttom;
		private TextView tv_fill_top;

		ViewHolder(View baseView) {
			iv_category_image_left = (ImageView) baseView
					.findViewById(R.id.iv_category_image_left);
			iv_category_image_right = (ImageView) baseView
					.findViewById(R.id.iv_category_image_right);
			tv_category_name_right = (TextView) baseView
					.findViewById(R.id.tv_category_name_right);
			tv_category_name_left = (TextView) baseView
					.findViewById(R.id.tv_category_name_left);
			
			rl_category_left = (RelativeLayout) baseView
					.findViewById(R.id.rl_category_left);
			
			rl_category_right = (RelativeLayout) baseView
					.findViewById(R.id.rl_category_right);
			
			tv_fill_buttom = (TextView) baseView
					.findViewById(R.id.tv_fill_buttom);
			
			tv_fill_top = (TextView) baseView.findViewById(R.id.tv_fill_top);
		}

	}

}
