/*
 * Base holder for goods rows; subclasses call commViewfindId with an inflated row to bind the
 * title, the two property lines, the total price and the goods image by their fixed ids.
 */
package com.welnevan.hg.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnevan.hg.R;

public class BaseViewHolder {

	protected ImageView iv_goods_img;
	protected TextView tv_goods_title;
	protected TextView tv_goods_property2;
	protected TextView tv_goods_property1;
	protected TextView tv_goods_total_price;
	protected TextView tv_goods_total_count;

	protected void commViewfindId(View baseView) {
		tv_goods_title = (TextView) baseView.findViewById(R.id.tv_goods_title);
		tv_goods_property1 = (TextView) baseView
				.findViewById(R.id.tv_goods_property1);
		tv_goods_property2 = (TextView) baseView
				.findViewById(R.id.tv_goods_property2);
		tv_goods_total_price = (TextView) baseView
				.findViewById(R.id.tv_goods_total_price);
		iv_goods_img = (ImageView) baseView.findViewById(R.id.iv_goods_img);
	}

}
