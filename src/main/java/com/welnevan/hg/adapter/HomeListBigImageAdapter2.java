/*
 * Binds a list of Search items into grid rows showing an image, title, prices, sales count,
 * free-shipping label and a favorite checkbox, and keeps each item's is_cang string in step with
 * favorite requests. Toggling the checkbox changes is_cang at once. AddFav or DelFav then records
 * the item in addFavSearch or delFavSearch and sends a request through ParseData with flag 2 or 3.
 * handleData routes replies by that flag, and a non-"0" err_code or an error callback restores the
 * earlier is_cang through revertFav and redraws. An inner BroadcastReceiver can also set is_cang
 * for the item whose product_id matches a WebDetailBean extra.
 */
package com.welnevan.hg.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.app.core.adapter.GridViewWithHeaderBaseAdapter;
import com.app.core.configuration.ParamUtils;
import com.app.core.presenter.DataCallback;
import com.app.core.presenter.ParseData;
import com.app.core.presenter.ParseDataImpl;
import com.app.core.util.WebUtils;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.DetailWebViewActivity;
import com.welnevan.hg.activities.LoginActivityV2;
import com.welnevan.hg.bean.WebDetailBean;
import com.welnevan.hg.model.BaseModel;
import com.welnevan.hg.model.search.Search;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeListBigImageAdapter2 extends GridViewWithHeaderBaseAdapter
		implements DataCallback {

	/**
	 * Used to inflate rows, show toasts and start activities.
	 */
	private Context context;
	private List<Search> dataList;
	private Handler handler;
	/**
	 * Request helper; the adapter passes itself as the DataCallback, so replies arrive in
	 * handleData or handleErrorMessage.
	 */
	private ParseData data = new ParseDataImpl();
	/**
	 * Item of the latest add request, which revertFav resets to "0" on failure; each new AddFav
	 * overwrites it.
	 */
	private Search addFavSearch;
	/**
	 * Item of the latest delete request, which revertFav resets to "1" on failure; each new DelFav
	 * overwrites it.
	 */
	private Search delFavSearch;

	public HomeListBigImageAdapter2(Context context, Handler handler) {
		super(context);
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Keeps the caller's list itself without notifying, so the caller must call
	 * notifyDataSetChanged; is_cang changes made here land on the caller's Search objects.
	 */
	public void setDataList(List<Search> dataList) {
		this.dataList = dataList;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; otherwise the position is passed straight to the
		// list.
		return dataList != null && dataList.size() > 0 ? dataList.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows.
		return dataList != null && dataList.size() > 0 ? dataList.size() : 0;
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.home_list_item_big,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Resets the highlight that a row click sets, since a recycled view may still carry it.
		holder.leftLayout.setBackgroundResource(R.color.white);

		Search gbLeft = (Search) getItem(position);
		if (gbLeft != null) {
			// Shows a placeholder while loading, nothing for an empty URI or a failed load, and
			// caches both in memory and on disk.
			ImageLoader
					.getInstance()
					.displayImage(
							gbLeft.getImg_url(),
							holder.leftSmallImageView,
							new DisplayImageOptions.Builder()
									.showImageOnLoading(
											R.drawable.img_default_list)
									.showImageForEmptyUri(null)
									.showImageOnFail(null).cacheInMemory(true)
									.cacheOnDisk(true).build());
			holder.leftGoodFlagTextView.setText(gbLeft.getFrom_text());
			holder.leftTitleTextView.setText(gbLeft.getTitle());
			// Prefixes the yuan sign, so a current price of 19.9 shows as ￥19.9.
			holder.leftCpriceTextView.setText("￥"
					+ gbLeft.getCurrent_price());
			holder.leftItem_list_oprice_tv.setText("￥"
					+ gbLeft.getOriginal_price());
			// A sales volume of 120 shows as 已售120件.
			holder.leftSaledCountTextView.setText("已售" + gbLeft.getSales_volume()
					+ "件");
			// The tag must be set before setChecked below, because setChecked fires the listener,
			// which compares against the tagged item; with the old tag, a recycled row could send
			// a request for the wrong item.
			holder.leftCollectCheckBox.setTag(gbLeft);
			// Only "0" unchecks the box; null, empty, "1" or any other value checks it.
			if (!TextUtils.isEmpty(gbLeft.getIs_cang())
					&& gbLeft.getIs_cang().equals("0")) {
				holder.leftCollectCheckBox.setChecked(false);
			} else {
				holder.leftCollectCheckBox.setChecked(true);
			}

			// The free-shipping label shows only for "1".
			if (!TextUtils.isEmpty(gbLeft.getIs_baoyou())
					&& gbLeft.getIs_baoyou().equals("1")) {
				holder.leftIsPostFreeTextView.setVisibility(View.VISIBLE);
			} else {
				holder.leftIsPostFreeTextView.setVisibility(View.GONE);
			}
			// The row click listener reads this tag when the row is tapped, so a recycled row
			// opens its current item.
			holder.leftLayout.setTag(gbLeft);
		}

		return convertView;
	}

	@Override
	public void handleData(int flag, String responseInfo) {
		switch (flag) {
		case 2:
			setAddFav(responseInfo);
			break;
		case 3:
			setDelFav(responseInfo);
			break;
		default:
			break;
		}

	}

	@Override
	public void handleErrorMessage(int flag, String errMsg) {
		// Puts back the is_cang value the checkbox listener changed for the failed request, then
		// redraws every row from dataList.
		revertFav(flag);
		notifyDataSetChanged();
	}

	/**
	 * Flag 2 selects the add item and sets it back to "0"; any other flag selects the delete item
	 * and sets it back to "1". Nothing happens if no request of that kind was sent.
	 */
	private void revertFav(int flag) {
		Search search = flag == 2 ? addFavSearch : delFavSearch;
		if (search != null) {
			search.setIs_cang(flag == 2 ? "0" : "1");
		}
	}

	/**
	 * 收藏请求方法
	 * 
	 * @param search
	 */
	public void AddFav(Search search) {
		// A null item sends nothing and leaves the stored item unchanged.
		if (search != null) {
			addFavSearch = search;
			data.commonRequest(this, 2,
					ParamUtils.SubmitAddCang(search.getProduct_id()));
		}
	}

	/**
	 * 取消收藏请求方法
	 * 
	 * @param search
	 */
	public void DelFav(Search search) {
		if (search != null) {
			delFavSearch = search;
			data.commonRequest(this, 3,
					ParamUtils.SubmitDeleteCang(search.getProduct_id()));
		}
	}

	/**
	 * 取消收藏回调方法
	 * 
	 * @param jsonString
	 *            json数据
	 */
	private void setDelFav(String jsonString) {
		try {
			// A reply that fails to parse is only printed, so is_cang keeps its new value; a null
			// result likewise changes nothing.
			BaseModel baseModel = JSON.parseObject(jsonString, BaseModel.class);
			if (baseModel != null) {
				String err_code = baseModel.getErr_code();
				String message = baseModel.getMessage();
				// Success needs err_code exactly "0"; otherwise the server message is shown and
				// the item goes back to "1" so the redraw shows it checked again.
				if (!TextUtils.isEmpty(err_code) && err_code.equals("0")) {
					Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					revertFav(3);
					notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 收藏回调方法
	 * 
	 * @param jsonString
	 * 
	 */
	private void setAddFav(String jsonString) {
		try {
			BaseModel baseModel = JSON.parseObject(jsonString, BaseModel.class);
			if (baseModel != null) {
				String err_code = baseModel.getErr_code();
				String message = baseModel.getMessage();
				// Success needs err_code exactly "0"; otherwise the server message is shown and
				// the item goes back to "0" so the redraw shows it unchecked.
				if (!TextUtils.isEmpty(err_code) && err_code.equals("0")) {
					Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					revertFav(2);
					notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 收藏广播接收器
	 * 
	 */
	private class MyFavoriteBroadcastReciver extends BroadcastReceiver {
		private static final String TAG = "MyFavoriteBroadcastReciver";

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			if (dataList == null || dataList.size() == 0)
				return;
			WebDetailBean detailBean = (WebDetailBean) arg1
					.getSerializableExtra("WebDetailBean");
			for (int i = 0; i < dataList.size(); i++) {
				Search gb = dataList.get(i);
				if (gb.getProduct_id().equals(detailBean.gid)) {
					if (detailBean.isFav) {
						gb.setIs_cang("1");
					} else {
						gb.setIs_cang("0");
					}
					// Stops at the first match, so a duplicated product_id only updates its first
					// row.
					break;
				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * ViewHolder 类
	 * 
	 */
	private final class ViewHolder {
		protected static final String TAG = "ViewHolder";
		private ImageView leftSmallImageView;
		private TextView leftTitleTextView;
		private TextView leftGoodFlagTextView;
		private TextView leftCpriceTextView;
		private TextView leftItem_list_oprice_tv;
		private TextView leftDiscountTextView;
		private TextView leftIsPostFreeTextView;
		private ImageView leftSrcIconImageView;

		private TextView leftSaledCountTextView;

		private RelativeLayout leftLayout;

		private CheckBox leftCollectCheckBox;

		ViewHolder(View aView) {
			// The remaining views are found inside leftLayout rather than the whole row.
			leftLayout = (RelativeLayout) aView
					.findViewById(R.id.left_RelativeLayout);

			leftSmallImageView = (ImageView) leftLayout
					.findViewById(R.id.left_item_list_imageView);
			leftTitleTextView = (TextView) leftLayout
					.findViewById(R.id.left_item_list_title_textView);
			leftCpriceTextView = (TextView) leftLayout
					.findViewById(R.id.left_item_list_cprice_textView);
			leftItem_list_oprice_tv = (TextView) leftLayout
					.findViewById(R.id.left_item_list_oprice_textView);
			// setFlags adds strike-through to the paint's existing flags, marking the
			// original price.
			leftItem_list_oprice_tv.getPaint().setFlags(
					leftItem_list_oprice_tv.getPaint().getFlags()
							| Paint.STRIKE_THRU_TEXT_FLAG);

			leftSaledCountTextView = (TextView) leftLayout
					.findViewById(R.id.left_item_list_saled_count_textView);
			leftIsPostFreeTextView = (TextView) leftLayout
					.findViewById(R.id.left_item_list_flag_textView);

			leftGoodFlagTextView = (TextView) leftLayout
					.findViewById(R.id.left_item_list_ep_textView);

			leftCollectCheckBox = (CheckBox) leftLayout
					.findViewById(R.id.left_collect_checkBox);

			// 列表项点击跳转到WebView哪里
			leftLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The highlight stays until the row is bound again, where it is reset to
					// white.
					leftLayout.setBackgroundResource(R.drawable.button_selected);

					final Search gb = (Search) leftLayout.getTag();
					if (gb != null) {
						Intent intent = new Intent();
						intent.setClass(context, DetailWebViewActivity.class);
						WebDetailBean webDetail = new WebDetailBean();
						webDetail.gid = gb.getProduct_id();
						// The detail address is built from detail_url through WebUtils.WebUrl.
						webDetail.href = WebUtils.WebUrl(gb.getDetail_url());
						webDetail.img_url = gb.getImg_url();
						webDetail.title = gb.getTitle();
						webDetail.from_text = gb.getFrom_text();
						webDetail.surplus_time = gb.getSurplus_time();
						// Here only "1" sets isFav, whereas binding checks the box for any value
						// but "0".
						if (!TextUtils.isEmpty(gb.getIs_cang())
								&& gb.getIs_cang().equals("1")) {
							webDetail.isFav = true;
						} else {
							webDetail.isFav = false;
						}
						intent.putExtra("WebDetailBean", webDetail);
						// Lets the activity start when context is not an Activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}

				}
			}

			);

			leftCollectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					Search gb = (Search) buttonView.getTag();
					// Binding a row calls setChecked, which fires this listener. When the new
					// state already matches is_cang, the change came from binding rather than a
					// user toggle, so nothing is sent. As in binding, any is_cang but "0" counts
					// as checked.
					if (gb != null
							&& ((isChecked && !"0".equals(gb.getIs_cang())) || (!isChecked && "0"
									.equals(gb.getIs_cang())))) {
						return;
					}
					// Without a logged-in user this puts the box back, opens the login screen and
					// returns before is_cang changes or any request is sent.
					if (App.currentUserBean == null) {
						if (gb != null) {
							// Setting the box back fires this listener again, but the new state
							// then matches the unchanged is_cang, so that call returns at the
							// first check. For example, checking an item whose is_cang is "0"
							// calls setChecked(false), which arrives with isChecked false and
							// is_cang "0".
							buttonView.setChecked(!isChecked);
						}
                        Intent intent = new Intent(context, LoginActivityV2.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
						return;
					}

					// is_cang is updated before the request returns, so a rebind during the
					// request keeps the new state. A failed reply puts the previous state back.
					if (gb != null) {
						if (isChecked) {
							// The box is already in this state, so this setChecked does not fire
							// the listener again.
							leftCollectCheckBox.setChecked(true);
							gb.setIs_cang("1");
							AddFav(gb);
						} else {
							leftCollectCheckBox.setChecked(false);
							gb.setIs_cang("0");
							DelFav(gb);
						}
					}
				}
			});
		}
	}
}
