/*
 * Builds a category page with a search entry, a grid of goods categories and four fixed sale-type
 * tiles, all filled from two server requests. initView binds the views, attaches the grid adapter
 * and sends both GET requests; onHttpSuccess routes each reply by its tag to a parser that fills
 * either the grid adapter or the four tiles. Each tile keeps its sale-type bean as its view tag,
 * and onClick reads that tag back to open the matching sale-type page. Parse errors and null
 * replies are dropped silently, a result code other than 1 shows the server's message, and a
 * network failure shows a generic error toast.
 */
package com.welnevan.hg.fragments;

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
import com.welnevan.hg.activities.HomeCategoryMoreActivity;
import com.welnevan.hg.activities.SearchActivity;
import com.welnevan.hg.adapter.CategoryMoreAdapter;
import com.welnevan.hg.bean.CategoryBean;
import com.welnevan.hg.bean.CommonListBean;
import com.welnevan.hg.bean.todaysale.TodaySaleTypeBean;
import com.welnevan.hg.bean.todaysale.TodaySaleTypeListBean;
import com.welnevan.hg.model.goodcategory.GoodCategory;
import com.welnevan.hg.utils.CustomKeyboard;
import com.welnevan.hg.utils.HttpConstants;
import com.welnevan.hg.utils.LUtils;

import java.util.List;

public class HomeCategoryMoreFragment extends BaseFragment implements View.OnClickListener{

	//分类列表
	private GridView categoryGV;
	private List<CategoryBean> categoryList;
	private CategoryMoreAdapter gategoryMoreAdapter;
	
	//搜索框
	private FrameLayout searchFrameLayout;
	
	//今日团卖
	private LinearLayout jrtm_categoryLinearLayout1;
	private LinearLayout jrtm_categoryLinearLayout2;
	private LinearLayout jrtm_categoryLinearLayout3;
	private LinearLayout jrtm_categoryLinearLayout4;
	private TextView jrtmTextView;
	private ImageView jrtmImageView;
	
	private TextView jjzcTextView;
	private ImageView jjzcImageView;
	private TextView yztmTextView;
	private ImageView yztmImageView;
	private TextView mrygTextView;
	private ImageView mrygImageView;
	
