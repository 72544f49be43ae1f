/*
 * Shows a paged product list for the category passed in through the launching Intent, with sort
 * tabs and a popup category picker built on an expandable list. initView looks up the views,
 * builds the popup and sends two requests: the first list page and the category tree. Responses
 * come back through onHttpSuccess and onHttpFailure, split by tag. Every list request is built
 * from the shared fields categoryid, setBid and pageNo, so tab clicks, popup choices, refresh and
 * load-more each set or advance these before calling getRequest.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.adapter.HomeListAdapter;
import com.welnevan.hg.adapter.PopupExpandableListAdapter;
import com.welnevan.hg.bean.home.HomeRecordListBean;
import com.welnevan.hg.bean.todaysale.PopupWindowCategoryBean;
import com.welnevan.hg.bean.todaysale.PopupWindowCategoryListBean;
import com.welnevan.hg.bean.todaysale.Storename;
import com.welnevan.hg.utils.Const;
import com.welnevan.hg.utils.HttpConstants;
import com.welnevan.hg.utils.LUtils;
import com.welnevan.hg.view.CustomListView;

public class TodayOnSalePublicActivity extends BaseActivity {
	private LinearLayout titleLinearLayout;// 标题部分
	private ImageView popupWindow_show; // 弹出的窗口显示与隐藏

	private ImageView tsp_img; // 右上角的图片

	private TextView tsp_title; // 弹出的标题名称

	private PopupWindow popupWindow;
	private LinearLayout linearLayoutPopup;
	private ExpandableListView expandListView;
	private PopupExpandableListAdapter expandListViewAdapter;

	private ImageView dateandsortlistener_sale; // 促销费用的布局
	private ImageView dateandsortlistener_new; // 日期最新的布局
	private ImageView dateandsortlistener_money; // 价格的布局
	private ImageView dateandsortlidtener_imageView1; // 放的箭头
	private ImageView dateandsortlidtener_imageView2; // 放的箭头
	private TextView dateandsortlistener_new_text;
	private TextView dateandsortlistener_sale_text;
	private TextView dateandsortlistener_money_text;

	private CustomListView customListView;
	private HomeListAdapter todayListAdapter; // 今日特卖列表的适配器

	/**
	 * Page of the list last requested. A new query resets it to 1, load-more raises it before
	 * sending, and a failed request lowers it again so the next load-more asks for the same page.
	 */
	private int pageNo = 1;
	private String categoryid; // 分类的id
	private String categoryname; // 分类的名称
	private String moblieIcon_URL; // 图片的URL

	/**
	 * Sort code sent as bid: 1 for the new tab, 2 for the sale tab, and 3 or 4 for the two price
	 * directions toggled by the money tab.
	 */
	public int setBid;
	/**
	 * Starts false, so the first tap on the price tab sends bid 3. Each later tap on that tab
	 * flips it. The other tabs leave it alone, so the price direction carries on from its last
	 * state.
	 */
	private boolean isMoneyDESC;

	@Override
	protected void initUtils() {
		// A missing extra leaves its field null. The title and the first list request in initView
		// both read these fields.
		Intent intent = getIntent();
		categoryid = intent.getStringExtra("gc_id");
		categoryname = intent.getStringExtra("gc_name");
		moblieIcon_URL = intent.getStringExtra("mobile_icon");
	}

	@Override
	protected int getContentViewResourceId() {
		return R.layout.activity_specialonsale;
	}

	@Override
	protected void initView() {
		dateandsortlistener_new = (ImageView) findViewById(R.id.dateandsortlistener_new); // 日期最新的布局
		dateandsortlistener_sale = (ImageView) findViewById(R.id.dateandsortlistener_sale); // 促销费用的布局
		dateandsortlistener_money = (ImageView) findViewById(R.id.dateandsortlistener_money); // 价格的布局
		dateandsortlistener_new_text = (TextView) findViewById(R.id.dateandsortlistener_new_text);
		dateandsortlistener_sale_text = (TextView) findViewById(R.id.dateandsortlistener_sale_text);
		dateandsortlistener_money_text = (TextView) findViewById(R.id.dateandsortlistener_money_text);
		dateandsortlidtener_imageView1 = (ImageView) findViewById(R.id.dateandsortlidtener_imageView1);
		dateandsortlidtener_imageView2 = (ImageView) findViewById(R.id.dateandsortlidtener_imageView2);

		// 设置排序视图
		setNewSortView();

		titleLinearLayout = (LinearLayout) findViewById(R.id.ll_popuphead);
		tsp_title = (TextView) findViewById(R.id.tsp_title);
		tsp_img = (ImageView) findViewById(R.id.tsp_img);
		customListView = (CustomListView) findViewById(R.id.integration_customListView);

		titleLinearLayout = (LinearLayout) findViewById(R.id.ll_popuphead); // 按钮
		popupWindow_show = (ImageView) findViewById(R.id.popupWindow_show);
		popupWindow_show.setVisibility(View.GONE);

		linearLayoutPopup = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.popup_expandable_list, null);
		// popupWindow的布局文件

		expandListView = (ExpandableListView) linearLayoutPopup.findViewById(R.id.el_list);

		expandListView.setDividerHeight(0);

		expandListView.setSelector(R.drawable.home_button_selected_bg);

		expandListViewAdapter = new PopupExpandableListAdapter(this);
		expandListView.setAdapter(expandListViewAdapter);

		// The popup is full screen width and two thirds of the screen height; for example, a 1920
		// px tall screen gives 1280 px. The last argument makes it focusable, so it takes key
		// input while shown.
		popupWindow = new PopupWindow(linearLayoutPopup, LUtils.getWidthPixels(getApplicationContext()), LUtils.getHeightPixels(getApplicationContext()) * 2 / 3, true);// 这里设置显示的大小
		// A background drawable is set alongside setOutsideTouchable so that touches outside the
		// popup dismiss it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff)); // 背景色
		popupWindow.setOutsideTouchable(true);

		tsp_title.setText(categoryname);

		// The adapter starts with no data. It is filled when the first list response arrives.
		todayListAdapter = new HomeListAdapter(this, null);
		customListView.setAdapter(todayListAdapter);

		// categoryid must already be set before the category request, because its response expands
		// the group whose gc_id matches categoryid.
		setBid = 1; // 设置id
		initListData(categoryid, setBid);
		initCategoryPopupWindowData();
	}

	/**
	 * Puts all three tabs back to their light look and both arrows back to neutral. Each handler
	 * calls this first and then darkens one tab, so only one tab ever looks selected.
	 */
	private void initSortView() {
		dateandsortlistener_new_text.setTextColor(getResources().getColor(R.color.item_title));
		dateandsortlistener_new.setBackgroundResource(R.drawable.circular_left_light);

		dateandsortlistener_sale_text.setTextColor(getResources().getColor(R.color.item_title));
		dateandsortlistener_sale.setBackgroundResource(R.drawable.angle_light);

		dateandsortlistener_money_text.setTextColor(getResources().getColor(R.color.item_title));
		dateandsortlistener_money.setBackgroundResource(R.drawable.circular_right_light);
		dateandsortlidtener_imageView1.setImageResource(R.drawable.price_up);
		dateandsortlidtener_imageView2.setImageResource(R.drawable.price_down);
	}

	/**
	 * Darkens the new tab without resetting the others, so every caller except initView runs
	 * initSortView first.
	 */
	private void setNewSortView() {

		dateandsortlistener_new_text.setTextColor(getResources().getColor(R.color.title));
		dateandsortlistener_new.setBackgroundResource(R.drawable.circular_left_dark);

	}

	@Override
	protected void initListener() {

		dateandsortlistener_new.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initSortView();
				setNewSortView();
				setBid = 1;
				initListData(categoryid, setBid);
			}
		});
		dateandsortlistener_sale.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initSortView();
				dateandsortlistener_sale_text.setTextColor(getResources().getColor(R.color.title));
				dateandsortlistener_sale.setBackgroundResource(R.drawable.angle_dark);
				setBid = 2;
				initListData(categoryid, setBid);
			}
		});
		dateandsortlistener_money.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initSortView();
				dateandsortlistener_money_text.setTextColor(getResources().getColor(R.color.title));
				dateandsortlistener_money.setBackgroundResource(R.drawable.circular_right_dark);
				// Trace: the flag is false at first, so the else branch runs: up arrow
				// highlighted, flag set to true, bid 3. The next tap finds it true: down arrow
				// highlighted, flag false, bid 4. initSortView has just reset both arrows, so only
				// the active direction is shown.
				if (isMoneyDESC) {
					dateandsortlidtener_imageView2.setImageResource(R.drawable.popup_item_down);
					isMoneyDESC = false;
					dateandsortlidtener_imageView1.setImageResource(R.drawable.price_up);
					setBid = 4;
					initListData(categoryid, setBid);
				} else {
					dateandsortlidtener_imageView1.setImageResource(R.drawable.popup_item_up);
					isMoneyDESC = true;
					dateandsortlidtener_imageView2.setImageResource(R.drawable.price_down);
					setBid = 3;
					initListData(categoryid, setBid);
				}
			}
		});

		customListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh repeats the current query from page 1, using the current
				// categoryid and setBid. With no signed-in user, member_id is formatted as the
				// text "null".
				pageNo = 1;
				customListView.setCanLoadMore(true);
				String member_id = null;
				if (App.currentUserBean != null)
					member_id = App.currentUserBean.uid;
				getRequest(HttpConstants.TAG_ONSALEPUBLIC_LIST,
						"http://api.shop.example/api/mobile/getIndexblock.php",
						String.format("aid=%s&bid=%d&page=%d&member_id=%s", categoryid, setBid, pageNo, member_id));
			}
		});
		customListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The page number is raised before the request is sent. If the request fails,
				// onHttpFailure lowers it again.
				pageNo++;
				String member_id = null;
				if (App.currentUserBean != null)
					member_id = App.currentUserBean.uid;
				getRequest(HttpConstants.TAG_ONSALEPUBLIC_LIST,
						"http://api.shop.example/api/mobile/getIndexblock.php",
						String.format("aid=%s&bid=%d&page=%d&member_id=%s", categoryid, setBid, pageNo, member_id));
			}
		});

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// 隐藏popup后，窗口变亮
				WindowManager.LayoutParams params = getWindow().getAttributes();
				// Puts the window back to full opacity and restores the toggle image when the
				// popup closes, however it was closed.
				params.alpha = 1f;
				getWindow().setAttributes(params);
				popupWindow_show.setImageResource(R.drawable.popup_down);
			}
		});

		expandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// The chosen group is stored in the adapter so it can highlight it. The child's
				// gc_id then becomes the category for every later request.
				expandListViewAdapter.CurrentSelectedGroupPosition = groupPosition;
				expandListView.setSelectedGroup(groupPosition);
				Storename childCB = (Storename) expandListViewAdapter.getChild(groupPosition, childPosition);
				categoryid = childCB.gc_id;
				tsp_title.setText(childCB.gc_name);

				// 设置排序的效果
				initSortView();
				setNewSortView();
				// Passing 1 makes initListData set setBid to 1, which matches the new tab that was
				// just highlighted.
				initListData(categoryid, 1);
				popupWindow.dismiss();
				return false;
			}
		});

		expandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				PopupWindowCategoryBean todayCategoryBean = (PopupWindowCategoryBean) expandListViewAdapter.getGroup(groupPosition);
				// Only groups without children act here. Groups with children fall through to
				// return false, so the list keeps its default expand and collapse.
				if (0 == expandListViewAdapter.getChildrenCount(groupPosition)) {
					// The first fixed id or name pair returns a result code to the caller and
					// closes this screen. The second pair opens AnnounceActivity on top and keeps
					// this screen. Any other childless group is treated as a category in its own
					// right.
					if (todayCategoryBean.gc_id.trim().equals("jrtm001") || todayCategoryBean.gc_name.trim().equals("今日特卖")) {

						// 隐藏popupWindow
						popupWindow.dismiss();

						// 跳转到特卖的分类
						setResult(Const.GO_TODAY_SALE_RESULT);
						finish();

					} else if (todayCategoryBean.gc_id.trim().equals("mryg001") || todayCategoryBean.gc_name.trim().equals("明日预告")) {
						// 隐藏popup
						popupWindow.dismiss();
						// 跳转到明日预告的分类
						Intent intent = new Intent(TodayOnSalePublicActivity.this, AnnounceActivity.class);
						startActivity(intent);
					} else {
						expandListViewAdapter.CurrentSelectedGroupPosition = groupPosition;
						expandListView.setSelectedGroup(groupPosition);
						categoryid = todayCategoryBean.gc_id;
						tsp_title.setText(todayCategoryBean.gc_name);
						initSortView();
						setNewSortView();
						initListData(categoryid, 1);
						popupWindow.dismiss();
					}
				}
				return false;
			}
		});
	}

	private void initCategoryPopupWindowData() {

		getRequest(HttpConstants.TAG_CATEGORY_LIST, "http://api.shop.example/api/mobile/getIndexcategorylist.php");
	}

	/**
	 * The single entry point for a fresh query. It resets pageNo to 1, stores bid in setBid so
	 * refresh and load-more reuse it, and re-enables load-more, which hiding the footer may have
	 * turned off. For example, initListData("12", 2) sends aid=12&bid=2&page=1&member_id=....
	 */
	private void initListData(String aid, int bid) {
		pageNo = 1;
		setBid = bid;
		customListView.setCanLoadMore(true);

		String member_id = null;
		if (App.currentUserBean != null)
			member_id = App.currentUserBean.uid;

		getRequest(HttpConstants.TAG_ONSALEPUBLIC_LIST, "http://api.shop.example/api/mobile/getIndexblock.php", String.format("aid=%s&bid=%d&page=%d&member_id=%s", aid, setBid, pageNo, member_id));
	}

	@Override
	protected void onHttpFailure(int tag) {
		super.onHttpFailure(tag);
		switch (tag) {
		case HttpConstants.TAG_ONSALEPUBLIC_LIST:
			// Both indicators are stopped because the failed request may have come from a refresh
			// or from a load-more.
			customListView.onRefreshComplete();
			customListView.onLoadMoreComplete();
			customListView.hiddFooterView();
			// Trace: a load-more for page 3 fails, pageNo drops back to 2, and the next scroll
			// asks for page 3 again. A failed first page leaves pageNo at 1.
			if (pageNo > 1) {
				pageNo--;
			}
			break;
		case HttpConstants.TAG_CATEGORY_LIST:
			break;
		default:
			break;
		}
		// The no-network toast is shown for every tag, including a failed category request.
		alertToast(R.string.error_nonet);
	}

	@Override
	protected void onHttpSuccess(int tag, String jsonResult) {
		super.onHttpSuccess(tag, jsonResult);
		PopupWindowCategoryListBean categoryListBean;
		switch (tag) {
		case HttpConstants.TAG_ONSALEPUBLIC_LIST:
			customListView.onRefreshComplete();
			customListView.onLoadMoreComplete();
			setRecordListData(jsonResult);
			break;
		case HttpConstants.TAG_CATEGORY_LIST:
			try {
				categoryListBean = JSONObject.parseObject(jsonResult, PopupWindowCategoryListBean.class);
			} catch (Exception e) {
				e.printStackTrace();
				alertToast(R.string.error_json);
				Log.e(getClass().getName(), jsonResult);
				// After a parse failure, break skips the result checks below, so the popup keeps
				// whatever data it already had.
				break;
			}
			if (categoryListBean.resultNo == 1) {
				if (null != categoryListBean.parameters && categoryListBean.parameters.size() > 0) {
					// Only a first page of categories, with recordPageNo 0 or 1, is loaded into
					// the adapter. Any other page is ignored.
					if (0 == categoryListBean.recordPageNo || 1 == categoryListBean.recordPageNo) {
						expandListViewAdapter.SetDataList(categoryListBean.parameters);
						// Finds the group whose gc_id equals the current categoryid, then selects
						// and expands it so the popup opens on that category. If no group matches,
						// nothing is selected.
						for (int i = 0; i < categoryListBean.parameters.size(); i++) {
							PopupWindowCategoryBean categoryBean = categoryListBean.parameters.get(i);
							if (categoryBean.gc_id.equals(categoryid)) {
								expandListViewAdapter.CurrentSelectedGroupPosition = i;
								expandListView.setSelectedGroup(i);
								expandListView.expandGroup(i);
								break;
							}
						}
					}
				}
			} else {
				alertToast(categoryListBean.showInfo);
			}
			break;
		default:
			break;
		}
	}

	private void setRecordListData(String jsonResult) {
		HomeRecordListBean onSalepublicListBean;
		try {

			onSalepublicListBean = JSONObject.parseObject(jsonResult, HomeRecordListBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			alertToast(R.string.error_json);
			Log.e(this.getClass().getName(), jsonResult);
			return;
		}
		// Any resultNo other than 1 only shows the server's showInfo message and leaves the list
		// as it is.
		if (onSalepublicListBean.resultNo == 1) {
			if (onSalepublicListBean.parameters != null && onSalepublicListBean.parameters.size() > 0) {
				// A first page replaces the adapter data and scrolls back to the top. Any later
				// page is appended.
				if (0 == onSalepublicListBean.recordPageNo || 1 == onSalepublicListBean.recordPageNo) {
					todayListAdapter.SetDataList(onSalepublicListBean.parameters);
					customListView.setSelection(0);
				} else
					todayListAdapter.AddDataList(onSalepublicListBean.parameters);
				// The footer is hidden once every record is loaded. For example, with recordTotal
				// 25 and pages of 10, the count reaches 25 after page 3.
				if (todayListAdapter.getCount() == onSalepublicListBean.recordTotal)
					customListView.hiddFooterView();
			} else if (1 == pageNo) {
				todayListAdapter.setDataList(onSalepublicListBean.parameters);
				todayListAdapter.notifyDataSetChanged();
			}
		} else
			alertToast(onSalepublicListBean.showInfo);
	}
}
