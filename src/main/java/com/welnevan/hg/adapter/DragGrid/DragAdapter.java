/*
 * Shows each category as a centred single-line text cell. When the drag grid calls exchange, it
 * reorders the caller's list in place and redraws. Each cell's colour is chosen in getView from
 * the grid's sort state and from currentCategoryBean, so that field must be set before the grid
 * draws for the red mark to appear.
 */
package com.welnevan.hg.adapter.DragGrid;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnevan.hg.R;
import com.welnevan.hg.model.goodcategory.GoodCategory;
import com.welnevan.hg.view.DragGrid;

import java.util.List;

/**
 * 更多分类弹出框中可拖动排序的分类格子。直接在传入的列表上调整顺序，调用方保存该列表即保存了新顺序。
 * 当前查看的分类（currentCategoryBean）标红；“首页”（cid为"0"）固定在第一位，排序时显示为灰色。
 */
public class DragAdapter extends BaseAdapter {
	private Context context;
	private List<GoodCategory> categoryList;
	private DragGrid dragGrid;
	/** 当前查看的分类 */
	public GoodCategory currentCategoryBean;

	public DragAdapter(Context context, List<GoodCategory> categoryList, DragGrid dragGrid) {
		this.context = context;
		this.categoryList = categoryList;
		this.dragGrid = dragGrid;
	}

	@Override
	public int getCount() {
		return categoryList != null ? categoryList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return categoryList != null ? categoryList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reused views are assumed to be TextViews made by this method; only new ones get the
		// padding, size and background setup.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
			tv.setSingleLine(true);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			// 10dp converted to pixels for the current screen density.
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
					context.getResources().getDisplayMetrics());
			tv.setPadding(0, pad, 0, pad);
			tv.setBackgroundResource(R.color.white);
		}
		GoodCategory cb = categoryList.get(position);
		tv.setText(cb.getCategory_name());
		int color = R.color.common_40454c;
		// The grey for an unmovable cell during sorting is checked first, so it overrides the red
		// mark of the current category.
		if (dragGrid != null && dragGrid.isSort() && !isMovable(position)) {
			color = R.color.common_b0b0b0;
		} else if (currentCategoryBean != null && cb.getCid() != null
				&& cb.getCid().equals(currentCategoryBean.getCid())) {
			color = R.color.common_c01920;
		}
		tv.setTextColor(context.getResources().getColor(color));
		return tv;
	}

	/** “首页”不能移动 */
	public boolean isMovable(int position) {
		// Out-of-range positions count as unmovable, so exchange ignores a drop outside the list.
		return position >= 0 && position < getCount() && !"0".equals(categoryList.get(position).getCid());
	}

	/**
	 * 把from位置的分类移到to位置，中间的依次前移或后移。任一位置不可移动时不处理。
	 */
	public void exchange(int from, int to) {
		if (from == to || !isMovable(from) || !isMovable(to)) {
			return;
		}
		// Removing and then inserting shifts the items in between; e.g. [home, A, B, C] with from
		// 1 and to 3 gives [home, B, C, A].
		categoryList.add(to, categoryList.remove(from));
		notifyDataSetChanged();
	}
}
