/*
 * Shows a two-level product category screen: it checks the network, requests the top-level
 * category list, fills a ListView with it, and hosts a child TwoCategoryMoreFragment that shows
 * the sub-categories and brands of one entry. Tapping a row records it in the static mPosition,
 * scrolls to it and swaps in a new child fragment whose arguments carry that row's lists. Loading,
 * no-data and network-error views are inflated once and swapped into two overlay frames, and
 * tapping the error frame or its refresh button retries. EventBus registration in onCreate is
 * paired with unregistration in onDestroy, and a RefreshCategoryMore event rewrites the search
 * hint from App.total_count.
 */
package com.welnevan.hg.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.app.core.configuration.ParamUtils;
import com.app.core.presenter.DataCallback;
import com.app.core.presenter.ParseData;
import com.app.core.presenter.ParseDataImpl;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.SearchActivity;
import com.welnevan.hg.adapter.OneCategoryMoreAdapter;
import com.welnevan.hg.eventbus.RefreshCategoryMore;
import com.welnevan.hg.model.goodcategory.BaseGoodCategory;
import com.welnevan.hg.model.goodcategory.Brand;
import com.welnevan.hg.model.goodcategory.GoodCategory;
import com.welnevan.hg.model.goodcategory.GoodCategoryList;
import com.welnevan.hg.utils.LUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 类目Fragment
 */
public class HomeCategoryMoreFragmentV3 extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,DataCallback{

	/**
	 * Static, so the selected row index is shared by every instance of this class; initData resets
	 * it to 0 before each request, and onItemClick sets it and then calls notifyDataSetChanged.
	 */
	public static int mPosition = 0;

	public static String TAG_Intent_JRTMCategory = "goodsCategory";// 一级类目
	
	/**
	 * Copied from mPosition just before a tap overwrites it.
	 */
	public int lastPosition = 0;
	private List<GoodCategory> categoryList;
	private OneCategoryMoreAdapter categoryMoreAdapter;

	private TwoCategoryMoreFragment twoCategoryMoreFragment;
	/**
	 * Assigned only when category data arrives; onItemClick depends on it, and rows can only be
	 * tapped after that same code has set the list adapter.
	 */
	private FragmentManager fmManager;
	
	private boolean isInitHttpRequest =  false;


	// 标题栏的搜索
	private FrameLayout searchFrameLayout;
	private LayoutInflater inflater;// 视图容器
	private LinearLayout errorNetwork_LinearLayout;// 网络不稳定视图
	private LinearLayout loading_LinearLayout;// 加载中
	protected LinearLayout notData_LinearLayout;// 暂无数据
	private FrameLayout error_framLayout;
	private FrameLayout loading_frameLayout;
	// 标题栏
	private RelativeLayout rl_top_search;
	

	private EditText input_EditText;
	private Button btn_refresh;
	
	private ArrayList<GoodCategory> sub_category = new ArrayList<GoodCategory>();
	private ArrayList<Brand> brands = new ArrayList<Brand>();
	
	/**
	 * One Bundle is reused for every child fragment, and each selection overwrites its
	 * "sub_category" and "brands" keys before it is attached as arguments.
	 */
	private Bundle bundle = new Bundle();
	


	private ListView oneCategoryListView;