	public static String TAG_Intent_JRTMCategory = "goodsCategory";
	
	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_home_category_more;
	}

	@Override
	protected void initUtils() {
		
	}

	@Override
	protected void initView(View view) {
		categoryGV = (GridView) view.findViewById(R.id.category_gridView);
		CustomKeyboard.collapseSoftInputMethod(getActivity().getApplicationContext(), categoryGV);
		searchFrameLayout = (FrameLayout) view.findViewById(R.id.category_search_frameLayout);
		searchFrameLayout.setVisibility(View.VISIBLE);
		
		jrtm_categoryLinearLayout1 = (LinearLayout) view.findViewById(R.id.jrtm_category1_Linear);
		jrtm_categoryLinearLayout2 = (LinearLayout) view.findViewById(R.id.jrtm_category2_Linear);
		jrtm_categoryLinearLayout3 = (LinearLayout) view.findViewById(R.id.jrtm_category3_Linear);
		jrtm_categoryLinearLayout4 = (LinearLayout) view.findViewById(R.id.jrtm_category4_Linear);
		
		jrtmImageView = (ImageView) view.findViewById(R.id.jrtm_imageView);
		jrtmTextView = (TextView) view.findViewById(R.id.jrtm_textView);
		
		jjzcImageView = (ImageView) view.findViewById(R.id.jjzc_imageView);
		jjzcTextView = (TextView) view.findViewById(R.id.jjzc_textView);
		
		yztmImageView = (ImageView) view.findViewById(R.id.yztm_imageView);
		yztmTextView = (TextView) view.findViewById(R.id.yztm_textView);
		
		mrygImageView = (ImageView) view.findViewById(R.id.mryg_imageView);
		mrygTextView = (TextView) view.findViewById(R.id.mryg_textView);
		
		gategoryMoreAdapter = new CategoryMoreAdapter(getActivity());
		categoryGV.setAdapter(gategoryMoreAdapter);
		// The adapter must exist before this call, because the category reply writes straight into
		// it.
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

	private void initData(){
		// The tag passed with each request is what onHttpSuccess switches on to choose the parser.
		getRequest(HttpConstants.TAG_HOME_CATEGORY_MORE, "http://shoptest.mall.example/api/mobile/getIndexcategorypage.php");
		getRequest(HttpConstants.TAG_TODAYSALE_TYPE_LIST, "http://shoptest.mall.example/api/mobile/getIndexsaleactivity.php");
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.category_search_frameLayout:
			Intent intent = new Intent(getActivity(), SearchActivity.class);
			startActivity(intent);
			break;
		// The four tiles share one branch; the tag holds the bean set by setTodaySaleTypeData and
		// stays null until that reply is applied, so a click before then passes null.
		case R.id.jrtm_category1_Linear:
		case R.id.jrtm_category2_Linear:
		case R.id.jrtm_category3_Linear:
		case R.id.jrtm_category4_Linear:
			// 进入今日特卖分类页面，同 HomeCategoryMoreActivity
			HomeCategoryMoreActivity.goTodaySaleTypeActivity(getActivity(), (TodaySaleTypeBean) v.getTag());
			break;
		default:
			break;
		}

	}
	
	@Override
	protected void onHttpFailure(int tag) {
		super.onHttpFailure(tag);
		// Every failed request, whatever its tag, shows the same no-network toast.
		alertToast(R.string.error_nonet);
	}
	
	@Override
	protected void onHttpSuccess(int tag, String jsonResult) {
		super.onHttpSuccess(tag, jsonResult);
		switch (tag) {
		case HttpConstants.TAG_HOME_CATEGORY_MORE:
			setCategoryData(jsonResult);
			break;
		case HttpConstants.TAG_TODAYSALE_TYPE_LIST:
			setTodaySaleTypeData(jsonResult);
			break;
		default:
			break;
		}
		
	}
	private void setCategoryData(String jsonResult){
		CommonListBean<GoodCategory> categoryListBean;
		try {
			// The TypeReference keeps the generic element type, so parameters is parsed as a list
			// of GoodCategory rather than raw JSON objects.
			categoryListBean = JSONObject.parseObject(jsonResult, new TypeReference<CommonListBean<GoodCategory>>(){});
		} catch (JSONException e) {
			return;
		}
		if(categoryListBean==null){
			return;
		}
		// A resultNo of 1 means success; any other value shows the server's showInfo text. A
		// success with null parameters leaves the grid as it was.
		if(categoryListBean.resultNo==1){
			if(categoryListBean.parameters!=null){
				gategoryMoreAdapter.SetDataList(categoryListBean.parameters);
			}
		}
		else{
			alertToast(categoryListBean.showInfo);
		}
	}
	private void setTodaySaleTypeData(String jsonResult){
		TodaySaleTypeListBean todaySaleTypeListBean;
		try {
			todaySaleTypeListBean = JSONObject.parseObject(jsonResult, TodaySaleTypeListBean.class);
		} catch (JSONException e) {
			return;
		}
		if(todaySaleTypeListBean==null){
			return;
		}
		if(todaySaleTypeListBean.resultNo==1){
			// The tiles are filled only when the list has at least four entries; with three or
			// fewer nothing changes, and entries past the fourth are ignored.
			if(todaySaleTypeListBean.parameters!=null && todaySaleTypeListBean.parameters.size()>=4){
				// Entries map by position: index 0 to the jrtm tile, 1 to jjzc, 2 to yztm and 3 to
				// mryg.
				TodaySaleTypeBean todaySaleTypeBean1 = todaySaleTypeListBean.parameters.get(0);
				setTodaysaleTypeDataImageAndText(todaySaleTypeBean1.a_name, todaySaleTypeBean1.mo2_img, jrtmTextView, jrtmImageView);
				// Storing the bean as the layout's tag is how onClick later knows which sale type
				// to open.
				jrtm_categoryLinearLayout1.setTag(todaySaleTypeBean1);
				
				TodaySaleTypeBean todaySaleTypeBean2 = todaySaleTypeListBean.parameters.get(1);
				setTodaysaleTypeDataImageAndText(todaySaleTypeBean2.a_name, todaySaleTypeBean2.mo2_img, jjzcTextView, jjzcImageView);
				jrtm_categoryLinearLayout2.setTag(todaySaleTypeBean2);
				
				TodaySaleTypeBean todaySaleTypeBean3 = todaySaleTypeListBean.parameters.get(2);
				setTodaysaleTypeDataImageAndText(todaySaleTypeBean3.a_name, todaySaleTypeBean3.mo2_img, yztmTextView, yztmImageView);
				jrtm_categoryLinearLayout3.setTag(todaySaleTypeBean3);
				
				TodaySaleTypeBean todaySaleTypeBean4 = todaySaleTypeListBean.parameters.get(3);
				setTodaysaleTypeDataImageAndText(todaySaleTypeBean4.a_name, todaySaleTypeBean4.mo2_img, mrygTextView, mrygImageView);
				jrtm_categoryLinearLayout4.setTag(todaySaleTypeBean4);
			}
		}
		else{
			alertToast(todaySaleTypeListBean.showInfo);
		}
	}
	/**
	 * A null or empty title or image URL leaves that view's current content in place rather than
	 * clearing it.
	 */
	private void setTodaysaleTypeDataImageAndText(String title, String imageUrl, TextView todaysaleTypeTitleTextView, ImageView todaysaleTypeImageView){
		if(title!=null && !title.equals("")){//文字
			todaysaleTypeTitleTextView.setText(title);
		}
		if(imageUrl!=null && !imageUrl.equals("")){//图片
			// Loads the image at the URL into the tile through the LUtils bitmap helper.
			LUtils.getBitmapUtils(getActivity()).display(todaysaleTypeImageView, imageUrl);
		}
	}
}
