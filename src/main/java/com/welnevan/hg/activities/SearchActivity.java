/*
 * Lets a user search products by keyword, showing up to ten past keywords from a local database
 * and loading paged results over the network. A tap on the search icon or a history row goes to
 * search(), which resets paging, calls getData() to send a request with tag 0, and may record the
 * keyword. The reply comes back through handleData() or handleErrorMessage(); handleData() passes
 * the JSON to setRecordListData(), which appends results or shows a fallback list under a
 * no-result header. The fields page, total_pages, query and searchs hold the paging state that
 * search, pull-to-refresh and load-more all share.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.app.core.configuration.ParamUtils;
import com.app.core.presenter.DataCallback;
import com.app.core.presenter.ParseData;
import com.app.core.presenter.ParseDataImpl;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.adapter.HomeListAdapter;
import com.welnevan.hg.adapter.HomeListBigImageAdapter;
import com.welnevan.hg.bean.db.HistorySearchBean;
import com.welnevan.hg.bean.home.SearchRelevanceWordListBean;
import com.welnevan.hg.model.search.BaseSearch;
import com.welnevan.hg.model.search.Search;
import com.welnevan.hg.model.search.SearchList;
import com.welnevan.hg.utils.AppUtil;
import com.welnevan.hg.utils.CustomKeyboard;
import com.welnevan.hg.utils.LUtils;
import com.welnevan.hg.view.CustomListView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 * 
 */
