/*
 * Shows a second-level category screen from data passed in the fragment arguments, with no network
 * request. It shows a grid of sub-categories, or a no-data layout when there are none, plus a
 * hot-brand section that is hidden when the brand list is empty. initData reads the arguments and
 * fills or refreshes the two adapters, and tapping the no-data layout reruns it. The brand bar and
 * title colours come from colour strings on the App instance.
 */
package com.welnevan.hg.fragments;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.core.view.LineGridView;
import com.app.core.view.NoScrollGridView;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.adapter.BarndAdapter;
import com.welnevan.hg.adapter.CategoryMoreAdapter;
import com.welnevan.hg.model.goodcategory.Brand;
import com.welnevan.hg.model.goodcategory.GoodCategory;
import com.welnevan.hg.utils.CustomKeyboard;

import java.util.ArrayList;

/**
 * 二级分类
 */
public class TwoCategoryMoreFragment extends BaseFragment implements View.OnClickListener {
	private static final String TAG = "TwoCategoryMoreFragment";
	private NoScrollGridView twoCategoryGridView;// 分类列表
	private LinearLayout loading_LinearLayout;// 加载中显示
	private LinearLayout errorNetwork_LinearLayout;// 网络错误显示
	protected LinearLayout notData_LinearLayout;// 无数据显示
	private LayoutInflater inflater;
	private FrameLayout error_framLayout;
	private FrameLayout loading_frameLayout;
	private boolean isInitHttpRequest = false;
	private CategoryMoreAdapter gategoryMoreAdapter;
	/**
	 * Replaced by the "sub_category" argument on every initData, so the initial empty list only
	 * matters before the first call.
	 */
	private ArrayList<GoodCategory> sub_category = new ArrayList<GoodCategory>();
	private ArrayList<Brand> brands = new ArrayList<Brand>();
	private TextView tv_hot_brand;
	private View v_vertical_bar;
	private BarndAdapter barndAdapter;
	private String pid;
	private LineGridView gv_brand;
	private LinearLayout ll_barnd;

	@Override
	protected int getContentViewResourceId() {
		return R.layout.frag_two_category;
	}

	@Override
	protected void initUtils() {

	}

	@Override
	protected void initView(View view) {
		twoCategoryGridView = (NoScrollGridView) view.findViewById(R.id.gridview_two_category);
		v_vertical_bar = view.findViewById(R.id.v_vertical_bar);
		tv_hot_brand = (TextView) view.findViewById(R.id.tv_hot_brand);
		ll_barnd = (LinearLayout) view.findViewById(R.id.ll_barnd);
		gv_brand = (LineGridView) view.findViewById(R.id.gv_brand);
		CustomKeyboard.collapseSoftInputMethod(getActivity().getApplicationContext(), twoCategoryGridView);
		initViewError(view);
		initData();
		// Color.parseColor throws IllegalArgumentException for a colour string it cannot parse, so
		// these App values must be in a form it accepts, such as #RRGGBB.
		v_vertical_bar.setBackgroundColor(Color.parseColor(App.getInstance().category_title_icon_color));
		tv_hot_brand.setTextColor(Color.parseColor(App.getInstance().category_title_color));
	}

	private void initViewError(View view) {
		inflater = LayoutInflater.from(getActivity());
		errorNetwork_LinearLayout = (LinearLayout) inflater.inflate(R.layout.error_network_instability, null);
		loading_LinearLayout = (LinearLayout) inflater.inflate(R.layout.loading_message, null);
		// The no-data layout is inflated without a parent and added to the error frame only when
		// the sub-category list is empty.
		notData_LinearLayout = (LinearLayout) inflater.inflate(R.layout.message_not_data, null);
		error_framLayout = (FrameLayout) view.findViewById(R.id.home_error_frameLayout);
		error_framLayout.setVisibility(View.GONE);
		loading_frameLayout = (FrameLayout) view.findViewById(R.id.home_loading_frameLayout);
	}

	@SuppressWarnings({ "unchecked", "ConstantConditions" })
	private void initData() {
		// Both lists are read from the arguments each time, so a retry shows the same data unless
		// the arguments were changed; the casts are unchecked, and a missing key gives null, which
		// takes the empty branch.
		sub_category = (ArrayList<GoodCategory>) getArguments().getSerializable("sub_category");
		brands = (ArrayList<Brand>) getArguments().getSerializable("brands");
		if (sub_category != null && sub_category.size() > 0) {
			// The adapter is created once and reused; later calls swap in the list and call
			// notifyDataSetChanged so the grid redraws.
			if (gategoryMoreAdapter == null) {
				gategoryMoreAdapter = new CategoryMoreAdapter(fContext);
				gategoryMoreAdapter.SetDataList(sub_category);
				twoCategoryGridView.setAdapter(gategoryMoreAdapter);
			} else {
				gategoryMoreAdapter.SetDataList(sub_category);
				gategoryMoreAdapter.notifyDataSetChanged();
			}
			error_framLayout.setVisibility(View.GONE);
		} else {
			// removeAllViews comes first because the no-data view may still be attached from an
			// earlier call, and a view with a parent cannot be added again.
			error_framLayout.removeAllViews();
			error_framLayout.addView(notData_LinearLayout);
			error_framLayout.setVisibility(View.VISIBLE);
		}
		// The whole brand block, title included, is hidden when there are no brands.
		if (brands != null && brands.size() > 0) {
			ll_barnd.setVisibility(View.VISIBLE);
			if (barndAdapter == null) {
				barndAdapter = new BarndAdapter(fContext);
				barndAdapter.setBarandList(brands);
				gv_brand.setAdapter(barndAdapter);
			} else {
				barndAdapter.setBarandList(brands);
				barndAdapter.notifyDataSetChanged();
			}
		} else {
			ll_barnd.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initListener() {
		error_framLayout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_error_frameLayout:
			// Hides the no-data layout and rereads the arguments; if they are still empty,
			// initData shows it again.
			error_framLayout.setVisibility(View.GONE);
			initData();
			break;

		default:
			break;
		}
	}

}
