/*
 * Lists IntegralGoodsRecordBean exchange items in the integral_list_item layout, showing each
 * item's image, name, required points and market price struck through. Rows come in through
 * SetDataList, which replaces them with a copy, or AddDataList, which appends, and both trigger
 * notifyDataSetChanged. getView recycles row views through a ViewHolder kept in the view tag and
 * fully rebinds each row. The status badge comes from f_flag, with a fifth state beyond the first
 * four, and the post-free views follow is_post_free.
 */
package com.welnevan.hg.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnevan.hg.R;
import com.welnevan.hg.bean.integral.IntegralGoodsRecordBean;
import com.welnevan.hg.utils.LUtils;

import java.util.ArrayList;
import java.util.List;

public class IntegrationExchangeListAdapter extends BaseAdapter {

	/**
	 * Null until the first SetDataList or AddDataList call; getCount then reports 0 and getItem
	 * returns null.
	 */
	private List<IntegralGoodsRecordBean> dataList;
	private Context context;
	protected LayoutInflater inflater;

	public IntegrationExchangeListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions past the list size throw IndexOutOfBoundsException; the list view stays below
		// getCount.
		return dataList != null ? dataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Only a fresh row pays for inflation and the view lookups; recycled rows get their holder
		// back from the view tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.integral_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		IntegralGoodsRecordBean igb = (IntegralGoodsRecordBean) getItem(position);
		if (igb != null) {
			LUtils.getBitmapUtils(context).display(holder.smallImageView,
					igb.f_image_mobile);
			holder.titleTextView.setText(igb.goods_name);
			// Shows f_required with the 分 suffix; %s turns a null value into the text null.
			holder.cpriceTextView.setText(String.format("%s分", igb.f_required));
			holder.oprice_TextView.setText(String.format("￥%s", igb.price_market));

			// Values 1 to 5 each set a background and label, and 5 shares the gray background with
			// 3. Any other value gets the gray background with an empty label, so a reused row
			// drops its old status.
			switch (igb.f_flag) {
			case 1:
				holder.currentStatusTextView.setBackgroundResource(R.drawable.img_uc_gift_green_status_bg);
				holder.currentStatusTextView.setText("未开始");
				break;

			case 2:
				holder.currentStatusTextView.setBackgroundResource(R.drawable.img_uc_gift_red_status_bg);
				holder.currentStatusTextView.setText("进行中");
				break;

			case 3:
				holder.currentStatusTextView.setBackgroundResource(R.drawable.img_uc_gift_gray_status_bg);
				holder.currentStatusTextView.setText("已结束");
				break;

			case 4:
				holder.currentStatusTextView.setBackgroundResource(R.drawable.img_uc_gift_red_status_bg);
				holder.currentStatusTextView.setText("已开奖");
				break;

			case 5:
				holder.currentStatusTextView.setBackgroundResource(R.drawable.img_uc_gift_gray_status_bg);
				holder.currentStatusTextView.setText("已兑完");
				break;
			default:
				holder.currentStatusTextView.setBackgroundResource(R.drawable.img_uc_gift_gray_status_bg);
				holder.currentStatusTextView.setText("");
				break;
			}

			// Only is_post_free 12 or 13 makes the post-free image and text visible; every other
			// value sets both to GONE, resetting recycled rows.
			if (igb.is_post_free == 12 || igb.is_post_free == 13) {
				holder.isPostFreeImageView.setVisibility(View.VISIBLE);
				holder.isPostFreeTextView.setVisibility(View.VISIBLE);
			} else {
				holder.isPostFreeImageView.setVisibility(View.GONE);
				holder.isPostFreeTextView.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	public void SetDataList(List<IntegralGoodsRecordBean> list) {
		// Copies into a new ArrayList so the adapter does not share the caller's list; a null
		// argument throws NullPointerException from addAll.
		this.dataList = new ArrayList<IntegralGoodsRecordBean>();
		this.dataList.addAll(list);
		this.notifyDataSetChanged();
	}
	
	public void AddDataList(List<IntegralGoodsRecordBean> list) {
		// Falls back to SetDataList when no list exists yet, so appending never runs against a
		// null list.
		if(this.dataList == null){
			SetDataList(list);
		}else{
			this.dataList.addAll(list);
			this.notifyDataSetChanged();
		}
	}

	private final class ViewHolder {
		private ImageView smallImageView;
		private TextView titleTextView;
		private TextView cpriceTextView;
		private TextView oprice_TextView;
		private ImageView isPostFreeImageView;
		private TextView isPostFreeTextView;
		private TextView currentStatusTextView;

		ViewHolder(View baseView) {
			smallImageView = (ImageView) baseView.findViewById(R.id.integral_item_list_imageView);
			titleTextView = (TextView) baseView.findViewById(R.id.integral_item_list_title_textView);
			cpriceTextView = (TextView) baseView.findViewById(R.id.integral_item_list_cprice_textView);
			oprice_TextView = (TextView) baseView.findViewById(R.id.integral_item_list_oprice_textView);

			// Adds the strike-through bit to the existing paint flags once, when the holder is
			// created.
			oprice_TextView.getPaint().setFlags(oprice_TextView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

			isPostFreeImageView = (ImageView) baseView.findViewById(R.id.integral_post_free_imageView);
			isPostFreeTextView = (TextView) baseView.findViewById(R.id.integral_post_free_textView);
			currentStatusTextView = (TextView) baseView.findViewById(R.id.integral_process_status_TextView);
		}
	}
}
