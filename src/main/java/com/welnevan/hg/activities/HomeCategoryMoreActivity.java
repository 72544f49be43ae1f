/*
 * Shows four sale-category shortcuts and a grid of goods categories, loaded by two GET requests
 * sent in initData and told apart by tag in onHttpSuccess. The sale reply fills the four slots in
 * order and stores each bean as its slot's view tag, which onClick later hands to
 * goTodaySaleTypeActivity; the category reply goes to the grid adapter. goTodaySaleTypeActivity
 * does one of three things: finishes the given activity with GO_TODAY_SALE_RESULT, opens the
 * announcement page, or opens the public sale page for a result. onActivityResult passes
 * GO_TODAY_SALE_RESULT on and finishes, so the result travels back through each page.
 */
package com.welnevan.hg.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.welnevan.hg.R;
import com.welnevan.hg.adapter.CategoryMoreAdapter;
import com.welnevan.hg.bean.CategoryBean;
import com.welnevan.hg.bean.CommonListBean;
import com.welnevan.hg.bean.todaysale.TodaySaleTypeBean;
import com.welnevan.hg.bean.todaysale.TodaySaleTypeListBean;
import com.welnevan.hg.model.goodcategory.GoodCategory;
import com.welnevan.hg.utils.Const;
import com.welnevan.hg.utils.CustomKeyboard;
import com.welnevan.hg.utils.HttpConstants;
import com.welnevan.hg.utils.LUtils;

import java.util.List;

/**
 * @Description 今日特卖界面
 */
