/*
 * Shows a list of Search entries as rows of two side-by-side cells, reading each entry as a
 * GoodsBean. getCount turns the entry count into a row count, and getView maps row n to entries 2n
 * and 2n+1. It fills each cell with images, title, prices and discount. The ViewHolder sets click
 * listeners once per inflated row. Each listener reads the bean stored in its cell's tag, toggles
 * the bean's checked flag, and animates the remind icon with slideView. SetDataList and
 * AddDataList replace or extend the adapter's own list and refresh the view.
 */
package com.welnevan.hg.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welnevan.hg.R;
import com.welnevan.hg.bean.GoodsBean;
import com.welnevan.hg.model.search.Search;
import com.welnevan.hg.utils.LUtils;
import com.lidroid.xutils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectPredictionAdapter extends BaseAdapter {

	private Context context;
	private List<Search> dataList;
	/**
	 * Scratch value holding the first entry index of the row being bound; it is set and read only
	 * inside getView.
	 */
	private int index;
	protected LayoutInflater inflater;
	protected HttpUtils httpUtils;

	public SelectPredictionAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		httpUtils = LUtils.getHttpUtils(context.getApplicationContext());
	}

	@Override
	public int getCount() {
		// Rows are the entry count divided by two, rounded up: 5 entries give 2 rows plus 1 for
		// the remainder, so 3 rows, and the last row has only a left cell. A null list gives 0
		// rows.
		if (dataList != null) {
			int count = dataList.size() / 2;
			int take = dataList.size() % 2;
			if (take > 0) {
				count += 1;
			}
			return count;
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Takes an entry index, not a row index. It returns null past the end, which is how
		// getView detects a missing right cell in an odd final row.
		return dataList != null && position < dataList.size() ? dataList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.select_prediction_item_big, null);

			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Recycled rows may still carry the button_selected highlight from an earlier click, so
		// both cells are reset to white before binding.
		holder.leftLayout.setBackgroundResource(R.color.white);
		holder.rightLayout.setBackgroundResource(R.color.white);
		// Row 2, for example, binds entries 4 (left) and 5 (right).
		index = position * 2;

		GoodsBean gbLeft = (GoodsBean) getItem(index);
		GoodsBean gbRight = (GoodsBean) getItem(index + 1);

		// The right cell is configured only inside the else branch, so it is handled only when a
		// left entry exists.
		if (gbLeft == null) {
			holder.leftLayout.setVisibility(View.GONE);
		} else {
			holder.leftLayout.setVisibility(View.VISIBLE);
			// The small source icon is hidden when the bean has no mo_img value.
			if (TextUtils.isEmpty(gbLeft.mo_img)) {
				holder.leftSrcIconImageView.setVisibility(View.GONE);
			} else {
				holder.leftSrcIconImageView.setVisibility(View.VISIBLE);
				LUtils.getBitmapUtils(context).display(
						holder.leftSrcIconImageView, gbLeft.mo_img);
			}

			// The product image height is set to a third of the screen width, e.g. 1080 px wide
			// gives 360 px high.
			holder.leftSmallImageView.getLayoutParams().height = LUtils
					.getWidthPixels(context) / 3;
			LUtils.getBitmapUtils(context).display(holder.leftSmallImageView,
					gbLeft.goods_default_img_mobile);

			holder.leftTitleTextView.setText(gbLeft.goods_name);
			// The price is formatted as a Float through %s, so a value of 12 prints as ￥12.0.
			holder.leftCpriceTextView.setText(String.format("￥%s",
					Float.valueOf(gbLeft.price_sale)));
			holder.leftItem_list_oprice_tv.setText(String.format("￥%s",
					Float.valueOf(gbLeft.price_market)));
			holder.leftDiscountTextView.setText(String.format("%s折",
					gbLeft.rebate));
			

			// The remind icon mirrors the bean's flag, and INVISIBLE keeps its space in the
			// layout. The bean is then stored as the cell's tag, so the click listener acts on
			// whichever bean the recycled cell now shows.
			if (gbLeft.isCheckedFlag()) {
				holder.leftRemindImageView.setVisibility(View.VISIBLE);
			} else {
				holder.leftRemindImageView.setVisibility(View.INVISIBLE);
			}
			// 添加标记
			holder.leftLayout.setTag(gbLeft);

			// A null right entry happens only in an odd final row, and the cell is removed with
			// GONE.
			if (gbRight == null) {
				holder.rightLayout.setVisibility(View.GONE);
			} else {
				holder.rightLayout.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(gbRight.mo_img)) {
					holder.rightSrcIconImageView.setVisibility(View.GONE);
				} else {
					holder.rightSrcIconImageView.setVisibility(View.VISIBLE);
					LUtils.getBitmapUtils(context).display(
							holder.rightSrcIconImageView, gbRight.mo_img);
				}

				holder.rightSmallImageView.getLayoutParams().height = LUtils
						.getWidthPixels(context) / 3;
				LUtils.getBitmapUtils(context).display(
						holder.rightSmallImageView,
						gbRight.goods_default_img_mobile);

				holder.rightTitleTextView.setText(gbRight.goods_name);
				holder.rightCpriceTextView.setText(String.format("￥%s",
						Float.valueOf(gbRight.price_sale)));
				holder.rightItem_list_oprice_tv.setText(String.format("￥%s",
						Float.valueOf(gbRight.price_market)));
				holder.rightDiscountTextView.setText(String.format("%s折",
						gbRight.rebate));
				
				if (gbRight.isCheckedFlag()) {
					holder.rightRemindImageView.setVisibility(View.VISIBLE);
				} else {
					holder.rightRemindImageView.setVisibility(View.INVISIBLE);
				}

				// 添加标记
				holder.rightLayout.setTag(gbRight);
			}
		}
		return convertView;
	}

	/**
	 * Copies the given entries into a new list, so later changes to the caller's list are not
	 * seen; a null argument fails in addAll.
	 */
	public void SetDataList(List<Search> dataList) {
		this.dataList = new ArrayList<Search>();
		this.dataList.addAll(dataList);
		notifyDataSetChanged();
	}

	/**
	 * Appends to the current list, or delegates to SetDataList on the first call when no list
	 * exists yet.
	 */
	public void AddDataList(List<Search> dataList) {
		if (this.dataList == null) {
			SetDataList(dataList);
		} else {
			this.dataList.addAll(dataList);
			notifyDataSetChanged();
		}
	}

	/** temp holder */
	private final class ViewHolder {

		private RelativeLayout leftLayout;
		private ImageView leftRemindImageView;
		private ImageView leftSrcIconImageView;
		private ImageView leftSmallImageView;
		private TextView leftTitleTextView;
		private TextView leftCpriceTextView;
		private TextView leftItem_list_oprice_tv;
		private TextView leftDiscountTextView;
		private TextView leftSaledCountTextView;
		private CheckBox leftCollectCheckBox;
		private TextView leftIsPostFreeTextView;
		private RelativeLayout rightLayout;
		private ImageView rightRemindImageView;
		private ImageView rightSrcIconImageView;
		private ImageView rightSmallImageView;
		private TextView rightTitleTextView;
		private TextView rightCpriceTextView;
		private TextView rightItem_list_oprice_tv;
		private TextView rightDiscountTextView;
		private TextView rightSaledCountTextView;
		private CheckBox rightCollectCheckBox;
		private TextView rightIsPostFreeTextView;

		/**
		 * Runs once per inflated row. The listeners capture this holder's fields and read them
		 * only at click time, after the constructor has assigned them all, so the order of
		 * assignment below does not matter.
		 */
		ViewHolder(View baseView) {
			
			this.leftLayout = (RelativeLayout) baseView
					.findViewById(R.id.left_select_prediction_RelativeLayout);
			// A click highlights this cell, clears the other one, then toggles the bean taken from
			// the cell's tag.
			this.leftLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					leftLayout.setBackgroundResource(R.drawable.button_selected);
					rightLayout.setBackgroundResource(R.color.white);
					
					GoodsBean gb = (GoodsBean) leftLayout.getTag();
					// Turning the flag on shows the icon and slides it 111 px. Turning it off
					// slides it 50 px and hides it right away, so that animation runs on an
					// invisible view.
					if (!gb.isCheckedFlag()) {
						leftRemindImageView.setVisibility(View.VISIBLE);
						gb.setCheckedFlag(true);
						SelectPredictionAdapter.this.slideView(0.0f,
								111.0f, leftRemindImageView);
						Toast.makeText(context, "设置成功，开卖前5分钟提醒您", Toast.LENGTH_SHORT).show();
					} else {
						gb.setCheckedFlag(false);
						SelectPredictionAdapter.this.slideView(0.0f,
								50.0f, leftRemindImageView);
						leftRemindImageView.setVisibility(View.INVISIBLE);
						Toast.makeText(context, "取消提醒成功！", Toast.LENGTH_SHORT)
						.show();
				}
					
				}
			});
			
			this.leftRemindImageView = (ImageView) this.leftLayout
					.findViewById(R.id.left_image_select_predition_remind);
			this.leftSrcIconImageView = (ImageView) this.leftLayout
					.findViewById(R.id.left_src_icon_imageView);
			this.leftSmallImageView = (ImageView) this.leftLayout
					.findViewById(R.id.left_item_list_imageView);
			this.leftTitleTextView = (TextView) this.leftLayout
					.findViewById(R.id.left_item_list_title_textView);
			this.leftCpriceTextView = (TextView) this.leftLayout
					.findViewById(R.id.left_item_list_cprice_textView);
			this.leftItem_list_oprice_tv = (TextView) this.leftLayout
					.findViewById(R.id.left_item_list_oprice_textView);
			// ORs the strike-through bit into the existing paint flags, so the market price is
			// shown crossed out without losing other flags.
			this.leftItem_list_oprice_tv.getPaint().setFlags(
					this.leftItem_list_oprice_tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			this.leftDiscountTextView = (TextView) this.leftLayout
					.findViewById(R.id.left_item_list_discount_textView);
			this.leftSaledCountTextView = (TextView) this.leftLayout
					.findViewById(R.id.left_item_list_saled_count_textView);

			this.rightLayout = (RelativeLayout) baseView
					.findViewById(R.id.right_select_prediction_RelativeLayout);
			
			// Mirrors the left cell's listener for the right cell, with the highlight roles
			// swapped.
			this.rightLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					rightLayout.setBackgroundResource(R.drawable.button_selected);
					leftLayout.setBackgroundResource(R.color.white);
					
					GoodsBean gb = (GoodsBean) rightLayout.getTag();
					if (!gb.isCheckedFlag()) {
						rightRemindImageView.setVisibility(View.VISIBLE);
						gb.setCheckedFlag(true);
						SelectPredictionAdapter.this.slideView(0.0f,
								111.0f, rightRemindImageView);
						Toast.makeText(context, "设置成功，开卖前5分钟提醒您", Toast.LENGTH_SHORT).show();
					} else {
						gb.setCheckedFlag(false);
						SelectPredictionAdapter.this.slideView(0.0f,
								50.0f, rightRemindImageView);
						rightRemindImageView.setVisibility(View.INVISIBLE);
						Toast.makeText(context, "取消提醒成功！", Toast.LENGTH_SHORT)
						.show();
				}
					
				}
			});
			this.rightRemindImageView = (ImageView) this.rightLayout
					.findViewById(R.id.right_image_select_predition_remind);
			this.rightSrcIconImageView = (ImageView) this.rightLayout
					.findViewById(R.id.right_src_icon_imageView);
			this.rightSmallImageView = (ImageView) this.rightLayout
					.findViewById(R.id.right_item_list_imageView);
			this.rightTitleTextView = (TextView) this.rightLayout
					.findViewById(R.id.right_item_list_title_textView);
			this.rightCpriceTextView = (TextView) this.rightLayout
					.findViewById(R.id.right_item_list_cprice_textView);
			this.rightItem_list_oprice_tv = (TextView) this.rightLayout
					.findViewById(R.id.right_item_list_oprice_textView);
			this.rightItem_list_oprice_tv.getPaint().setFlags(
					this.rightItem_list_oprice_tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			this.rightDiscountTextView = (TextView) this.rightLayout
					.findViewById(R.id.right_item_list_discount_textView);
			this.rightSaledCountTextView = (TextView) this.rightLayout
					.findViewById(R.id.right_item_list_saled_count_textView);
		}

	}

	/**
	 * Returns the adapter's internal list itself; changing it does not notify the view.
	 */
	public List<Search> getDataList() {
		return this.dataList;
	}

	/**
	 * Slides a view horizontally by to minus from over 1500 ms with an overshoot, then shifts the
	 * view's real bounds by the same amount so it stays at the end position.
	 */
	private void slideView(final float from, final float to, final View view) {
		TranslateAnimation tran = new TranslateAnimation(from, to, 0, 0);
		tran.setInterpolator(new OvershootInterpolator());
		tran.setDuration(1500);

		tran.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The distance is truncated to whole pixels, e.g. 0 to 111 moves the bounds 111 px
				// right.
				int w = (int) (to - from);
				int left = view.getLeft() + w;
				int top = view.getTop();
				int width = view.getWidth();
				int height = view.getHeight();
				// Removes the finished animation before moving the bounds, so the translation and
				// the new position are not combined.
				view.clearAnimation();
				view.layout(left, top, left + width, top + height);
			}
		});

		view.startAnimation(tran);

	}
}
