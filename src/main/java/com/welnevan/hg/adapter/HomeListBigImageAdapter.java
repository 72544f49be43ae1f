/*
 * Shows a list of Search items as rows of two products side by side, and lets the user mark either
 * product as a favorite. getView maps row n to items 2n and 2n+1 and binds price, source, sales,
 * discount and favorite state into a recycled ViewHolder. Checking a box records the product
 * locally when no user is logged in. Otherwise it sends an add or remove request, whose reply
 * comes back through handleData or handleErrorMessage under tag 2 or 3. A local broadcast
 * receiver, registered in the constructor and removed in UnRegisterReciver, updates is_cang when a
 * favorite changes elsewhere and redraws the list.
 */
package com.welnevan.hg.adapter;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.app.core.configuration.ParamUtils;
import com.app.core.presenter.DataCallback;
import com.app.core.presenter.ParseData;
import com.app.core.presenter.ParseDataImpl;
import com.app.core.util.ImageUtils;
import com.app.core.util.ScreenUtils;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.BaseActivity;
import com.welnevan.hg.bean.WebDetailBean;
import com.welnevan.hg.model.BaseModel;
import com.welnevan.hg.model.search.Search;
import com.welnevan.hg.utils.AppUtil;
import com.welnevan.hg.utils.Const;
import com.welnevan.hg.utils.LUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Acts as its own DataCallback, so replies to the requests sent by AddFav and DelFav arrive at
 * handleData and handleErrorMessage on this adapter.
 */
public class HomeListBigImageAdapter extends HomeListBaseAdapter implements DataCallback {
	/**
	 * Sends the favorite requests with this adapter as callback, using tag 2 for add and 3 for
	 * remove, the same values handleData and handleErrorMessage switch on.
	 */
	private ParseData data = new ParseDataImpl();
	// 填充数据的list
	private List<Search> dataList;