public class HomeCategoryMoreActivity extends BaseActivity implements
		View.OnClickListener {
	public static String TAG_Intent_JRTMCategory = "goodsCategory";
	// 分类
	private LinearLayout jrtm_categoryLinearLayout1;
	private LinearLayout jrtm_categoryLinearLayout2;
	private LinearLayout jrtm_categoryLinearLayout3;
	private LinearLayout jrtm_categoryLinearLayout4;
	// 今日特卖
	private ImageView jrtmImageView;
	private TextView jrtmTextView;
	// 即将招采
	private ImageView jjzcImageView;
	private TextView jjzcTextView;
	// 预招特卖
	private ImageView yztmImageView;
	private TextView yztmTextView;
	// 明日预告
	private ImageView mrygImageView;
	private TextView mrygTextView;
	// 搜索栏
	private FrameLayout searchFrameLayout;
	// categoryGridView
	private GridView categoryGV;
	private List<CategoryBean> categoryList;
	private CategoryMoreAdapter gategoryMoreAdapter;

	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_home_category_more;
	}

	@Override
	protected void initUtils() {
	}

	@Override
	protected void initView() {
		categoryGV = (GridView) findViewById(R.id.category_gridView);
		CustomKeyboard.collapseSoftInputMethod(getApplicationContext(),
				categoryGV);

		// 搜索栏
		searchFrameLayout = (FrameLayout) findViewById(R.id.category_search_frameLayout);
		searchFrameLayout.setVisibility(View.VISIBLE);
		// 今日特卖
		jrtm_categoryLinearLayout1 = (LinearLayout) findViewById(R.id.jrtm_category1_Linear);
		jrtm_categoryLinearLayout2 = (LinearLayout) findViewById(R.id.jrtm_category2_Linear);
		jrtm_categoryLinearLayout3 = (LinearLayout) findViewById(R.id.jrtm_category3_Linear);
		jrtm_categoryLinearLayout4 = (LinearLayout) findViewById(R.id.jrtm_category4_Linear);

		// 今日特卖
		jrtmImageView = (ImageView) findViewById(R.id.jrtm_imageView);
		jrtmTextView = (TextView) findViewById(R.id.jrtm_textView);
		// 即将招采
		jjzcImageView = (ImageView) findViewById(R.id.jjzc_imageView);
		jjzcTextView = (TextView) findViewById(R.id.jjzc_textView);
		// 预招特卖
		yztmImageView = (ImageView) findViewById(R.id.yztm_imageView);
		yztmTextView = (TextView) findViewById(R.id.yztm_textView);
		// 明日预告
		mrygImageView = (ImageView) findViewById(R.id.mryg_imageView);
		mrygTextView = (TextView) findViewById(R.id.mryg_textView);
		// The adapter is attached empty and is filled later by setCategoryData.
		gategoryMoreAdapter = new CategoryMoreAdapter(this);
		categoryGV.setAdapter(gategoryMoreAdapter);
		// Requests go out only after the adapter is set, so a category reply always has an adapter
		// to fill.
		initData();
	}

	@Override
	protected void initListener() {
		searchFrameLayout.setOnClickListener(this);

		jrtm_categoryLinearLayout1.setOnClickListener(this);
		jrtm_categoryLinearLayout2.setOnClickListener(this);
		jrtm_categoryLinearLayout3.setOnClickListener(this);
		jrtm_categoryLinearLayout4.setOnClickListener(this);
	}

	private void initData() {
		// 获取今日特卖分类
		getRequest(HttpConstants.TAG_TODAYSALE_TYPE_LIST, "http://shoptest.example/api/mobile/getIndexsaleactivity.php");
		// 获取分类
		getRequest(HttpConstants.TAG_HOME_CATEGORY_MORE, "http://shoptest.example/api/mobile/getIndexcategorypage.php");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jrtm_category1_Linear:
			// The tag is the bean that setTodaySaleTypeData stored for this slot; with a null tag,
			// goTodaySaleTypeActivity returns without acting.
			goTodaySaleTypeActivity(this, (TodaySaleTypeBean) v.getTag());
			break;
		case R.id.jrtm_category2_Linear:
			goTodaySaleTypeActivity(this, (TodaySaleTypeBean) v.getTag());
			break;
		case R.id.jrtm_category3_Linear:
			goTodaySaleTypeActivity(this, (TodaySaleTypeBean) v.getTag());
			break;
		case R.id.jrtm_category4_Linear:
			goTodaySaleTypeActivity(this, (TodaySaleTypeBean) v.getTag());
			break;
		case R.id.category_search_frameLayout:// 搜索
			Intent intent2 = new Intent(this, SearchActivity.class);
			startActivity(intent2);
			break;

		default:
			break;
		}
	}

	/**
	 * 接收分类页面返回的消息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked: any child returning GO_TODAY_SALE_RESULT makes this
		// page set the same result and finish, so the signal passes up to its own caller.
		if (resultCode == Const.GO_TODAY_SALE_RESULT) {// 分类页面返回时关闭当前页面
			setResult(Const.GO_TODAY_SALE_RESULT);
			finish();
		}
	}

	@Override
	protected void onHttpFailure(int tag) {
		super.onHttpFailure(tag);

		alertToast(R.string.error_nonet);
	}

	@Override
	protected void onHttpSuccess(int tag, String jsonResult) {
		super.onHttpSuccess(tag, jsonResult);
		switch (tag) {
		case HttpConstants.TAG_TODAYSALE_TYPE_LIST:// 获取今日特卖分类
			setTodaySaleTypeData(jsonResult);
			break;
		case HttpConstants.TAG_HOME_CATEGORY_MORE:// 获取分类数据
			setCategoryData(jsonResult);
			break;

		default:
			break;
		}
	}

	/**
	 * @Description 进入今日特卖分类页面
	 * @param todaySaleTypeBean
	 *            今日特卖分类对象
	 */
	public static void goTodaySaleTypeActivity(Activity activity, TodaySaleTypeBean todaySaleTypeBean) {
		if (todaySaleTypeBean != null) {
			// Either the trimmed id or the trimmed name matching selects a branch, and this first
			// branch is tested before the others.
			if (todaySaleTypeBean.a_id.trim().equals("jrtm001")
					|| todaySaleTypeBean.a_name.trim().equals("今日特卖")) {// 判断要进入那个分类
				// Instead of opening a page, this closes the given activity with
				// GO_TODAY_SALE_RESULT, which goes to whichever activity started it.
				activity.setResult(Const.GO_TODAY_SALE_RESULT);
				activity.finish();
			} else if (todaySaleTypeBean.a_id.trim().equals("mryg001")
					|| todaySaleTypeBean.a_name.trim().equals("明日预告")) {

				Intent intent = new Intent(activity,
						com.welnevan.hg.activities.AnnounceActivity.class);
				activity.startActivity(intent);
			} else {
				// 跳转
				Intent intent = new Intent(activity,
						TodayOnSalePublicActivity.class);
				intent.putExtra("gc_id", todaySaleTypeBean.a_id);
				intent.putExtra("gc_name", todaySaleTypeBean.a_name);
				intent.putExtra("mobile_icon", todaySaleTypeBean.mo_img);

				// Started for a result, so a later GO_TODAY_SALE_RESULT from that page reaches
				// onActivityResult of the activity passed in.
				activity.startActivityForResult(intent,
						Const.Go_TODAY_ONSALEPUBLIC_REQUEST);
			}
		}

	}

	/**
	 * @Description 填充今日特卖分类
	 */
	private void setTodaySaleTypeData(String jsonResult) {
		TodaySaleTypeListBean todaySaleTypeListBean;
		try {
			todaySaleTypeListBean = JSONObject.parseObject(
					jsonResult, TodaySaleTypeListBean.class);
		} catch (JSONException e) {
			return;
		}
		// A null parse result is ignored in the same way as a parse error.
		if (todaySaleTypeListBean == null) {
			return;
		}
		if (todaySaleTypeListBean.resultNo == 1) {
			// Fewer than four entries leaves all four slots unset, and entries beyond the fourth
			// are ignored; entries 0 to 3 map to the first to fourth slot in order.
			if (todaySaleTypeListBean.parameters != null
					&& todaySaleTypeListBean.parameters.size() >= 4) {
				TodaySaleTypeBean todaySaleTypeBean1 = todaySaleTypeListBean.parameters
						.get(0);
				// mo2_img is shown here, while goTodaySaleTypeActivity passes mo_img on as the
				// icon extra.
				setTodaysaleTypeDataImageAndText(todaySaleTypeBean1.a_name,
						todaySaleTypeBean1.mo2_img, jrtmTextView, jrtmImageView);
				jrtm_categoryLinearLayout1.setTag(todaySaleTypeBean1);

				TodaySaleTypeBean todaySaleTypeBean2 = todaySaleTypeListBean.parameters
						.get(1);
				setTodaysaleTypeDataImageAndText(todaySaleTypeBean2.a_name,
						todaySaleTypeBean2.mo2_img, jjzcTextView, jjzcImageView);
				jrtm_categoryLinearLayout2.setTag(todaySaleTypeBean2);

				TodaySaleTypeBean todaySaleTypeBean3 = todaySaleTypeListBean.parameters
						.get(2);
				setTodaysaleTypeDataImageAndText(todaySaleTypeBean3.a_name,
						todaySaleTypeBean3.mo2_img, yztmTextView, yztmImageView);
				jrtm_categoryLinearLayout3.setTag(todaySaleTypeBean3);

				TodaySaleTypeBean todaySaleTypeBean4 = todaySaleTypeListBean.parameters
						.get(3);
				setTodaysaleTypeDataImageAndText(todaySaleTypeBean4.a_name,
						todaySaleTypeBean4.mo2_img, mrygTextView, mrygImageView);
				jrtm_categoryLinearLayout4.setTag(todaySaleTypeBean4);
			}

		} else {
			alertToast(todaySaleTypeListBean.showInfo);
		}

	}

	/**
	 * @Description 设置今日特卖分类
	 * @param subjectName
	 *            分类名称
	 * @param subjectImageUrl
	 *            分类图片地址
	 * @param todaysaleTypeTitleTextView
	 *            分类TextView
	 * @param todaysaleTypeImageView
	 *            分类imageView
	 */
	private void setTodaysaleTypeDataImageAndText(String subjectName,
			String subjectImageUrl, TextView todaysaleTypeTitleTextView,
			ImageView todaysaleTypeImageView) {
		// A null or empty value leaves the layout's default text or image in place.
		if (subjectName != null && !subjectName.equals("")) {
			todaysaleTypeTitleTextView.setText(subjectName);
		}
		if (subjectImageUrl != null && !subjectImageUrl.equals("")) {
			LUtils.getBitmapUtils(this).display(todaysaleTypeImageView,
					subjectImageUrl);
		}
	}

	/**
	 * @Description 填充分类
	 * @param jsonResult
	 */
	private void setCategoryData(String jsonResult) {
		CommonListBean<GoodCategory> categoryListBean;
		try {
			categoryListBean = JSONObject.parseObject(jsonResult,
					new TypeReference<CommonListBean<GoodCategory>>() {});
		} catch (JSONException e) {
			return;
		}
		if (categoryListBean == null) {
			return;
		}
		if (categoryListBean.resultNo == 1) {
			if (categoryListBean.parameters != null) {
				// A null list leaves the grid as it was.
				gategoryMoreAdapter.SetDataList(categoryListBean.parameters);
			}
		} else {
			alertToast(categoryListBean.showInfo);
		}
	}

}