public class SearchActivity extends BaseActivity implements
		View.OnClickListener, DataCallback {
	protected static final String TAG = "SearchActivity";
	/**
	 * 网络加载失败层
	 */
	private FrameLayout error_framLayout;
	/**
	 * 加载进度条layout
	 */
	private LinearLayout loading_LinearLayout;
	/**
	 * 网络加载失败layout
	 */
	private LinearLayout errorNetwork_LinearLayout;
	/**
	 * 加载提示框框
	 */
	private FrameLayout loading_frameLayout;

	/**
	 * Back-to-top and list-mode buttons; both start hidden, and img_ret_top is shown once results
	 * arrive or when the list reports scroll mode 0.
	 */
	private ImageView img_ret_top, img_list_mode;

	/** 输入搜索内容 */
	private String inputSearchName;
	/** 是否要选择联想的一条预想词 true:需要，false:选择 */
	private boolean isFilterRelevanceFlag = true;
	/** 初始页数 */
	private int pageNo = 1;
	private ImageView cancelInputImageView;
	/**
	 * Opened in initUtils and used to read, save and delete HistorySearchBean rows; initView calls
	 * initData, which reads through it, so initUtils has to run before initView.
	 */
	private DbUtils dbUtils;
	/**
	 * In-memory history, newest first; it stays null if the first database read fails, and
	 * getCount then reports zero rows.
	 */
	private List<HistorySearchBean> historySearchList;
	private ImageView search_imageView;
	private ImageView iv_back;
	private Button listFooterButton;
	private HistorySearchAdapter historySearchAdapter;
	private EditText input_EditText;
	private ListView historylistView;
	private TextView searchTextView;
	private CustomListView resultListView;
	private TextView listHeaderTextView;
	private LinearLayout listFooterLinearLayout;

	private LayoutInflater inflater;
	/** 历史列表的头布局 */
	private LinearLayout listHeaderLinearLayout;
	private RelativeLayout search_title_RelativeLayout;
	private int headHistoryContentHeight;
	/**
	 * Measured once in search() and reused after that to collapse the no-result header with a
	 * negative top padding of this height.
	 */
	private int headResultContentHeight;

	/** 搜索无结果时显示的头布局 */
	private LinearLayout searchNoneResultHeaderLinearLayout;
	/** 载入联想搜索界面对象 */
	private SearchRelevanceWordListBean srwlBean;
	/** 线程处理器 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
		}
	};
	/** 添加心愿 */
	private Button addWishButton;
	/**
	 * Page count from the last successful reply, kept as a string; load-more does nothing while it
	 * is empty.
	 */
	private String total_pages;
	private HomeListBigImageAdapter todayListBigImageAdapter;
	private HomeListAdapter resultListAdapter;
	/**
	 * Results gathered across pages; search and pull-to-refresh clear it before asking for page 1,
	 * and load-more appends to it.
	 */
	private List<Search> searchs = new ArrayList<Search>();
	/**
	 * Page number sent with the request, starting at 1; getData steps it back when offline so a
	 * failed load-more can be tried again.
	 */
	private int page = 1;
	private String page_size = "12";
	/**
	 * Filter values passed unchanged to ParamUtils.SearchParmes; this class sets only query (the
	 * trimmed input, in search), so the rest stay null.
	 */
	private String sort_type;
	private String start_price;
	private String end_price;
	private String cid;
	private String brand_id;
	private String query;
	private String taobao_type;
	private String index_type;
	/** 选择的位置 */
	private int selectPosition = 0;

	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_search;
	}

	@Override
	protected void initUtils() {
		dbUtils = LUtils.getDbUtils(this);
		inflater = LayoutInflater.from(this);
		// Keyword handed over by the launching intent under MY_HOPE; if it is non-empty, initData
		// puts it in the box and searches at once.
		this.inputSearchName = this.getIntent().getStringExtra("MY_HOPE");

	}

	@Override
	protected void initView() {
		img_ret_top = (ImageView) this.findViewById(R.id.img_ret_top);
		img_list_mode = (ImageView) this.findViewById(R.id.img_list_mode);
		search_imageView = (ImageView) this.findViewById(R.id.search_imageView);
		this.iv_back = (ImageView) this.findViewById(R.id.iv_back);
		input_EditText = (EditText) findViewById(R.id.search_editText);
		input_EditText
				.setHint("在" + App.total_count + "款商品中搜索");
		cancelInputImageView = (ImageView) findViewById(R.id.cancel_input_imageView);
		historylistView = (ListView) findViewById(R.id.history_input_listView);
		historylistView.setVisibility(View.VISIBLE);
		searchTextView = (TextView) findViewById(R.id.search_textView);
		searchTextView.setVisibility(View.GONE);

		// The header reuses the history row layout as a title; afterTextChanged resets its padding
		// and visibility when the box is emptied.
		listHeaderLinearLayout = (LinearLayout) inflater.inflate(
				R.layout.item_search_history, null);
		listHeaderTextView = (TextView) listHeaderLinearLayout
				.findViewById(R.id.history_item_textView);
		listHeaderTextView.setText("搜索历史:");
		listHeaderTextView.setTextColor(getResources().getColor(
				R.color.common_40454c));
		historylistView.addHeaderView(listHeaderLinearLayout);

		listFooterLinearLayout = (LinearLayout) inflater.inflate(
				R.layout.item_search_footer, null);
		listFooterButton = (Button) listFooterLinearLayout
				.findViewById(R.id.clear_history_button);
		historylistView.addFooterView(listFooterLinearLayout);

		// The no-result header is added to the result list once, here; search() collapses it, and
		// setRecordListData opens it when only fallback items come back.
		searchNoneResultHeaderLinearLayout = (LinearLayout) inflater.inflate(
				R.layout.search_result_none_head, null);
		addWishButton = (Button) searchNoneResultHeaderLinearLayout
				.findViewById(R.id.search_add_wish_button);

		// 搜索商品列表
		resultListView = (CustomListView) findViewById(R.id.search_result_customListView);
		// 添加热销商品头部为空
		resultListView.addHeaderView(searchNoneResultHeaderLinearLayout);

		// 网络加载失败提示框
		inflater = LayoutInflater.from(mContext);
		errorNetwork_LinearLayout = (LinearLayout) inflater.inflate(
				R.layout.error_network_instability, null);
		// This error view is built now but is attached to error_framLayout only when the search
		// icon is tapped with no network.
		btn_refresh = (Button) errorNetwork_LinearLayout
				.findViewById(R.id.btn_refresh);
		tv_no_network_txt = (TextView) errorNetwork_LinearLayout
				.findViewById(R.id.tv_no_network_txt);
		iv_no_network = (ImageView) errorNetwork_LinearLayout
				.findViewById(R.id.iv_no_network);
		btn_refresh.setVisibility(View.VISIBLE);

		// 加载中提示框
		loading_LinearLayout = (LinearLayout) inflater.inflate(
				R.layout.loading_message, null);
		// 加载出错显示
		error_framLayout = (FrameLayout) findViewById(R.id.home_error_frameLayout);
		loading_frameLayout = (FrameLayout) findViewById(R.id.home_loading_frameLayout);
		// History starts visible and results hidden. initData runs last because it sets the
		// adapter and may start a search, and both need the header and footer views to be added
		// already.
		historylistView.setVisibility(View.VISIBLE);
		resultListView.setVisibility(View.GONE);
		hide(img_list_mode);
		hide(img_ret_top);
		initChangeMode();
		this.initData();
	}

	/**
	 * 监听事件
	 */
	@Override
	protected void initListener() {
		// Focus is requested before the listeners below are set, so the focus listener does not
		// see this first change.
		input_EditText.requestFocus();
		input_EditText.performClick();
		// 焦点监听
		input_EditText
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
					}
				});
		// 文本更改监听
		input_EditText.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			// On every edit the results are hidden; with a network the history list is shown,
			// without one both lists are hidden.
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				if (LUtils.getNetState(mContext)) {
					historylistView.setVisibility(View.VISIBLE);
					resultListView.setVisibility(View.GONE);
				} else {
					historylistView.setVisibility(View.GONE);
					resultListView.setVisibility(View.GONE);
				}
			}

			// Text made only of spaces, for example "  ", has length 2 but trims to 0, so it shows
			// the clear icon and hides searchTextView. Empty text brings back the history header
			// and footer and sets the adapter again.
			public void afterTextChanged(Editable s) {
				if (input_EditText.getText().length() > 0) {
					cancelInputImageView.setVisibility(View.VISIBLE);
					if (input_EditText.getText().toString().trim().length() <= 0) {
						searchTextView.setVisibility(View.GONE);
					}
				} else {
					cancelInputImageView.setVisibility(View.GONE);
					searchTextView.setVisibility(View.GONE);
					listHeaderLinearLayout.setPadding(0, 0, 0, 0);
					listHeaderLinearLayout.setVisibility(View.VISIBLE);
					listFooterLinearLayout.setVisibility(View.VISIBLE);
					historylistView.setAdapter(historySearchAdapter);
				}
			}
		});
		// All these clicks go to onClick, which picks the action by view id.
		cancelInputImageView.setOnClickListener(this);
		searchTextView.setOnClickListener(this);
		listFooterButton.setOnClickListener(this);
		btn_refresh.setOnClickListener(this);
		error_framLayout.setOnClickListener(this);
		search_imageView.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		addWishButton.setOnClickListener(this);
		// 下拉刷新
		resultListView
				.setOnRefreshListener(new CustomListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// The page is reset and the old results cleared before fetching, so the
						// reply replaces the list rather than adding to it.
						page = 1;
						searchs.clear();
						getData();
					}
				});
		// 加载更多监听事件

		resultListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// With total_pages "3" and page 2, page becomes 3 and is fetched; a load-more at
				// page 3 instead stops loading and hides the footer.
				if (!TextUtils.isEmpty(total_pages)) {
					if (page < Integer.parseInt(total_pages)) {
						page += 1;
						getData();
					} else {
						resultListView.onRefreshComplete();
						resultListView.onLoadMoreComplete();
						resultListView.setCanLoadMore(false);
						resultListView.hiddFooterView();
					}
				}
			}
		});

	}

	/**
	 * 获取数据
	 */
	private void initData() {
		// 获取搜索记录
		try {
			// Reads at most ten entries, newest first. On a DbException the list keeps its earlier
			// value, and the adapter is still created below.
			historySearchList = dbUtils.findAll(Selector
					.from(HistorySearchBean.class).orderBy("id", true)
					.limit(10));

			if (this.historySearchList != null
					&& this.historySearchList.size() > 0) {
				show(listFooterButton);
			} else {
				hide(listFooterButton);
			}

			hide(img_list_mode);
			hide(img_ret_top);
		} catch (DbException e) {
			Log.e("DbUtils", "读取搜索历史数据失败" + e.getMessage());
			e.printStackTrace();
		}
		// The adapter must exist before search(true) below, because addSearchHistoryRecord
		// notifies it.
		historySearchAdapter = new HistorySearchAdapter();
		historylistView.setAdapter(historySearchAdapter);

		if (!TextUtils.isEmpty(inputSearchName)) {
			input_EditText.setText(inputSearchName);
			search(true);
		}

	}

	// 列表切换
	private void initChangeMode() {
		// Sets the scroll callbacks on the result list; this method runs from initView and again
		// on every search, and setOnClickListener replaces the earlier click listeners each time.
		resultListView
				.setOnListChangeViewListener(new CustomListView.OnListChangeViewListener() {

					@Override
					public void show_scrollState(int scrollState) {

					}

					@Override
					public void show_num(int mode) {

					}

					@Override
					public void ret_top(int mode) {

						// Mode 0 shows the back-to-top button and mode 1 hides it, keeping its
						// space; other values leave it unchanged.
						if (mode == 0) {
							img_ret_top.setVisibility(View.VISIBLE);
						} else if (mode == 1) {
							img_ret_top.setVisibility(View.INVISIBLE);
						}

					}

					@Override
					public void change_mode(int mode) {

					}

				});

		// 返回顶部监听
		img_ret_top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				resultListView.setSelection(0);
			}
		});
		// 切换显示模式listener
		img_list_mode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}

		});
	}

	private void flushData(int mode) {
		// 记录滚动位置
		if (resultListView.getChildCount() > 0) {
			selectPosition = resultListView.getFirstVisiblePosition();
		}

		if (todayListBigImageAdapter == null) {
			todayListBigImageAdapter = new HomeListBigImageAdapter(mContext,
					handler);
		}
		if (resultListAdapter == null) {
			resultListAdapter = new HomeListAdapter(mContext, handler);
		}

		if (mode == 0) {// 显示平铺
			todayListBigImageAdapter.setDataList(searchs);
			resultListView.setAdapter(todayListBigImageAdapter);
			todayListBigImageAdapter.notifyDataSetChanged();
			img_list_mode.setImageResource(R.drawable.list_item_mode);
			resultListView.setSelection(selectPosition);
			AppUtil.LIST_VIEW_MODE = 1;
		}

		if (mode == 1) {
			resultListAdapter.setDataList(searchs);
			resultListView.setAdapter(resultListAdapter);
			resultListAdapter.notifyDataSetChanged();
			img_list_mode.setImageResource(R.drawable.list_large_mode);
			resultListView.setSelection(selectPosition);
			AppUtil.LIST_VIEW_MODE = 0;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 显示一列历史记录的baseadapter
	 */
	public class HistorySearchAdapter extends BaseAdapter {

		/**
		 * Guards against a null list, so a failed first database read shows an empty history
		 * instead of crashing.
		 */
		@Override
		public int getCount() {
			return (historySearchList != null && historySearchList.size() > 0) ? historySearchList
					.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return historySearchList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * The row's ViewHolder is reused through the view tag. Every bind sets a new click
		 * listener that captures this row's bean, so a recycled row searches its current keyword.
		 * ListView adjusts positions for the header, so position indexes historySearchList
		 * directly.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.item_search_history,
						null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}

			final HistorySearchBean itemhsb = historySearchList.get(position);
			holder.textView.setText(itemhsb.historyKey);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A history tap fills the box with the cursor at the end and searches with
					// search(false), so the history order stays the same.
					isFilterRelevanceFlag = false;
					input_EditText.setText(itemhsb.historyKey);
					input_EditText.setSelection(itemhsb.historyKey.length());
					search(false);
				}
			});
			return convertView;
		}

		private class ViewHolder {
			private TextView textView;

			public ViewHolder(View baseView) {
				textView = (TextView) baseView
						.findViewById(R.id.history_item_textView);
			}
		}
	}

	/**
	 * 添加搜索记录
	 */
	private void addSearchHistoryRecord() {
		// Moves the trimmed keyword to the front. A matching entry is removed from the list and
		// the database, then a new bean is saved and put at index 0. For example, history [b, a]
		// followed by a search for a gives [a, b].
		try {
			HistorySearchBean hs = new HistorySearchBean();
			hs.historyKey = input_EditText.getText().toString().trim();
			HistorySearchBean hsExist = null;
			if (historySearchList == null) {
				historySearchList = new ArrayList<HistorySearchBean>();
			}
			for (int i = 0; i < historySearchList.size(); i++) {
				hsExist = historySearchList.get(i);
				if (hsExist.historyKey.equals(hs.historyKey)) {
					break;
				}
				// Reset after each miss, so hsExist holds a bean only when the loop ended through
				// break.
				hsExist = null;
			}
			if (hsExist != null) {
				historySearchList.remove(hsExist);
				dbUtils.delete(hsExist);
			}
			dbUtils.saveOrUpdate(hs);
			historySearchList.add(0, hs);
			historySearchAdapter.notifyDataSetChanged();
		} catch (DbException e) {
			Log.e("DbUtils", "保存失败" + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * 删除搜索记录
	 */
	private void clearSearchHistory() {
		// Every row is deleted first; if that throws, the in-memory list is left as it was. After
		// a successful clear the size check hides the footer button.
		try {
			dbUtils.deleteAll(HistorySearchBean.class);
			historySearchList.clear();
			historySearchAdapter.notifyDataSetChanged();
			if (this.historySearchList != null
					&& this.historySearchList.size() > 0) {
				show(listFooterButton);
			} else {
				hide(listFooterButton);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取搜索结果
	 */
	private void getData() {
		// 网络链接正常的情况下去请求网络
		if (LUtils.getNetState(this)) {
			resultListView.setCanLoadMore(true);
			ParseData data = new ParseDataImpl();
			data.commonRequest(this, 0, ParamUtils.SearchParmes(page + "",
					page_size, sort_type, start_price, end_price, cid,
					brand_id, query, taobao_type, index_type));
		} else {
			if (page > 1) {
				page -= 1;
			}
			resultListView.onRefreshComplete();
			resultListView.onLoadMoreComplete();
		}
	}

	// 搜索
	private void search(boolean isAdd) {
		// The query is read and paging reset before getData, so the request carries the new
		// keyword at page 1. searchs is emptied so the reply is not added to old results. isAdd
		// decides whether the keyword is saved to history.
		query = input_EditText.getText()
				.toString().trim();
		page = 1;
		searchs.clear();
		getData();
		initChangeMode();

		if (isAdd) {
			// 记录搜索记录
			addSearchHistoryRecord();
		}

		// 显示搜索结果列表
		historylistView.setVisibility(View.GONE);
		resultListView.setVisibility(View.VISIBLE);
		// 隐藏无结果头布局
		resultListView.measureView(searchNoneResultHeaderLinearLayout);
		if (headResultContentHeight == 0) {
			headResultContentHeight = searchNoneResultHeaderLinearLayout
					.getMeasuredHeight();
		}
		searchNoneResultHeaderLinearLayout.setPadding(0,
				-1 * headResultContentHeight, 0, 0);
		searchNoneResultHeaderLinearLayout.setVisibility(View.GONE);
		// 收回键盘
		CustomKeyboard.collapseSoftInputMethod(getApplicationContext(),
				input_EditText);

	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_error_frameLayout:
		case R.id.btn_refresh:
			// 点击的时候先判断网络状态，如果网络有问题就提示请求网络错误，如果网络正常就继续去请求网络
			if (LUtils.getNetState(mContext)) {
				search(true);
				error_framLayout.setVisibility(View.GONE);
			} else {
				customProgressDialog.show();
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						customProgressDialog.dismiss();

					}
				}, 200);
			}
			break;
		// The search icon needs trimmed text that is not empty. The loading layer is shown after
		// the request is sent and is hidden again in handleData or handleErrorMessage.
		case R.id.search_imageView:
			if (LUtils.getNetState(mContext)) {
				if (!TextUtils.isEmpty(input_EditText
						.getText().toString().trim())) {
					search(true);
					loading_frameLayout.removeAllViews();
					loading_frameLayout.addView(loading_LinearLayout);
					loading_frameLayout.setVisibility(View.VISIBLE);
				} else {
					AppUtil.common_start_intent(mContext, Integer.valueOf(3),
							"搜索关键字不能为空");

				}
			} else {
				// 收回键盘
				CustomKeyboard.collapseSoftInputMethod(getApplicationContext(),
						input_EditText);
				// With no network, both lists are hidden and the network error view takes their
				// place.
				historylistView.setVisibility(View.GONE);
				resultListView.setVisibility(View.GONE);
				error_framLayout.removeAllViews();
				error_framLayout.addView(errorNetwork_LinearLayout);
				error_framLayout.setVisibility(View.VISIBLE);
				tv_no_network_txt.setText("网络罢工了，等一会儿再试试");
				iv_no_network.setImageResource(R.drawable.img_network_error);
			}
			break;
		case R.id.iv_back:
			this.finish();
			// 收回键盘
			CustomKeyboard.collapseSoftInputMethod(getApplicationContext(),
					input_EditText);
			break;
		case R.id.cancel_input_imageView:
			// Clearing the text triggers the empty branch of afterTextChanged, which brings the
			// history list back.
			input_EditText.getText().clear();
			break;
		case R.id.clear_history_button:
			clearSearchHistory();
			break;
		case R.id.search_add_wish_button:// 添加心愿按钮点击事件
			// A user who is not logged in is sent to login with request code 10002. Otherwise the
			// wish page opens with the trimmed keyword under MY_SEARCH_HOPE.
			if (App.currentUserBean==null) {
				Intent intent = new Intent(this, LoginActivityV2.class);
				startActivityForResult(intent, 10002);
			}else {
				Intent intent = new Intent(this, MyhopeActivity.class);
				intent.putExtra("MY_SEARCH_HOPE", input_EditText
						.getText().toString().trim());
				startActivity(intent);
				}
			break;
		}
	}

	/**
	 * 设置列表中的记录
	 * 
	 * @param jsonResult
	 */
	private void setRecordListData(String jsonResult) {
		// Only err_code "0" counts as success; any other code shows the server message and hides
		// both buttons. A JSON parse error is printed and leaves the screen unchanged.
		try {
			BaseSearch baseSearch = JSON.parseObject(jsonResult,
					BaseSearch.class);
			if (baseSearch != null) {
				String err_code = baseSearch.getErr_code();
				String message = baseSearch.getMessage();
				if (!TextUtils.isEmpty(err_code) && err_code.equals("0")) {
					SearchList data = baseSearch.getData();
					if (data != null) {
						total_pages = data.getTotal_pages();
						List<Search> list = data.getList();
						List<Search> gyl_list = data.getGyl_list();
						// New items are added to searchs, so searchs is empty here only when a
						// fresh search gets no results on its first page.
						searchs.addAll(list);
						if (searchs != null && searchs.size() > 0) {
							show(img_ret_top);
							// The result adapter is created on first use and then reused, so later
							// pages only refresh it.
							if (resultListAdapter == null) {
								resultListAdapter = new HomeListAdapter(
										mContext, handler);
								resultListAdapter.setDataList(searchs);
								resultListView.setAdapter(resultListAdapter);
							} else {
								resultListAdapter.setDataList(searchs);
								resultListAdapter.notifyDataSetChanged();
							}
						} else if (gyl_list != null && gyl_list.size() > 0) {
							searchNoneResultHeaderLinearLayout.setPadding(0, 0,
									0, 0);
							searchNoneResultHeaderLinearLayout
									.setVisibility(View.VISIBLE);
							// This new adapter replaces the earlier one; the next search reuses it
							// through setDataList(searchs), because resultListAdapter is no longer
							// null.
							resultListAdapter = new HomeListAdapter(mContext,
									handler);
							resultListAdapter.setDataList(gyl_list);
							resultListView.setAdapter(resultListAdapter);
							hide(img_list_mode);
							hide(img_ret_top);
						}
					}

				} else {
					alertToast(message);
					hide(img_list_mode);
					hide(img_ret_top);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleData(int tag, String response) {
		// The loading layer is hidden whatever the tag; for tag 0 the spinners stop before the
		// reply is parsed.
		loading_frameLayout.setVisibility(View.GONE);
		switch (tag) {
		// 获取数据
		case 0:
			resultListView.onRefreshComplete();
			resultListView.onLoadMoreComplete();
			setRecordListData(response);
			break;
		}
	}

	@Override
	public void handleErrorMessage(int tag, String message) {
		// A failed request only ends the loading state; page and results stay as they were.
		loading_frameLayout.setVisibility(View.GONE);
		switch (tag) {
		// 获取数据
		case 0:
			resultListView.onRefreshComplete();
			resultListView.onLoadMoreComplete();
			break;
		}
	}

}
