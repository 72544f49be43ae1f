/*
 * Shows a category list with an auto-rotating banner as its list header. Two requests go through
 * one ParseData instance: tag 0 fetches the banner slides and tag 1 fetches the categories, and
 * handleData sends each response to its parser by that tag. Banner autoplay runs on bannerHandler
 * messages spaced TIME_BANNER apart. onStop cancels them; onStart, each swipe-state change and
 * each new slide set schedule them again, and isTouch (set by the page listener) pauses rotation
 * while the user drags. Taps on category items come back through updateCurrentViewSurface, which
 * opens CategoryActivity for the tapped category.
 */
package com.welnevan.hg.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.app.core.configuration.ParamUtils;
import com.app.core.presenter.DataCallback;
import com.app.core.presenter.ParseData;
import com.app.core.presenter.ParseDataImpl;
import com.app.core.view.CustomViewPager;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.BaseActivity;
import com.welnevan.hg.activities.CategoryActivity;
import com.welnevan.hg.activities.LoginActivityV2;
import com.welnevan.hg.activities.UserCenterShopCartActivity;
import com.welnevan.hg.adapter.CategoryListAdapter;
import com.welnevan.hg.adapter.HomeBannerViewPagerAdapter;
import com.welnevan.hg.interfaces.AdapterUdapterViewInterface;
import com.welnevan.hg.model.goodcategory.BaseGoodCategory;
import com.welnevan.hg.model.goodcategory.GoodCategory;
import com.welnevan.hg.model.goodcategory.GoodCategoryList;
import com.welnevan.hg.model.indexfocus.AdPic;
import com.welnevan.hg.model.indexfocus.BaseIndexFocus;
import com.welnevan.hg.model.indexfocus.ButtonIcon;
import com.welnevan.hg.model.indexfocus.IndexFocus;
import com.welnevan.hg.model.indexfocus.Slide;
import com.welnevan.hg.utils.LUtils;
import com.welnevan.hg.view.CustomListView;

import java.util.List;

/**
 * 分类
 * 
 */
public class CategoryFragment extends BaseFragment implements View.OnClickListener,ViewPager.OnPageChangeListener,DataCallback ,AdapterUdapterViewInterface{
	private static final String TAG = "AllCategoryFragment";

	private CustomListView customListView;
	private LayoutInflater inflater;

	// 首页banner
	private static final int MSG_WHAT_BANNER = 100;
	private static final int TIME_BANNER = 5000;// 间隔5秒
	private CustomViewPager viewPager;// viewPager
	private HomeBannerViewPagerAdapter viewPageAdapter;
	private RadioGroup radioGroup;
	private List<Slide> slide_list;
	private List<ButtonIcon> button_list;
	private List<AdPic> ad_pic_list;

	private CategoryListAdapter categoryListAdapter;

	private RelativeLayout rl_index_shopcart;

