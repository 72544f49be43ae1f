/*
 * Shows the top of a product page: an image banner with a page indicator, the title, original and
 * current prices, and a row for choosing specs. initUtils reads the product detail from the
 * fragment arguments, and initView binds the views and fills them from it. Tapping the spec row
 * starts the choice screen with the same detail, and the color and size values it returns become
 * the row's label in onActivityResult.
 */
package com.welnevan.hg.fragments.product;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.core.util.LogUtils;
import com.app.core.view.WrapContentHeightViewPager;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.product.ProductChoiceActivity;
import com.welnevan.hg.adapter.product.BannerAdapter;
import com.welnevan.hg.fragments.BaseFragment;
import com.welnevan.hg.model.productdetail.Imgs;
import com.welnevan.hg.model.productdetail.ProductDetail;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ProductTopFragment extends BaseFragment implements View.OnClickListener {

	private static final String TAG = "ProductTopFragment";

	private WrapContentHeightViewPager vp_pager;
	private CirclePageIndicator cp_indicator;
	private RelativeLayout rl_select_size;

	/**
	 * Starts empty and is replaced by the detail's image list in getData.
	 */
	private List<Imgs> imgs = new ArrayList<Imgs>();

	private BannerAdapter bannerAdapter;

	private ProductDetail productDetail;

	private TextView tv_title;
	private TextView tv_original_price_yuan;
	private TextView tv_current_price_yuan;
	private TextView tv_select_size;

	private String colorValue;
	private String sizeValue;

	@Override
	protected int getContentViewResourceId() {
		return R.layout.frag_product_top;
	}

	@Override
	protected void initUtils() {
		productDetail = (ProductDetail) getArguments().getSerializable("productDetail");

	}

	@Override
	protected void initView(View view) {
		vp_pager = (WrapContentHeightViewPager) view.findViewById(R.id.vp_pager);
		cp_indicator = (CirclePageIndicator) view.findViewById(R.id.cp_indicator);
		rl_select_size = (RelativeLayout) view.findViewById(R.id.rl_select_size);

		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_original_price_yuan = (TextView) view.findViewById(R.id.tv_original_price_yuan);
		tv_current_price_yuan = (TextView) view.findViewById(R.id.tv_current_price_yuan);
		tv_select_size = (TextView) view.findViewById(R.id.tv_select_size);

		getData();
	}

	private void getData() {

		// Without a detail nothing is filled and the banner adapter is never created.
		if (productDetail != null) {
			String title = productDetail.getTitle();
			String original_price_yuan = productDetail.getOriginal_price_yuan();
			String current_price_yuan = productDetail.getCurrent_price_yuan();
			imgs = productDetail.getImgs();

			tv_title.setText(title);

			// Prices are shown as the strings the detail gives; an original price of 12.50 reads
			// 原价:￥12.50元.
			tv_original_price_yuan.setText("原价:￥" + original_price_yuan + "元");
			tv_current_price_yuan.setText("惠选价:￥" + current_price_yuan + "元");

			setViewPager();
		}

	}

	private void setViewPager() {

		bannerAdapter = new BannerAdapter(fContext, imgs, null);
		bannerAdapter.setPager(vp_pager);
		vp_pager.setAdapter(bannerAdapter);
		// Keeping as many offscreen pages as there are images keeps every banner page alive once
		// created.
		vp_pager.setOffscreenPageLimit(imgs.size());
		cp_indicator.setViewPager(vp_pager);
		final float density = fContext.getResources().getDisplayMetrics().density;
		// Sizes are dp scaled to pixels: at density 2.0 the dot radius is 8 px and the stroke is
		// 0.
		cp_indicator.setRadius(4 * density);
		cp_indicator.setFillColor(fContext.getResources().getColor(R.color.common_df5d57));
		cp_indicator.setPageColor(fContext.getResources().getColor(R.color.white));
		cp_indicator.setStrokeWidth(0 * density);
		// With zero or one image there is nothing to page through, so the indicator is hidden.
		if (imgs.size() == 0 || imgs.size() == 1) {
			hide(cp_indicator);
		}
	}

	@Override
	protected void initListener() {
		rl_select_size.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_select_size:
			// Passes the detail this fragment shows under the key productDetail and starts the
			// choice screen with request code 0.
			intent.putExtra("productDetail", productDetail);
			intent.setClass(fContext, ProductChoiceActivity.class);
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The switch is on resultCode, not requestCode, so only a result code of 0 updates the
		// label.
		switch (resultCode) {
		case 0:
			LogUtils.i(TAG, "回调");
			// 直接返回时没有结果数据
			if (data == null) {
				break;
			}
			colorValue = data.getStringExtra("colorValue");
			sizeValue = data.getStringExtra("sizeValue");

			// The checks run in order and later ones overwrite earlier text: with colorValue 红 and
			// sizeValue M the label ends as 已选择  红 和  M, with only 红 it is 已选择  红, and with both
			// empty it is 选择规格.
			if (!TextUtils.isEmpty(colorValue)) {
				tv_select_size.setText("已选择  " + colorValue);
			} else {
				tv_select_size.setText("选择规格");
			}
			if (!TextUtils.isEmpty(sizeValue)) {
				tv_select_size.setText("已选择  " + sizeValue);
			}
			if (!TextUtils.isEmpty(colorValue) && !TextUtils.isEmpty(sizeValue)) {
				tv_select_size.setText("已选择  " + colorValue + " 和  " + sizeValue);
			}
			if (TextUtils.isEmpty(colorValue) && TextUtils.isEmpty(sizeValue)) {
				tv_select_size.setText("选择规格");
			}
			break;

		default:
			break;
		}

	}
}
