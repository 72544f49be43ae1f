/*
 * Fills a grid of brand tiles, each showing the brand image loaded by ImageLoader; tapping a tile
 * opens BrandWebViewActivity with the brand name and its jump URL. The list starts empty and is
 * swapped in by setBarandList.
 */
package com.welnevan.hg.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.core.configuration.Constants;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.common.BrandWebViewActivity;
import com.welnevan.hg.model.goodcategory.Brand;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BarndAdapter extends BaseAdapter {
	
	private Context context;
	private List<Brand> barandList = new ArrayList<Brand>();

	public BarndAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return barandList.size();
	}

	@Override
	public Object getItem(int position) {
		return barandList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	
	/**
	 * Keeps the caller's list itself and does not notify the grid, so the caller must call
	 * notifyDataSetChanged afterwards; the list must not be null because getCount reads its size
	 * directly.
	 */
	public void setBarandList(List<Brand> barandList) {
		this.barandList = barandList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder=new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_brand_item, null);
			viewHolder.iv_brand = (ImageView) convertView.findViewById(R.id.iv_brand);
			viewHolder.rl_brand = (RelativeLayout) convertView.findViewById(R.id.rl_brand);
			convertView.setTag(viewHolder);
		}else{
			
			viewHolder=(ViewHolder)convertView.getTag();
		}
		final  Brand brand=(Brand)getItem(position);
		if(brand!=null){
	    // No placeholder is shown while loading, for an empty URL or on failure, and images are
	    // cached in memory and on disk.
	    ImageLoader.getInstance().displayImage(brand.getImage_url(), viewHolder.iv_brand, new DisplayImageOptions.Builder()
	    .showImageOnLoading(null)
	    .showImageForEmptyUri(null)
	    .showImageOnFail(null)
	    .cacheInMemory(true)
	    .cacheOnDisk(true)
	    .build());
	    // A new listener is attached on every bind, so the final brand it captures is always the
	    // item the row currently shows.
	    viewHolder.rl_brand.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,BrandWebViewActivity.class);
				intent.putExtra("category_name", brand.getBrand_name());
				intent.putExtra(Constants.COMM_WEBVIEW, brand.getJump_url());
				// The stored context need not be an Activity, and starting an activity from a
				// non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_brand;
		RelativeLayout rl_brand;

	}
	
	

}