	/**
	 * Both requests share this instance, and the tag passed with each request (0 banner, 1
	 * categories) is how handleData tells the responses apart.
	 */
	private ParseData data = new ParseDataImpl();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		showLoadingView();
		data.commonRequest(this, 1,ParamUtils.guideCategoryParmes());
	}
	/**
	 * 获取广告图
	 */
	private void getAdData() {
		data.commonRequest(this, 0, ParamUtils.getIndexfocusParams());
	}

	@Override
	public void onStart() {
		super.onStart();
		// Removing before sending keeps a single pending rotation, even when onStart follows a
		// banner load that already scheduled one.
		bannerHandler.removeMessages(MSG_WHAT_BANNER);
		bannerHandler.sendEmptyMessageDelayed(MSG_WHAT_BANNER, TIME_BANNER);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops rotation while the fragment is not visible; without it the handler would keep
		// paging the ViewPager in the background.
		bannerHandler.removeMessages(MSG_WHAT_BANNER);
	}
	@Override
	protected int getContentViewResourceId() {
		return R.layout.activity_index;
	}

	@Override
	protected void initUtils() {
	}

	@Override
	protected void initView(View view) {
		//购物车
		rl_index_shopcart = (RelativeLayout) finder.find(R.id.rl_index_shopcart);
		
		customListView = (CustomListView) view.findViewById(R.id.home_customListView1);
		
		inflater = LayoutInflater.from(fContext);
		// banner
		View viewPagerLayout = inflater.inflate(R.layout.banner_page, null);
		viewPager = (CustomViewPager) viewPagerLayout.findViewById(R.id.viewpager_home);
		ViewGroup.LayoutParams param = viewPager.getLayoutParams();
		// Keeps the banner at a 750:330 aspect ratio using integer maths, e.g. a 1080-pixel-wide
		// screen gives 1080 * 330 / 750 = 475 pixels.
		param.height = LUtils.getWidthPixels(fContext) * 330 / 750;
		customListView.addHeaderView(viewPagerLayout);
		// The list stays hidden until setCategoryData gets a non-empty category list and makes it
		// visible.
		customListView.setVisibility(View.GONE);
		customListView.setCanLoadMore(false);
		customListView.setCanRefresh(false);
		
		radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup_ad);

		initViewError(getActivity());
		initList();
		// The banner request goes out first and shows no loading view; only the category request
		// in getData shows one.
		getAdData();
		getData();
	}

	
	/**
	 * 初始化个子栏目
	 */
	private void initList() {
		categoryListAdapter = new CategoryListAdapter(fContext, this);
		customListView.setAdapter(categoryListAdapter);
	}
	
	@Override
	protected void initListener() {
		// These listeners use views assigned in initView, so initView must already have run.
		error_framLayout.setOnClickListener(this);
		btn_refresh.setOnClickListener(this);
		rl_index_shopcart.setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);
	}

	/**
	 * 刷新数据
	 */
	private void RefreshData() {
		getData();
	}

	/**
	 * 初始化
	 * @param count
	 */
	private void initPointView(int count) {
		// Clears the old dots so that reloading the banner does not add to them. count must be at
		// least 1, because the first button is checked with no check; setAdData only calls this
		// with a non-empty slide list.
		radioGroup.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(fContext);
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);
		// Weight 1 gives every dot an equal share of the group's width.
		params.weight = 1;
		for (int i = 0; i < count; i++) {
			RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.item_banner_point, null);
			radioGroup.addView(radioButton, params);
		}
		((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
		// A single slide needs no page indicator, so the dots are hidden.
		if (count == 1) {
			radioGroup.setVisibility(View.GONE);
		} else {
			radioGroup.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_error_frameLayout:
		case R.id.btn_refresh:
			// getData shows the loading view too, so the call here is repeated. Both the
			// categories and the banner are requested again.
			showLoadingView();
			RefreshData();
			getAdData();
			break;
		case R.id.rl_index_shopcart:// 购物车
			// A logged-in user opens the cart. Otherwise the login screen is started for a result
			// with request code 0, and onActivityResult takes no action on that result.
			if (App.currentUserBean != null) {
				Intent intent3 = new Intent(getActivity(), UserCenterShopCartActivity.class);
				startActivity(intent3);
			} else {
				Intent intent2 = new Intent(getActivity(), LoginActivityV2.class);
				startActivityForResult(intent2, 0);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		default:
			break;
		}
	}
	
	private boolean isTouch;

	@Override
	public void onPageScrollStateChanged(int state) {
		// isTouch is true only while a finger drags the pager. Idle and settling both let the
		// handler rotate again.
		switch (state) {
		case ViewPager.SCROLL_STATE_IDLE:// 空闲状态是静止
			isTouch = false;
			break;
		case ViewPager.SCROLL_STATE_DRAGGING:// 拖动状态
			isTouch = true;
			break;
		case ViewPager.SCROLL_STATE_SETTLING:// 释放状态
			isTouch = false;
			break;
		}
		// Any scroll-state change pushes the next automatic page turn a full five seconds into the
		// future.
		bannerHandler.removeMessages(MSG_WHAT_BANNER);
		bannerHandler.sendEmptyMessageDelayed(MSG_WHAT_BANNER, TIME_BANNER);// 滑动后重新播放
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// The dots are in the same order as the slides, so position maps directly to a child; a
		// null check covers positions that have no dot.
		RadioButton radioButton = (RadioButton) radioGroup.getChildAt(position);
		if (radioButton != null) {
			radioButton.setChecked(true);
		}
	}

	/**
	 * 循环播放的handler
	 */
	private Handler bannerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_WHAT_BANNER:
				// Returns early without rescheduling when no adapter exists yet, when the user is
				// dragging, or when there are no pages. Autoplay then stays stopped until onStart,
				// a scroll-state change or a new banner load sends the message again.
				if (viewPageAdapter == null) {
					return;
				}
				int lenght = viewPageAdapter.getCount();
				if (isTouch || lenght <= 0) {
					return;
				}
				// Wraps to the first page after the last one, e.g. with 3 slides the current page
				// 2 becomes (2 + 1) % 3 = 0.
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % lenght);// 循环播放
				bannerHandler.removeMessages(MSG_WHAT_BANNER);
				bannerHandler.sendEmptyMessageDelayed(MSG_WHAT_BANNER, TIME_BANNER);// 播放完一个重新发送
				break;

			default:
				break;
			}
		}
	};

	private void setAdData(String jsonResult){
		try {
			BaseIndexFocus baseIndexFocus = JSON.parseObject(jsonResult, BaseIndexFocus.class);
			if (baseIndexFocus != null) {
			String err_code= baseIndexFocus.getErr_code();
			// Only err_code "0" counts as success. Any other code, a null body or a parse error
			// leaves the banner as it was.
			if (!TextUtils.isEmpty(err_code)&&err_code.equals("0")) {
				IndexFocus data  = baseIndexFocus.getData();
				if (data!=null) {
				 slide_list = data.getSlide_list();
				 button_list = data.getButton_list();
				 ad_pic_list = data.getAd_pic_list();
				 
				 if (slide_list!=null&&slide_list.size()>0) {
					 viewPageAdapter = new HomeBannerViewPagerAdapter(fContext);// viewpager
					 viewPageAdapter.setDataList(slide_list);
					 
					 initPointView(slide_list.size());// 点指示器
					 // An offscreen limit equal to the slide count keeps every slide page loaded.
					 viewPager.setOffscreenPageLimit(slide_list.size());// 预加载
						
					 viewPager.setAdapter(viewPageAdapter);// 必须放在条目的后面
					 //播放
					 bannerHandler.removeMessages(MSG_WHAT_BANNER);
					 bannerHandler.sendEmptyMessageDelayed(MSG_WHAT_BANNER, TIME_BANNER);
					
				}	
				}
			}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 *设置列表数据
	 * @param jsonResult
	 */
	private void setCategoryData(String jsonResult){
		try {
			// Unlike setAdData, this does not check err_code: any non-empty list is shown. A null
			// response, a missing or empty list, or any exception shows the no-data view instead.
			BaseGoodCategory baseGoodCategory = JSONObject.parseObject(jsonResult, BaseGoodCategory.class);
			if (baseGoodCategory!=null) {
				GoodCategoryList data  = baseGoodCategory.getData();
				if (data!=null&&data.getList()!=null&&data.getList().size()>0) {
					customListView.setVisibility(View.VISIBLE);
					categoryListAdapter.setDataList(data.getList());
				}else{
					showNoDataView();
				}
			}else {
				showNoDataView();
			}
		} catch (Exception e) {
			e.printStackTrace();
			showNoDataView();
		}
	}

	@Override
	public void handleData(int tag, String response) {
		// Any response clears the loading, error and no-data views first, whichever request it
		// answers.
		goneAllView();
		
		switch (tag) {
		case 0://广告
			setAdData(response);
			break;
		case 1://分类列表
			setCategoryData(response);
			break;

		default:
			break;
		}
	}

	@Override
	public void handleErrorMessage(int tag, String message) {
		// Only a failed category request shows the no-network view. A failed banner request is
		// silent and leaves the header empty.
		if (tag == 1) {
			showNoNetWorkView();
		}
	}

	@Override
	public void updateCurrentViewSurface(Object key, Object item) {
		// The adapter reports an action id as key and the row's GoodCategory as item. Id 0 opens
		// the third-level list with the cid and category_name extras; any other key or item type
		// is ignored.
		if (key!=null&&key instanceof Integer) {
			int id = (Integer) key;
			if (item!=null&&item instanceof GoodCategory) {
				GoodCategory category = (GoodCategory) item;
				switch (id) {
				case 0://跳转三级列表页面
					BaseActivity.commMessageShow(getActivity(), 0,category.getCategory_name());
					Intent intent = new Intent(getActivity(),CategoryActivity.class);
					Bundle b = new Bundle();
					b.putString("cid", category.getCid());
					b.putString("category_name", category.getCategory_name());
					intent.putExtras(b);
					startActivity(intent);
					break;

				default:
					break;
				}
			}
		}
		
	}
}