	/**
	 * The handler argument is not kept. Each instance stays registered with LocalBroadcastManager
	 * until UnRegisterReciver is called, so the owner must call it when the list goes away.
	 */
	public HomeListBigImageAdapter(Context context, Handler handler) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Const.BROADCAST_FAVORITE);
		favoriteBroadcastReciver = new MyFavoriteBroadcastReciver();
		LocalBroadcastManager.getInstance(context).registerReceiver(favoriteBroadcastReciver, myIntentFilter);
	}

	@Override
	public int getCount() {
		int count = 0;
		if ((dataList != null) && (dataList.size() > 0)) {
			count = dataList.size() / 2;
			int temp = dataList.size() % 2;
			if (temp > 0) {
				count = count + 1;
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object object = null;
		if ((dataList != null) && (dataList.size() > 0) && (position < dataList.size())) {
			object = dataList.get(position);
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.home_list_item_big, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A recycled row may still carry the selected background that a click set, so both cells
		// start white.
		holder.leftLayout.setBackgroundResource(R.color.white);
		holder.rightLayout.setBackgroundResource(R.color.white);

		// With 5 items, row 2 asks for indices 4 and 5; index 5 is past the end, so gbRight is
		// null.
		Search gbLeft = (Search) getItem(position * 2);
		Search gbRight = (Search) getItem(position * 2 + 1);
		/*********************************************************** 左边显示区域 **********************************************************/
		if (gbLeft == null) {
			holder.leftLayout.setVisibility(View.INVISIBLE);
		}
		else {
			holder.leftLayout.setVisibility(View.VISIBLE);
			if (null != gbLeft) {
				ImageLoader.getInstance().displayImage(gbLeft.getImg_url(), holder.leftSmallImageView, ImageUtils.getOptions(R.drawable.img_large_default_list));

				String is_tmsctemp = gbLeft.getIs_tmsc();
				// Only is_tmsc exactly "1" shows from_text as it is; empty, null or any other
				// value prefixes it with "去".
				if (TextUtils.isEmpty(is_tmsctemp) || (!is_tmsctemp.equals("1"))) {
					holder.leftGoodFlagTextView.setText("去" + gbLeft.getFrom_text());
				}
				else {
					holder.leftGoodFlagTextView.setText(gbLeft.getFrom_text());
				}
				holder.leftTitleTextView.setText(gbLeft.getTitle());
				holder.leftItem_list_oprice_tv.setText(tv_money + gbLeft.getOriginal_price());
				// The 12dp size span covers only character 0, the first character of the tv_money
				// prefix, so the rest of the price keeps the text view's own size.
				spanString = new SpannableString(tv_money + gbLeft.getCurrent_price());
				AbsoluteSizeSpan ass3 = new AbsoluteSizeSpan(ScreenUtils.dpToPx(context, 12.0F));// 价格字体大小
				spanString.setSpan(ass3, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.leftCpriceTextView.setText(spanString);
				holder.leftSaledCountTextView.setText("已售" + gbLeft.getSales_volume() + "件");
				holder.left_item_zhe.setText(gbLeft.getDiscount_percent() + "折"); // 折扣

				// The default tag holds the item, which the checkbox listener reads back; check_id
				// starts true.
				holder.leftCollectCheckBox.setTag(R.id.check_id, true);
				holder.leftCollectCheckBox.setTag(gbLeft);
				// Any is_cang other than "0", including empty or null, shows as favorited; for "0"
				// the local id list decides.
				if (TextUtils.isEmpty(gbLeft.getIs_cang()) || (!gbLeft.getIs_cang().equals("0"))) {
					holder.leftCollectCheckBox.setChecked(true);
				}
				else {
					// With no user logged in and the id in the local list, check_id is false
					// before each setChecked. Each change that binding triggers then only resets
					// check_id in the listener, so AppUtil.operationCollect is not called.
					holder.leftCollectCheckBox.setTag(R.id.check_id, !AppUtil.getLocalCollProdIds().contains(gbLeft.getProduct_id()));
					holder.leftCollectCheckBox.setChecked(false);
					// 本地判断是否应该被收藏，如应该，则更新界面
					if (AppUtil.getLocalCollProdIds().contains(gbLeft.getProduct_id())) {
						holder.leftCollectCheckBox.setTag(R.id.check_id, false);
						holder.leftCollectCheckBox.setChecked(true);
					}
				}

				// The today icon shows only when is_jrsx is exactly "1".
				if (!TextUtils.isEmpty(gbLeft.getIs_jrsx()) && gbLeft.getIs_jrsx().equals("1")) {
					holder.iv_today_left.setVisibility(View.VISIBLE);
				}
				else {
					holder.iv_today_left.setVisibility(View.GONE);
				}

				// Hands the stock remark to fudai_commset with this cell's container and prompt,
				// then stores the item on the layout for its click listener.
				fudai_commset(holder.rl_left_fudai, holder.tv_left_fudai_prompt, gbLeft.getStock_remark());
				holder.leftLayout.setTag(gbLeft);
			}

			/*********************************************************** 右边显示区域 **********************************************************/
			if (gbRight == null) {
				holder.rightLayout.setVisibility(View.INVISIBLE);
			}
			else {
				holder.rightLayout.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(gbRight.getImg_url(), holder.rightSmallImageView, ImageUtils.getOptions(R.drawable.img_large_default_list));
				holder.rightLayout.setVisibility(View.VISIBLE);

				String is_tmsctemp = gbRight.getIs_tmsc();
				if (TextUtils.isEmpty(is_tmsctemp) || (!is_tmsctemp.equals("1"))) {
					holder.rightGoodFlagTextView.setText("去" + gbRight.getFrom_text());
				}
				else {
					holder.rightGoodFlagTextView.setText(gbRight.getFrom_text());
				}
				holder.rightTitleTextView.setText(gbRight.getTitle());
				holder.rightItem_list_oprice_tv.setText(tv_money + gbRight.getOriginal_price());
				spanString = new SpannableString(tv_money + gbRight.getCurrent_price());
				AbsoluteSizeSpan ass3 = new AbsoluteSizeSpan(ScreenUtils.dpToPx(context, 12.0F));// 价格字体大小
				spanString.setSpan(ass3, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.rightCpriceTextView.setText(spanString);
				holder.rightSaledCountTextView.setText("已售" + gbRight.getSales_volume() + "件");
				holder.right_item_zhe.setText(gbRight.getDiscount_percent() + "折"); // 折扣

				// Same favorite binding as the left cell, using the right checkbox and this item.
				holder.rightCollectCheckBox.setTag(R.id.check_id, true);
				holder.rightCollectCheckBox.setTag(gbRight);
				if (TextUtils.isEmpty(gbRight.getIs_cang()) || (!gbRight.getIs_cang().equals("0"))) {
					holder.rightCollectCheckBox.setChecked(true);
				}
				else {
					holder.rightCollectCheckBox.setTag(R.id.check_id, !AppUtil.getLocalCollProdIds().contains(gbRight.getProduct_id()));
					holder.rightCollectCheckBox.setChecked(false);
					// 本地判断是否应该被收藏，如应该，则更新界面
					if (AppUtil.getLocalCollProdIds().contains(gbRight.getProduct_id())) {
						holder.rightCollectCheckBox.setTag(R.id.check_id, false);
						holder.rightCollectCheckBox.setChecked(true);
					}
				}

				if (!TextUtils.isEmpty(gbRight.getIs_jrsx()) && gbRight.getIs_jrsx().equals("1")) {
					holder.iv_today_right.setVisibility(View.VISIBLE);
				}
				else {
					holder.iv_today_right.setVisibility(View.GONE);
				}

				fudai_commset(holder.rl_right_fudai, holder.tv_right_fudai_prompt, gbRight.getStock_remark());
				holder.rightLayout.setTag(gbRight);

			}
		}

		return convertView;
	}

	@Override
	public List<Search> getDataList() {
		return dataList;
	}

	/**
	 * Replaces the list reference without redrawing; nothing changes on screen until
	 * notifyDataSetChanged is called.
	 */
	public void setDataList(List<Search> datList) {
		this.dataList = datList;
	}

	@Override
	public void SetDataList(List<Search> list) {

	}

	@Override
	public void AddDataList(List<Search> list) {

	}

	@Override
	public void UnRegisterReciver() {
		if (null != favoriteBroadcastReciver) {
			LocalBroadcastManager.getInstance(context).unregisterReceiver(favoriteBroadcastReciver);
		}
	}

	@Override
	public void handleData(int tag, String json) {
		switch (tag) {
		case 2:
			setAddFav(json);
			break;
		case 3:
			setDelFav(json);
			break;
		default:
			break;
		}
	}

	@Override
	public void handleErrorMessage(int tag, String status) {
		// Any failed request puts back the is_cang value the checkbox listener changed, then redraws
		// all rows from the current data.
		revertFav(tag);
		notifyDataSetChanged();
	}

	/**
	 * Keeps the item in the base field addFavSearch before sending. One field holds one pending
	 * add, so a second AddFav before the first reply replaces it. A null item sends nothing.
	 */
	public void AddFav(Search gbTemp) {

		if (null != gbTemp) {
			addFavSearch = gbTemp;
			data.commonRequest(this, 2, ParamUtils.SubmitAddCang(gbTemp.getProduct_id()));
		}
	}

	/**
	 * Same as AddFav, keeping the item in delFavSearch and sending the remove request under tag 3.
	 */
	public void DelFav(Search gb) {
		if (null != gb) {
			delFavSearch = gb;
			data.commonRequest(this, 3, ParamUtils.SubmitDeleteCang(gb.getProduct_id()));
		}
	}

	/**
	 * An err_code of "0" counts as success. Any other code, or none, shows the server message,
	 * calls revertFav(3) and redraws. If parsing throws or yields null, nothing is reverted and
	 * the item keeps the is_cang the listener set.
	 */
	private void setDelFav(String result) {
		try {
			BaseModel model = JSON.parseObject(result, BaseModel.class);
			if (model != null) {
				String code = model.getErr_code();
				String msg = model.getMessage();
				if (!TextUtils.isEmpty(code) && code.equals("0")) {
					AppUtil.common_start_intent(context, 4, "取消收藏成功");
				}
				else {
					BaseActivity.commErrorMessageShow(context, 4, msg);
					revertFav(3);
					notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mirrors setDelFav for the add reply, reverting through revertFav(2) when err_code is not
	 * "0".
	 */
	private void setAddFav(String result) {
		try {
			BaseModel model = JSON.parseObject(result, BaseModel.class);
			if (model != null) {
				String code = model.getErr_code();
				String msg = model.getMessage();
				if (!TextUtils.isEmpty(code) && code.equals("0")) {
					AppUtil.common_start_intent(context, 4, "收藏成功");
				}
				else {
					BaseActivity.commErrorMessageShow(context, 4, msg);
					revertFav(2);
					notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads a WebDetailBean extra named "WebDetailBean" and finds the first item whose product_id
	 * equals its gid. It sets that item's is_cang to "1" or "0" from isFav, and redraws even when
	 * no item matched. Every item's product_id must be non-null, since equals is called on it.
	 */
	private class MyFavoriteBroadcastReciver extends BroadcastReceiver {
		private static final String TAG = "MyFavoriteBroadcastReciver";

		@Override
		public void onReceive(Context context, Intent intent) {
			if ((dataList == null) || (dataList.size() == 0)) {
				return;
			}
			WebDetailBean bean = (WebDetailBean) intent.getSerializableExtra("WebDetailBean");
			for (int i = 0; i < dataList.size(); i++) {
				Search gb = dataList.get(i);
				if (!gb.getProduct_id().equals(bean.gid)) {
					continue;
				}
				if (bean.isFav) {
					gb.setIs_cang("1");
				} else {
					gb.setIs_cang("0");
				}
				break;
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Looks up both cells' views once per inflated row and attaches listeners that read the
	 * current item from tags. Recycled rows therefore need no new listeners.
	 */
	private final class ViewHolder {
		protected static final String TAG = "ViewHolder";
		private RelativeLayout rightLayout;
		private ImageView rightSmallImageView;
		private TextView rightTitleTextView;
		private TextView rightCpriceTextView;
		private TextView rightItem_list_oprice_tv;
		private TextView rightSaledCountTextView;
		private TextView rightIsPostFreeTextView;
		private TextView rightGoodFlagTextView;
		private CheckBox rightCollectCheckBox;
		private TextView right_item_zhe;
		private RelativeLayout leftLayout;
		private ImageView leftSmallImageView;
		private TextView leftTitleTextView;
		private TextView leftCpriceTextView;
		private TextView leftItem_list_oprice_tv;
		private TextView leftSaledCountTextView;
		private TextView leftDiscountTextView;
		private ImageView leftSrcIconImageView;
		private TextView leftIsPostFreeTextView;
		private TextView leftGoodFlagTextView;
		private CheckBox leftCollectCheckBox;
		private TextView left_item_zhe;
		private ImageView iv_today_right;
		private ImageView iv_today_left;
		private RelativeLayout rl_left_fudai;
		private TextView tv_left_fudai_prompt;
		private RelativeLayout rl_right_fudai;
		private TextView tv_right_fudai_prompt;

		ViewHolder(View v) {
			leftLayout = (RelativeLayout) v.findViewById(R.id.left_RelativeLayout);
			leftSmallImageView = (ImageView) leftLayout.findViewById(R.id.left_item_list_imageView);
			leftTitleTextView = (TextView) leftLayout.findViewById(R.id.left_item_list_title_textView);
			leftCpriceTextView = (TextView) leftLayout.findViewById(R.id.left_item_list_cprice_textView);
			leftItem_list_oprice_tv = (TextView) leftLayout.findViewById(R.id.left_item_list_oprice_textView);
			// Adds the strike-through flag on top of the paint's existing flags, so the original
			// price is crossed out.
			leftItem_list_oprice_tv.getPaint().setFlags(leftItem_list_oprice_tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中间线_价格原价
			leftSaledCountTextView = (TextView) leftLayout.findViewById(R.id.left_item_list_saled_count_textView);
			leftIsPostFreeTextView = (TextView) leftLayout.findViewById(R.id.left_item_list_flag_textView);
			// The free-post flag is always hidden in this layout.
			leftIsPostFreeTextView.setVisibility(View.GONE);
			leftGoodFlagTextView = (TextView) leftLayout.findViewById(R.id.left_item_list_ep_textView);
			leftCollectCheckBox = (CheckBox) leftLayout.findViewById(R.id.left_collect_checkBox);
			left_item_zhe = (TextView) leftLayout.findViewById(R.id.left_item_zhe);
			iv_today_left = (ImageView) leftLayout.findViewById(R.id.iv_today_left);
			rl_left_fudai = (RelativeLayout) leftLayout.findViewById(R.id.rl_left_fudai);
			tv_left_fudai_prompt = (TextView) leftLayout.findViewById(R.id.tv_left_fudai_prompt);

			leftLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Highlights the tapped cell, clears the other, and opens the item getView
					// last stored on this layout.
					leftLayout.setBackgroundResource(R.drawable.button_selected);
					rightLayout.setBackgroundResource(R.color.white);
					Search gb = (Search) leftLayout.getTag();
					comm_detail_activity(gb);
				}
			});

			rightLayout = (RelativeLayout) v.findViewById(R.id.right_RelativeLayout);
			rightSmallImageView = (ImageView) rightLayout.findViewById(R.id.right_item_list_imageView);
			rightTitleTextView = (TextView) rightLayout.findViewById(R.id.right_item_list_title_textView);
			rightCpriceTextView = (TextView) rightLayout.findViewById(R.id.right_item_list_cprice_textView);
			rightItem_list_oprice_tv = (TextView) rightLayout.findViewById(R.id.right_item_list_oprice_textView);
			rightItem_list_oprice_tv.getPaint().setFlags(rightItem_list_oprice_tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中间线_价格原价
			rightSaledCountTextView = (TextView) rightLayout.findViewById(R.id.right_item_list_saled_count_textView);
			rightIsPostFreeTextView = (TextView) rightLayout.findViewById(R.id.right_item_list_flag_textView);
			rightIsPostFreeTextView.setVisibility(View.GONE);
			rightGoodFlagTextView = (TextView) rightLayout.findViewById(R.id.right_item_list_ep_textView);
			rightCollectCheckBox = (CheckBox) rightLayout.findViewById(R.id.right_collect_checkBox);
			right_item_zhe = (TextView) rightLayout.findViewById(R.id.right_item_zhe);
			iv_today_right = (ImageView) rightLayout.findViewById(R.id.iv_today_right);
			rl_right_fudai = (RelativeLayout) rightLayout.findViewById(R.id.rl_right_fudai);
			tv_right_fudai_prompt = (TextView) rightLayout.findViewById(R.id.tv_right_fudai_prompt);
			rightLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					rightLayout.setBackgroundResource(R.drawable.button_selected);
					leftLayout.setBackgroundResource(R.color.white);
					Search gb = (Search) rightLayout.getTag();
					comm_detail_activity(gb);

				}
			});

			// One listener serves both boxes; it tells the items apart by the Search in each box's
			// default tag.
			CompoundButton.OnCheckedChangeListener collcomlis = new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

					Search gb = (Search) buttonView.getTag();
					// Returns early when the box already matches is_cang (anything but "0" checked,
					// "0" unchecked), which is the case for most setChecked calls made while binding.
					if (gb == null || (!(isChecked && !"0".equals(gb.getIs_cang()))) && (!(!isChecked && "0".equals(gb.getIs_cang()) && (App.currentUserBean != null || !AppUtil.getLocalCollProdIds().contains(gb.getProduct_id()))))) {

					}
					else {
						// 勾选状态与收藏状态已一致，无需处理
						return;
					}

					// Logged out, nothing is sent. A check_id of true lets
					// AppUtil.operationCollect record this change and redraw. A false check_id is
					// only reset to true, so the next change is the one recorded.
					if (null == App.currentUserBean) {// 没有登录时，只在本地记录收藏
						boolean iscollect = (Boolean) buttonView.getTag(R.id.check_id);

					if(iscollect) {
						// 本地存储收藏id
						AppUtil.operationCollect(context, gb);
						notifyDataSetChanged();
				    }else{
						buttonView.setTag(R.id.check_id, true);
					}

					}
					else {

						// Logged in, is_cang is set before the request, so any redraw before the
						// reply already shows the new state. Without a network nothing is sent and
						// is_cang stays as it was.
						if (gb != null) {
							if (!LUtils.getNetState(context)) {
								Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
							}
							else {
								// When a logged-in user's item has is_cang "0" and its id is in
								// the local list, the setChecked(true) made while binding also
								// reaches this branch and sends an add request.
								if (isChecked) {
									gb.setIs_cang("1");
									AddFav(gb);
								}
								else {
									gb.setIs_cang("0");
									DelFav(gb);
								}
							}
						}

					}
				}
			};

			leftCollectCheckBox.setOnCheckedChangeListener(collcomlis);

			rightCollectCheckBox.setOnCheckedChangeListener(collcomlis);

		}
	}

}
