/*
 * Shows the sale-reminder goods list, one row per item with image, source icon, name, sale and
 * market price, discount, sold count and a free-shipping tag. The shared static
 * SaleRemindActivity.editFlag switches all rows into edit mode, showing a delete checkbox whose
 * state comes from each item's checked flag. SetDataList replaces the content, AddDataList appends
 * only items whose product id is not yet present, and getDataList returns the adapter's own list.
 */
package com.welnevan.hg.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnevan.hg.R;
import com.welnevan.hg.activities.SaleRemindActivity;
import com.welnevan.hg.bean.GoodsBean;
import com.welnevan.hg.model.search.Search;
import com.welnevan.hg.utils.LUtils;
import com.lidroid.xutils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class SaleRemindListAdapter extends BaseAdapter {

	private Context context;
	protected LayoutInflater inflater;
	/**
	 * Taken from LUtils with the application context rather than the Activity.
	 */
	protected HttpUtils httpUtils;
	private List<Search> dataList;

	public SaleRemindListAdapter(Context c) {
		context = c;
		inflater = LayoutInflater.from(context);
		httpUtils = LUtils.getHttpUtils(context.getApplicationContext());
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
		ViewHolder holder;
		View contentView = null;
		if (convertView == null) {
			contentView = inflater.inflate(R.layout.home_list_item_left1, null);
			holder = new ViewHolder(contentView);
			contentView.setTag(holder);
		} else {
			contentView = convertView;
			holder = (ViewHolder) contentView.getTag();
		}

		// Checkbox visibility is set on every bind because recycled rows keep the previous row's
		// state; the adapter must be refreshed after editFlag changes for the rows to switch mode.
		if (SaleRemindActivity.editFlag) {
			holder.deleteCheckBox.setVisibility(View.VISIBLE);
		} else {
			holder.deleteCheckBox.setVisibility(View.GONE);
		}
		// 加载数据
		GoodsBean gb = (GoodsBean)getItem(position);
		if (gb != null) {
			// Items without a source image hide the small icon, so a recycled row does not keep
			// the image it last showed.
			if (TextUtils.isEmpty(gb.mo_img)) {
				holder.srcIconImageView.setVisibility(View.GONE);
			} else {
				holder.srcIconImageView.setVisibility(View.VISIBLE);
				LUtils.getBitmapUtils(context).display(
						holder.srcIconImageView, gb.mo_img);
			}
			LUtils.getBitmapUtils(context).display(holder.smallImageView, gb.goods_default_img_mobile);
			holder.titleTextView.setText(gb.goods_name);
			// Prices get a ￥ prefix, so a price_sale of "59.9" shows as ￥59.9; the discount gets a
			// 折 suffix, and a sale_num of 120 shows as 已售120件.
			holder.cpriceTextView.setText(String.format("￥%s",
					gb.price_sale));
			holder.item_list_oprice_tv.setText(String.format("￥%s",
					gb.price_market));
			holder.discountTextView.setText(String.format("%s折", gb.rebate));
			holder.saledCountTextView.setText(String.format("已售%d件",
					gb.sale_num));
			// Values 12 and 13 of is_post_free both show the free-shipping tag; any other value
			// hides it.
			if (gb.is_post_free == 12 || gb.is_post_free == 13) {
				holder.isPostFreeTextView.setVisibility(View.VISIBLE);
			} else {
				holder.isPostFreeTextView.setVisibility(View.GONE);
			}
			// The checked state is only updated in edit mode; outside it the box is hidden, so its
			// old state is not seen.
			if (SaleRemindActivity.editFlag) {
				if (gb.isCheckedFlag()) {
					holder.deleteCheckBox.setChecked(true);
				} else {
					holder.deleteCheckBox.setChecked(false);
				}
			}
		}
		return contentView;
	}

	public void SetDataList(List<Search> list) {
		dataList = new ArrayList<Search>();
		dataList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Drops from the incoming list each item whose product id already appears in dataList, then
	 * appends the rest. Removal edits the caller's list in place, and i steps back after each
	 * removal so the element that shifted into slot i is still checked. Example: with dataList ids
	 * [A, B] and incoming [B, C], B is removed, i returns to 0, C is kept, and dataList becomes
	 * [A, B, C]. Items repeated within the incoming list are not compared with each other.
	 */
	public void AddDataList(List<Search> list) {
		if (dataList != null) {
			for (int i = 0; i < list.size(); i++) {
				Search gbN = list.get(i);
				for (int j = 0; j < dataList.size(); j++) {
					Search gbO = dataList.get(j);
					if (gbO.getProduct_id().equals(gbN.getProduct_id())) {
                        list.remove(i);
                        i--;
						break;
					}
				}
			}
			dataList.addAll(list);
			notifyDataSetChanged();
		} else {
			// With no existing data the whole list is taken as it is, with no duplicate check.
			SetDataList(list);
		}
	}

	public List<Search> getDataList() {
		return dataList;
	}

	/**
	 * Caches the row's views; deleteCheckBox is public, so code holding the holder from a row's
	 * tag can reach the box.
	 */
	public final class ViewHolder {
		private ImageView srcIconImageView;
		private ImageView smallImageView;
		private TextView titleTextView;
		private ImageView isNewImageView;
		private TextView cpriceTextView;
		private TextView item_list_oprice_tv;
		private TextView discountTextView;
		private TextView saledCountTextView;
		private TextView isPostFreeTextView;
		public CheckBox deleteCheckBox;
		private LinearLayout leftLayout;

		ViewHolder(View baseView) {
			srcIconImageView = (ImageView) baseView
					.findViewById(R.id.src_icon_imageView);
			smallImageView = (ImageView) baseView
					.findViewById(R.id.item_list_imageView);
			titleTextView = (TextView) baseView
					.findViewById(R.id.item_list_title_textView);
			isNewImageView = (ImageView) baseView
					.findViewById(R.id.item_list_new_imageView);
			cpriceTextView = (TextView) baseView
					.findViewById(R.id.item_list_cprice_textView);
			item_list_oprice_tv = (TextView) baseView
					.findViewById(R.id.item_list_oprice_textView);
			// Done once per inflated row: the market price is drawn struck through, keeping the
			// paint's existing flags.
			item_list_oprice_tv.getPaint().setFlags(
					item_list_oprice_tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			discountTextView = (TextView) baseView
					.findViewById(R.id.item_list_discount_textView);
			saledCountTextView = (TextView) baseView
					.findViewById(R.id.item_list_saled_count_textView);
			isPostFreeTextView = (TextView) baseView
					.findViewById(R.id.item_list_ep_textView);
			deleteCheckBox = (CheckBox) baseView
					.findViewById(R.id.checkbox_mycollect);
		}
	}
}