	@Override
	protected int getContentViewResourceId() {
		return R.layout.frag_home_category_more;
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	protected void initUtils() {
		
	}

	@Override
	protected void initView(View view) {
		searchFrameLayout = (FrameLayout) view.findViewById(R.id.category_search_frameLayout);
		rl_top_search = (RelativeLayout) view.findViewById(R.id.rl_top_search);
		searchFrameLayout.setVisibility(View.VISIBLE);
		oneCategoryListView = (ListView) view.findViewById(R.id.listview_home_category);
		// Color.parseColor throws IllegalArgumentException on a malformed string, so
		// category_top_bgcolor must hold a value such as "#RRGGBB".
		rl_top_search.setBackgroundColor(Color.parseColor(App.getInstance().category_top_bgcolor));
		
		initViewError(view);

		// Runs last because it uses the frames and inflated views set up by initViewError.
		initData();
		

	}
	/**
	 * 从EventBus处理新的总商品数，改变提示值
	 * */
	public void onEvent(RefreshCategoryMore event){
		// Registration happens in onCreate, so an event can arrive before initView has bound the
		// search field.
		if(input_EditText != null){
			input_EditText.setHint("在"+App.total_count+"款商品中搜索");
		}
	}
	
	/**
	 * 初始化错误布局相关的视图
	 * */
	private void initViewError(View root){
		//初始化搜素输入框的提示数据
		input_EditText = (EditText) root.findViewById(R.id.search_editText);
		input_EditText.setHint("在"+App.total_count+"款商品中搜索");
		input_EditText.clearFocus();
				
		inflater = LayoutInflater.from(getActivity());
		
		// Inflated without a parent so the same instance can later be attached to whichever frame
		// needs it.
		errorNetwork_LinearLayout = (LinearLayout) inflater.inflate(R.layout.error_network_instability, null);
		btn_refresh = (Button) errorNetwork_LinearLayout.findViewById(R.id.btn_refresh);
		btn_refresh.setVisibility(View.VISIBLE);

		loading_LinearLayout = (LinearLayout) inflater.inflate(R.layout.loading_message, null);

		notData_LinearLayout = (LinearLayout) inflater.inflate(R.layout.message_not_data, null);

		error_framLayout = (FrameLayout) root.findViewById(R.id.home_error_frameLayout);
		error_framLayout.setVisibility(View.GONE);
		loading_frameLayout = (FrameLayout) root.findViewById(R.id.home_loading_frameLayout);
	}
	private void initData(){
		// When the check passes, the loading view is shown and request tag 0 is sent; otherwise
		// only the network-error view is shown and no request is made.
		if(LUtils.getNetState(getActivity())){
			//初始化数据
			loading_frameLayout.removeAllViews();
			loading_frameLayout.addView(loading_LinearLayout);
			//有网的情况下,做一次请求给提示信息
			loading_frameLayout.setVisibility(View.VISIBLE);
			mPosition = 0;
			ParseData pData = new ParseDataImpl();
			// Tag 0 must match the case in handleData, which routes the response to
			// setCategoryData.
			pData.commonRequest(this, 0, ParamUtils.guideCategoryParmes());
		}else{
			error_framLayout.removeAllViews();
			error_framLayout.addView(errorNetwork_LinearLayout);
			error_framLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initListener() {
		searchFrameLayout.setOnClickListener(this);

		oneCategoryListView.setOnItemClickListener(this);
		
		error_framLayout.setOnClickListener(this);
		btn_refresh.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		Intent intent;

		switch (v.getId()) {
			// 标题栏的搜素
		case R.id.category_search_frameLayout:
			intent = new Intent(fContext, SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.home_error_frameLayout:
		case R.id.btn_refresh:
			// A retry hides the error frame and reruns the whole request path through initData.
			if (LUtils.getNetState(fContext)) {
				error_framLayout.setVisibility(View.GONE);
				initData();
			} else {
				// 显示进度dialog
				customProgressDialog.show();
				// Without network the dialog only flashes for 200 ms, and the error view stays up.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						customProgressDialog.dismiss();
					}

				}, 200);
			}
			break;
		default:
			break;
		}

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		lastPosition = mPosition;
		mPosition = position;
		// The adapter is refreshed after mPosition changes so the list redraws with the new
		// selection.
		categoryMoreAdapter.notifyDataSetChanged();

		//滚动到指定条目
		if (Build.VERSION.SDK_INT >= 11) {
			oneCategoryListView.smoothScrollToPositionFromTop(position, 0, 300);
		} else if (Build.VERSION.SDK_INT >= 8) {
			// On SDK 8 to 10 the target is pushed down by the visible span minus two so the tapped
			// row lands near the top; for example position 10 with rows 5 to 12 visible scrolls to
			// 10+12-5-2=15.
			int firstVisible = oneCategoryListView.getFirstVisiblePosition();
			int lastVisible = oneCategoryListView.getLastVisiblePosition();
			if (position < firstVisible) {
				oneCategoryListView.smoothScrollToPosition(position);
			} else 
				oneCategoryListView.smoothScrollToPosition(position+lastVisible-firstVisible-2);
		} else {
			oneCategoryListView.smoothScrollToPositionFromTop(position, 0, 300);
		}
		
		//两级类目二级显示
		twoCategoryMoreFragment = new TwoCategoryMoreFragment();
		FragmentTransaction fragmentTransaction = fmManager.beginTransaction();
		fragmentTransaction.replace(R.id.fragment_home_category_container, twoCategoryMoreFragment);

		// With an empty or missing list the new child fragment is committed without arguments.
		if (categoryList != null && categoryList.size() > 0) {
			sub_category = (ArrayList<GoodCategory>) categoryList.get(position).getSub_category();
			brands = (ArrayList<Brand>) categoryList.get(position).getBrand_list();
			bundle.putSerializable("sub_category", sub_category);
			bundle.putSerializable("brands", brands);
			twoCategoryMoreFragment.setArguments(bundle);
		}
		
		// Lets the commit go through even after the activity has saved its state, at the cost of
		// the change being lost if that state is restored.
		fragmentTransaction.commitAllowingStateLoss();
	}

	private void setCategoryData(String jsonResult){
		try {
			// Any fastjson parse exception or failed cast below falls through to the catch block.
			BaseGoodCategory baseGoodCategory = JSONObject.parseObject(jsonResult,BaseGoodCategory.class);
			if(baseGoodCategory != null){
				GoodCategoryList data = baseGoodCategory.getData();
				if (data != null) {
					categoryList = data.getList();
					if (categoryList != null && categoryList.size() > 0) {

						// The adapter is created on the first successful response only; later
						// responses hand it the new list and notify it.
						if (categoryMoreAdapter == null) {
							categoryMoreAdapter = new OneCategoryMoreAdapter(fContext);
							categoryMoreAdapter.SetDataList(categoryList);
							oneCategoryListView.setAdapter(categoryMoreAdapter);
							oneCategoryListView.setSelection(mPosition);
						} else{
							categoryMoreAdapter.SetDataList(categoryList);
							oneCategoryListView.setSelection(mPosition);
							categoryMoreAdapter.notifyDataSetChanged();
						}

						//两级类目二级显示
						twoCategoryMoreFragment = new TwoCategoryMoreFragment();
						// The initial child fragment is added here, while onItemClick uses replace
						// on the same container.
						fmManager = getChildFragmentManager();
						FragmentTransaction fragmentTransaction = fmManager.beginTransaction();
						fragmentTransaction.add(R.id.fragment_home_category_container, twoCategoryMoreFragment);

						//初始化时直接显示第一条数据
						sub_category = (ArrayList<GoodCategory>) categoryList.get(0).getSub_category();
						brands = (ArrayList<Brand>) categoryList.get(0).getBrand_list();
						bundle.putSerializable("sub_category", sub_category);
						bundle.putSerializable("brands", brands);
						twoCategoryMoreFragment.setArguments(bundle);

						fragmentTransaction.commitAllowingStateLoss();

					}else{
						//显示无数据的UI界面
						setErrorLayout();
					}
				}
			}
		}catch (Exception e){
			// On a parse failure, handleData has already hidden both frames, so the error view is
			// shown here; tapping it retries the request.
			e.printStackTrace();
			setErrorLayout();
		}
	}

	/**
	 * The no-data layout serves both an empty list and a parse failure.
	 */
	private void setErrorLayout(){
		error_framLayout.removeAllViews();
		error_framLayout.addView(notData_LinearLayout);
		error_framLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void handleData(int tag, String response) {
		// Both frames are hidden before parsing. setCategoryData re-shows the error frame when
		// the list is empty or the answer cannot be read.
		error_framLayout.setVisibility(View.GONE);
		loading_frameLayout.setVisibility(View.GONE);
		// Only tag 0 is handled; any other tag leaves both frames hidden.
		switch (tag){
			case 0:
				setCategoryData(response);
				break;
		}
	}

	@Override
	public void handleErrorMessage(int tag, String message) {
		// A failed request shows the no-data view rather than the network-error view, and tapping
		// the frame retries through onClick.
		error_framLayout.removeAllViews();
		error_framLayout.addView(notData_LinearLayout);
		error_framLayout.setVisibility(View.VISIBLE);
		loading_frameLayout.setVisibility(View.GONE);
	}
	
}
