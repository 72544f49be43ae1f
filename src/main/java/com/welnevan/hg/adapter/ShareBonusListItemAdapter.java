/*
 * Builds a fixed menu of share targets, pairing each drawable in imgIds with the name at the same
 * index of the shareName string array, and stores each pair in a map under "IMG" and "TXT".
 * getView shows one icon and its name per row.
 */
package com.welnevan.hg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnevan.hg.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ShareBonusListItemAdapter extends BaseAdapter {
	 private ArrayList<HashMap<String, Object>> dataList;
	/**
	 * The order must match R.array.shareName index for index, and that array needs at least as
	 * many entries as there are ids, or initData fails with an out-of-bounds error.
	 */
	private int[] imgIds = { R.drawable.logo_share_wechat,
			R.drawable.logo_share_wechatmoments, R.drawable.logo_share_qq,
			R.drawable.logo_share_copy, R.drawable.logo_sinaweibo };
	private Context context;
	
	public ShareBonusListItemAdapter(Context context) {
		this.context = context;
		initData();
	}

	private void initData() {
		dataList = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < imgIds.length; i++){
			String text = context.getResources().getStringArray(R.array.shareName)[i];
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("TXT", text);
			map.put("IMG", imgIds[i]);
			dataList.add(map);
		}
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		// A holder is created only when a row is inflated; recycled rows reuse the holder stored
		// in their tag.
		if (contentView == null) {
			contentView = LayoutInflater.from(context).inflate(
					R.layout.share_bonus_layout, null);
			
			ImageView logoImageView = (ImageView) contentView
					.findViewById(R.id.image_logo_icon);
			TextView logoNameTextView = (TextView) contentView
					.findViewById(R.id.text_name);
			ViewHolder holder = new ViewHolder();
			holder.logoImageView = logoImageView;
			holder.logoNameTextView = logoNameTextView;
			contentView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) contentView.getTag();
		HashMap<String, Object> map = dataList.get(position);
		// The "IMG" and "TXT" keys must match those written in initData.
		holder.logoImageView.setImageResource((Integer) (map.get("IMG")));
		holder.logoNameTextView.setText((String) (map.get("TXT")));

		return contentView;
	}

	private class ViewHolder {
		private ImageView logoImageView;
		private TextView logoNameTextView;

	}

}
