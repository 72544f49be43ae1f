/*
 * Binds a list of Search items to swipeable rows, each showing a product summary in front and a
 * favorite checkbox behind. getView reuses one ViewHolder per inflated row and passes the current
 * item through view tags, so listeners set once in the holder always act on whatever item the row
 * shows now. Toggling the checkbox changes is_cang at once and sends an add (tag 2) or delete (tag
 * 3) request through ParseData, whose replies come back to handleData or handleErrorMessage. A
 * local broadcast receiver, registered in the constructor and removed only by UnRegisterReciver,
 * keeps is_cang in step with favorite changes sent under Const.BROADCAST_FAVORITE.
 */
package com.welnevan.hg.adapter;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.app.core.configuration.ParamUtils;
import com.app.core.presenter.DataCallback;
import com.app.core.presenter.ParseData;
import com.app.core.presenter.ParseDataImpl;
import com.app.core.util.ScreenUtils;
import com.app.core.util.WebUtils;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.DetailWebViewActivity;
import com.welnevan.hg.activities.LoginActivityV2;
import com.welnevan.hg.activities.product.ProductDetailActivity;
import com.welnevan.hg.bean.WebDetailBean;
import com.welnevan.hg.model.BaseModel;
import com.welnevan.hg.model.search.Search;
import com.welnevan.hg.utils.Const;
import com.welnevan.hg.utils.LUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HomeCategoryListAdapter extends HomeListBaseAdapter implements DataCallback {

	/**
	 * Starts empty so getCount works before setDataList; after setDataList the adapter edits the
	 * caller's list in place, through is_cang updates and removals.
	 */
	private List<Search> dataList = new ArrayList<Search>();
	private Context context;
	private Map<Integer, Integer> selected;
	protected LayoutInflater inflater;
	private Handler handler;
	private ParseData data = new ParseDataImpl();
	public BroadcastReceiver favoriteBroadcastReciver;

	public HomeCategoryListAdapter(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		selected = new HashMap<Integer, Integer>();
		inflater = LayoutInflater.from(context);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Const.BROADCAST_FAVORITE);
		favoriteBroadcastReciver = new MyFavoriteBroadcastReciver();
		// The registration stays active until UnRegisterReciver is called, so the owner must call
		// it when the screen ends.
		LocalBroadcastManager.getInstance(context).registerReceiver(favoriteBroadcastReciver, filter);
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give 0 rows.
		return (dataList != null && dataList.size() > 0) ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null only for a null or empty list; getView copes with that by skipping the
		// binding.
		return (dataList != null && dataList.size() > 0) ? dataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "NewApi", "InflateParams" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.home_list_item, null);
			ViewHolder holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}

		// A recycled row may still have its menu swiped open from its previous item, so the
		// content side is shown again before binding.
		ViewHolder holder = (ViewHolder) convertView.getTag();

		// 正常界面
		holder.slidingMenu.showContent();

		Search gb = (Search) getItem(position);
		if (gb != null) {
			// 商品图片
			ImageLoader.getInstance().displayImage(gb.getImg_url(), holder.smallImageView, new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.img_default_list).showImageForEmptyUri(null).showImageOnFail(null)
					.cacheInMemory(true).cacheOnDisk(true).build());

			// 商品来自标记
			holder.goodFlagTextView.setText(gb.getFrom_text());

			// 文字标题
			holder.titleTextView.setText(gb.getTitle());

			// 原价
			holder.item_list_oprice_tv.setText("￥" + gb.getOriginal_price());

			// 现价
			SpannableString spanString = new SpannableString("￥" + gb.getCurrent_price());
			// Only the first character, the yuan sign, gets 12dp converted to pixels; for "￥39.9"
			// the digits keep the view's own size.
			AbsoluteSizeSpan absSpan1 = new AbsoluteSizeSpan(ScreenUtils.dpToPx(context, 12));
			spanString.setSpan(absSpan1, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			holder.cpriceTextView.setText(spanString);

			// 售卖数量
			holder.saledCountTextView.setText("已售" + gb.getSales_volume() + "件");

			// 折扣
			SpannableString spanString2 = new SpannableString(gb.getDiscount_percent() + "折");
			ForegroundColorSpan absSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.common_40454c));
			// The color covers every character but the trailing 折; for "8.5折" that is indices 0 to
			// 3, so only the number is tinted.
			spanString2.setSpan(absSpan, 0, spanString2.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.discountTextView.setText(spanString2);

			// 是否包邮
			String is_baoyou = gb.getIs_baoyou();
			// Free shipping shows only for the exact string "1"; null, empty or any other value
			// hides the label.
			if (!TextUtils.isEmpty(is_baoyou) && is_baoyou.equals("1")) {
				holder.isPostFreeTextView.setVisibility(View.VISIBLE);
			} else {
				holder.isPostFreeTextView.setVisibility(View.GONE);
			}

			// The tag must be set before setChecked below, because setChecked can fire the
			// listener, which reads the item from this tag.
			holder.collectCheckBox.setTag(gb);

			// 是否收藏
			String is_cang = gb.getIs_cang();
			// Only an exact "0" leaves the box unchecked; null or empty counts as favorited. The
			// listener's guard uses the same rule, so this setChecked returns early instead of
			// sending a request.
			if (!TextUtils.isEmpty(is_cang) && is_cang.equals("0")) {
				holder.collectCheckBox.setChecked(false);
			} else {
				holder.collectCheckBox.setChecked(true);
			}

		}

		// Set even when gb is null, so tapping a row with no item does nothing rather than opening
		// the item the recycled row showed before.
		holder.leftLayout.setTag(gb);
		return convertView;
	}

	/**
	 * Built once per inflated row; its listeners hold no item themselves but read it from view
	 * tags when the event arrives.
	 */
	private final class ViewHolder {

		protected static final String TAG = "ViewHolder";

		public TextView tv_none;

		public SlidingMenu slidingMenu;

		private LinearLayout leftLayout;

		// 收藏
		private CheckBox collectCheckBox;

		// 电商标识图片
		private ImageView srcIconImageView;

		private ImageView smallImageView;

		// 商品来自标记
		private TextView goodFlagTextView;

		// 文字标题
		private TextView titleTextView;

		// 是否是新品
		private ImageView isNewImageView;

		// 现价
		private TextView cpriceTextView;

		// 原价
		private TextView item_list_oprice_tv;

		// 折扣
		private TextView discountTextView;

		// 售卖数量
		private TextView saledCountTextView;

		// 是否包邮
		private TextView isPostFreeTextView;

		ViewHolder(View baseView) {

			tv_none = ((TextView) baseView.findViewById(R.id.tv_none));

			slidingMenu = ((SlidingMenu) baseView.findViewById(R.id.slideView));
			// The menu sits on the right, a swipe anywhere over the content reveals it, and a fade
			// degree of 0 keeps the content undimmed.
			slidingMenu.setMode(SlidingMenu.RIGHT);
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

			slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
			slidingMenu.setFadeDegree(0.0f);

			// 设置内容和菜单布局
			slidingMenu.setContent(R.layout.home_list_item_left);
			slidingMenu.setMenu(R.layout.home_list_item_right);

			leftLayout = (LinearLayout) slidingMenu.getContent().findViewById(R.id.item_left_linearlayout);
			// The checkbox lives in the menu layout, so it is looked up from getMenu and not from
			// leftLayout.
			collectCheckBox = (CheckBox) slidingMenu.getMenu().findViewById(R.id.right_collect_checkBox);

			goodFlagTextView = (TextView) leftLayout.findViewById(R.id.item_list_ep_textView);
			srcIconImageView = (ImageView) leftLayout.findViewById(R.id.src_icon_imageView);
			smallImageView = (ImageView) leftLayout.findViewById(R.id.item_list_imageView);
			titleTextView = (TextView) leftLayout.findViewById(R.id.item_list_title_textView);
			isNewImageView = (ImageView) leftLayout.findViewById(R.id.item_list_new_imageView);
			cpriceTextView = (TextView) leftLayout.findViewById(R.id.item_list_cprice_textView);
			item_list_oprice_tv = (TextView) leftLayout.findViewById(R.id.item_list_oprice_textView);
			// ORs in the strike-through flag while keeping the paint's other flags, so the
			// original price shows crossed out.
			item_list_oprice_tv.getPaint().setFlags(item_list_oprice_tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			discountTextView = (TextView) leftLayout.findViewById(R.id.item_list_discount_textView);
			saledCountTextView = (TextView) leftLayout.findViewById(R.id.item_list_saled_count_textView);
			isPostFreeTextView = (TextView) leftLayout.findViewById(R.id.item_list_flag_textView);

			leftLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Search gb = (Search) leftLayout.getTag();
					if (gb != null) {
						Intent intent = new Intent();
						String is_tmsc = gb.getIs_tmsc();
						// Only is_tmsc exactly "1" opens the native product page with the product
						// id; any other value opens the web detail page.
						if (!TextUtils.isEmpty(is_tmsc) && is_tmsc.equals("1")) {// 商城
							intent.setClass(context, ProductDetailActivity.class);
							intent.putExtra("product_id", gb.getProduct_id());
							// NEW_TASK is set because context may not be an Activity, and starting
							// an activity from a non-Activity context requires it.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						} else {
							intent.setClass(context, DetailWebViewActivity.class);
							WebDetailBean webDetail = new WebDetailBean();
							webDetail.gid = gb.getProduct_id();
							webDetail.ShareHref = gb.getDetail_url();
							// The raw detail URL goes out as ShareHref, while href carries the URL
							// built by WebUtils.WebUrl.
							webDetail.href = WebUtils.WebUrl((gb.getDetail_url()));
							webDetail.img_url = gb.getImg_url();
							webDetail.title = gb.getTitle();
							webDetail.from_text = gb.getFrom_text();
							webDetail.surplus_time = gb.getSurplus_time();
							// 是否收藏
							String is_cang = gb.getIs_cang();
							// Here only an exact "1" sets isFav; null, empty or other values give
							// false.
							if (!TextUtils.isEmpty(is_cang) && is_cang.equals("1")) {
								webDetail.isFav = true;
							} else {
								webDetail.isFav = false;
							}

							intent.putExtra("WebDetailBean", webDetail);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					}
				}

			});

			collectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

					Search gb = (Search) buttonView.getTag();
					// Returns when the new state already matches is_cang, as it does for
					// setChecked calls from getView. E.g. is_cang "0" with isChecked false:
					// !"0".equals("0") is false, equal to isChecked, so nothing is sent.
					if (gb != null && isChecked == !"0".equals(gb.getIs_cang())) {
						return;
					}

					// 说明 用户未登录
					if (App.currentUserBean == null) {

						// is_cang is left unchanged, so this redraw sets the box back to the
						// stored state before the login screen opens.
						notifyDataSetChanged();
						Intent intent = new Intent(context, LoginActivityV2.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);

					} else {
						if (gb != null) {
							// 判断网络状况
							if (!LUtils.getNetState(context)) {
								Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
								return;
							}
							// is_cang is written before notifyDataSetChanged so the redraw binds
							// the new state and the guard above ignores the resulting setChecked.
							if (isChecked) {
								collectCheckBox.setChecked(true);
								gb.setIs_cang("1");
								notifyDataSetChanged();
								// The row shows the new state before the server replies; a failed
								// reply puts the previous state back.
								AddFav(gb);
							} else {
								// Same order as adding: stored value first, then the redraw, then
								// the delete request.
								gb.setIs_cang("0");
								collectCheckBox.setChecked(false);
								notifyDataSetChanged();
								DelFav(gb);
							}
						}
					}
				}
			});

		}
	}

	/**
	 * 收藏和取消收藏的广播接收者
	 */
	class MyFavoriteBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// With nothing to update it returns without redrawing.
			if (dataList == null || dataList.size() == 0)
				return;
			WebDetailBean detailBean = (WebDetailBean) intent.getSerializableExtra("WebDetailBean");
			for (int i = 0; i < dataList.size(); ++i) {
				Search f = dataList.get(i);
				// 更新收藏状态
				if (f.getProduct_id().equals(detailBean.gid)) {
					if (detailBean.isFav) {
						f.setIs_cang("1");
					} else {
						f.setIs_cang("0");
					}
					break;
				}
			}

			notifyDataSetChanged();
		}
	}

	/**
	 * Stores the given list without notifying; the rows change on the next notifyDataSetChanged.
	 */
	public void setDataList(List<Search> dataList) {
		this.dataList = dataList;
	}

	@Override
	public List<Search> getDataList() {
		return dataList;
	}

	/**
	 * 取消界面的时候需要取消广播
	 */
	@Override
	public void UnRegisterReciver() {
		if (favoriteBroadcastReciver != null) {
			LocalBroadcastManager.getInstance(context).unregisterReceiver(favoriteBroadcastReciver);
		}
	}

	/**
	 * 取消收藏的时候实时更新列表
	 */
	protected void flushCancerCollect(Search gb) {

		if (dataList == null || dataList.size() <= 0)
			return;

		Iterator<Search> iter = dataList.iterator();
		while (iter.hasNext()) {
			Search next = iter.next();
			// Removes only the first match, through the iterator so the list is not changed under
			// a for-each.
			if (next.getProduct_id().equals(gb.getProduct_id())) {
				iter.remove();
				break;
			}
		}

		notifyDataSetChanged();
	}

	@Override
	public void handleData(int tag, String body) {
		// The tags are the ones AddFav and DelFav pass to commonRequest, 2 for adding and 3 for
		// deleting; any other tag is ignored.
		switch (tag) {
		case 2:
			setAddFav(body);
			break;
		case 3:
			setDelFav(body);
			break;
		}
	}

	@Override
	public void handleErrorMessage(int tag, String errMsg) {
		// The failed request's tag goes to revertFav, then the rows are redrawn from the item
		// values.
		revertFav(tag);
		notifyDataSetChanged();
	}

	@Override
	public void SetDataList(List<Search> list) {

	}

	@Override
	public void AddDataList(List<Search> list) {

	}

	// 添加收藏
	public void AddFav(Search gb) {
		if (gb != null) {
			addFavSearch = gb;
			// The row is kept in addFavSearch before the request; a second AddFav before the reply
			// replaces it, since only one is kept.
			data.commonRequest(this, 2, ParamUtils.SubmitAddCang(gb.getProduct_id()));
		}
	}

	// 取消收藏
	public void DelFav(Search gb) {
		if (gb != null) {
			delFavSearch = gb;
			// Works like AddFav, with tag 3 and delFavSearch.
			data.commonRequest(this, 3, ParamUtils.SubmitDeleteCang(gb.getProduct_id()));
		}
	}

	private void setDelFav(String response) {
		try {
			BaseModel model = JSON.parseObject(response, BaseModel.class);
			if (model != null) {
				String code = model.getErr_code();
				String msg = model.getMessage();
				// err_code "0" means success; any other code shows the server message and calls
				// revertFav with tag 3. A null model or a parse exception calls nothing.
				if (!TextUtils.isEmpty(code) && code.equals("0")) {
					Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					revertFav(3);
					notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setAddFav(String response) {
		try {
			BaseModel model = JSON.parseObject(response, BaseModel.class);
			if (model != null) {
				String code = model.getErr_code();
				String msg = model.getMessage();
				// Follows setDelFav with tag 2; a parse exception only prints its trace, so the
				// row keeps its new state.
				if (!TextUtils.isEmpty(code) && code.equals("0")) {
					Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					revertFav(2);
					notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
