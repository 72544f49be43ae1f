/*
 * Backs a grid of selectable size values, showing each as a text choice whose stroke, text color
 * and check icon reflect its state. Selected values are highlighted with the check icon visible,
 * others get a grey stroke, and a disabled flag overrides both with the lightest stroke and no
 * icon. The list is swapped in with setSizes, and the caller has to call notifyDataSetChanged
 * afterwards for the grid to redraw.
 */
package com.welnevan.hg.adapter.product;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnevan.hg.R;
import com.welnevan.hg.model.productdetail.PropertyValue;

import java.util.ArrayList;
import java.util.List;

public class SizeAdapter extends BaseAdapter {
	private Context context;
	private List<PropertyValue> sizes;
	
	public SizeAdapter(Context context) {
		super();
		// The empty starting list keeps getCount at 0 until setSizes is called; a null list passed
		// there would make getCount throw.
		this.sizes = new ArrayList<PropertyValue>();
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return sizes.size();
	}

	@Override
	public Object getItem(int position) {
		return sizes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// always inflate a fresh item view
		if(true){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.grid_product_item, null);
			holder.tv_choice = (TextView) convertView.findViewById(R.id.tv_choice);
			holder.iv_sure = (ImageView) convertView.findViewById(R.id.iv_sure);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// For a null element no text or style is applied, so the view keeps the layout defaults.
		PropertyValue pValue = (PropertyValue) getItem(position);
		if (pValue != null) {
			holder.tv_choice.setText(pValue.getValue());
			// This branch chooses between the highlighted and the plain look before the disabled
			// check runs.
			if (pValue.isSelect()) {
				holder.tv_choice.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.common_bt_stroke_c11920));
				holder.tv_choice.setTextColor(context.getResources().getColor(R.color.common_c11920));
				holder.iv_sure.setVisibility(View.VISIBLE);
			}else{
				holder.tv_choice.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.common_bt_stroke_dddddd));
				holder.tv_choice.setTextColor(context.getResources().getColor(R.color.common_b0b0b0));
				holder.iv_sure.setVisibility(View.GONE);
			}
			// Runs last, so disabled overrides selected: a value with both flags shows the faded
			// look and the check icon stays hidden.
			if (pValue.isDisable()) {
				holder.tv_choice.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.common_bt_stroke_f3f3f3));
				holder.tv_choice.setTextColor(context.getResources().getColor(R.color.common_b0b0b0));
				holder.iv_sure.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	public List<PropertyValue> getSizes() {
		return sizes;
	}
	public void setSizes(List<PropertyValue> sizes) {
		// Stores the caller's list without copying, so changes to it appear at the next redraw.
		this.sizes = sizes;
	}
	
	static class ViewHolder {
		ImageView iv_sure;
		TextView tv_choice;
	}

}
