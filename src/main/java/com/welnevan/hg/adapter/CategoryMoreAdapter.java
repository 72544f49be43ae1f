/*
 * Shows a list of categories with icon and name; tapping a row opens JiuKuaiJiuActivityV2 for that
 * category. Each ViewHolder registers its click listener once and reads the categoryBean field,
 * which getView overwrites on every bind, so a recycled row always launches the category it
 * currently shows.
 */
package com.welnevan.hg.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnevan.hg.R;
import com.welnevan.hg.activities.JiuKuaiJiuActivityV2;
import com.welnevan.hg.model.goodcategory.GoodCategory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CategoryMoreAdapter extends BaseAdapter {
	
	private Context context;
	private List<GoodCategory> categoryList;

	public CategoryMoreAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// An empty or missing list reports zero rows, so getView, which reads the list without a
		// null check, is not reached then.
		return categoryList != null && categoryList.size() > 0 ? categoryList
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return categoryList != null && categoryList.size() > 0 ? categoryList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.category_more_item, null);
			vh = new ViewHolder(convertView);

			convertView.setTag(vh);

			
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		GoodCategory cb = categoryList.get(position);
		
		
		vh.category_itemName.setText(cb.getCategory_name());
		// No placeholder image is shown while loading, for an empty URL or on failure; results are
		// cached in memory and on disk.
		ImageLoader.getInstance().displayImage(cb.getIcon_url(),vh.category_itemImageView, new DisplayImageOptions.Builder()
	    .showImageOnLoading(null)
	    .showImageForEmptyUri(null)
	    .showImageOnFail(null)
	    .cacheInMemory(true)
	    .cacheOnDisk(true)
	    .build());
		vh.categoryBean =cb;
		return convertView;
	}
	
	
	/**
	 * Replaces the data with a copy of the given list; a null list throws from addAll.
	 */
	public void SetDataList(List<GoodCategory> dataList) {
		this.categoryList = new ArrayList<GoodCategory>();
		this.categoryList.addAll(dataList);
		notifyDataSetChanged();
	}

	/**
	 * On first use this falls back to SetDataList, otherwise it appends the next page.
	 */
	public void AddDataList(List<GoodCategory> list) {
		if (this.categoryList == null) {
			SetDataList(list);
		} else {
			this.categoryList.addAll(list);
			notifyDataSetChanged();
		}
	}
	
	class ViewHolder{

		 GoodCategory categoryBean;
		 LinearLayout category_LinearLayout;
		 ImageView category_itemImageView;
		 TextView category_itemName;

		 public ViewHolder(View view) {
			 category_LinearLayout =  (LinearLayout)view.findViewById(R.id.catergory_item_LinearLayout);
			 category_itemImageView =(ImageView) view.findViewById(R.id.home_category_item_imageView);
			 category_itemName=(TextView) view.findViewById(R.id.home_category_item_textView);
			 category_LinearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(categoryBean!=null){
						Intent intent=new Intent(context,JiuKuaiJiuActivityV2.class);
						intent.putExtra("cid", categoryBean.getCid());
						intent.putExtra("category_name", categoryBean.getCategory_name());
						// The value 2 is passed as the one_or_two_category extra along with the
						// category's cid and name; FLAG_ACTIVITY_NEW_TASK allows starting from a
						// non-Activity context.
						intent.putExtra("one_or_two_category", 2);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}
			});
		}
	 }

}
