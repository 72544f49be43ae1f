/*
 * Fills a product list with rows that each have a swipe-out favorite checkbox, and keeps each
 * item's is_cang flag in step with that box, with favorite broadcasts and with add or remove
 * favorite requests. getView binds a Search item to a ViewHolder whose listeners read the item
 * back from view tags. When no user is signed in, the checkbox listener passes the item to
 * AppUtil.operationCollect; otherwise it flips is_cang and calls AddFav or DelFav. Replies return
 * through handleData or handleErrorMessage keyed by request code 2 (add) or 3 (delete), and
 * failures call revertFav with that code. The constructor registers a local broadcast receiver,
 * which stays registered until UnRegisterReciver is called.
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
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HomeListAdapter extends HomeListBaseAdapter implements	DataCallback {

	/**
	 * Holds the rows shown. It may be replaced by reference through setDataList or by a copy
	 * through SetDataList.
	 */
	private List<Search> dataList = new ArrayList<Search>() ;
	private ParseData data;	

	public HomeListAdapter(Context context,Handler mHandler) {
		super();
		// context must be assigned before LayoutInflater.from uses it on the next line.
		this.data = new ParseDataImpl();
		this.context = context;
		inflater = LayoutInflater.from(context);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Const.BROADCAST_FAVORITE);
		favoriteBroadcastReciver = new MyFavoriteBroadcastReciver();
		// This registration is paired with UnRegisterReciver; until that runs, the receiver keeps
		// this adapter reachable.
		LocalBroadcastManager.getInstance(context).registerReceiver(favoriteBroadcastReciver, intentFilter);
	}

	@Override
	public int getCount() {
		// A null or empty list reports zero rows, so the list view never asks for a position.
		if (this.dataList != null && this.dataList.size() > 0)  {
			return this.dataList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (this.dataList != null && this.dataList.size() > 0)  {
			return dataList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they change whenever items are inserted or removed.
		return position	;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.home_list_item, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// A recycled row may still be swiped open from its previous item, so it is closed before
		// rebinding.
		holder.slidingMenu.showContent();
		
		Search gb = (Search) this.getItem(position);
		if (gb != null) {
			
			ImageLoader.getInstance().displayImage(gb.getImg_url(), holder.smallImageView, ImageUtils.getOptions(R.drawable.img_large_default_list));
			
			String is_tmsc = gb.getIs_tmsc();
			
			// Only an is_tmsc of exactly "1" shows from_text unchanged; null, empty or any other
			// value gets the "去" prefix.
			if (TextUtils.isEmpty(is_tmsc)  || !is_tmsc.equals("1")) {//非天猫
				holder.goodFlagTextView.setText("去"+gb.getFrom_text());
			}else {
				holder.goodFlagTextView.setText(gb.getFrom_text());
			}
			
			holder.titleTextView.setText(gb.getTitle());
			holder.item_list_oprice_tv.setText(tv_money+gb.getOriginal_price());
			// For a current price of "59.9" this builds "¥59.9", and the span below sets only
			// index 0 to 1, the "¥", to 12dp.
			spanString = new SpannableString("¥" + gb.getCurrent_price());
			AbsoluteSizeSpan span3 = new AbsoluteSizeSpan(
					ScreenUtils.dpToPx(context, 12));// 12dp大小
			spanString.setSpan(span3, 0, 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.cpriceTextView.setText(spanString);
			// A sales volume of 30 shows as "已售30件".
			holder.saledCountTextView.setText("已售" + gb.getSales_volume()+"件");
			holder.discountTextView.setText(gb.getDiscount_percent()+"折");
			
			holder.collectCheckBox.setTag(R.id.check_id,true);		
			// The item is tagged before any setChecked call, so the listener those calls fire
			// reads this row's item and not the previous one.
			holder.collectCheckBox.setTag(gb);
			if (!TextUtils.isEmpty(gb.getIs_cang()) && gb.getIs_cang().equals("0")) {
				// With is_cang "0" and the box unchecked, the listener sees an unchanged state and
				// returns at once.
				holder.collectCheckBox.setChecked(false);
				if(AppUtil.getLocalCollProdIds().contains(gb.getProduct_id())){
					holder.collectCheckBox.setTag(R.id.check_id, false);
					// Here is_cang is still "0", so the listener does not return early. When
					// logged out, it only resets the check_id flag to true because that flag is
					// false.
					holder.collectCheckBox.setChecked(true); 
					gb.setIs_cang("1");
				}
			}else{
				// Any is_cang other than "0", including null or empty, counts as favorited.
				holder.collectCheckBox.setChecked(true); 
			}
			//是否是包邮
			set_baoyou(holder.isPostFreeTextView, gb.getIs_baoyou());
			//日上新
			if (!TextUtils.isEmpty(gb.getIs_jrsx()) && gb.getIs_jrsx().equals("1")) {
				holder.iv_today.setVisibility(View.VISIBLE);
			}else{
				holder.iv_today.setVisibility(View.GONE);
			}
			//设置福袋预告信息
			fudai_commset(holder.rl_fudai,holder.tv_fudai_prompt,gb.getStock_remark());
		}

		// The tag is set even when gb is null, so the click listener can receive null.
		holder.leftLayout.setTag(gb);// 点击进入详情时使用
		
		return view;
	}

	public void setDataList(List<Search> dataList) {
		// Stores the caller's list itself, without copying it and without calling
		// notifyDataSetChanged.
		this.dataList = dataList;
	}

	@Override
	public List<Search> getDataList() {
		return dataList ;
	}
	
	@Override
	public void UnRegisterReciver() {
		if (favoriteBroadcastReciver != null) {
			LocalBroadcastManager.getInstance(context).unregisterReceiver(favoriteBroadcastReciver);
		}
	}
	
	class MyFavoriteBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A null or empty list is skipped without refreshing the views.
			if(dataList == null || dataList.size()== 0)
				return ;
			
			WebDetailBean detailBean = (WebDetailBean) intent.getSerializableExtra("WebDetailBean");
			
			for (int i = 0; i < dataList.size(); i++) {
				Search gb = dataList.get(i);
				// Only the first item whose product_id equals the broadcast gid is updated. For
				// example, gid "42" with isFav true sets that row's is_cang to "1".
				if (!gb.getProduct_id().equals(detailBean.gid)) {
					continue;
				}
				if (detailBean.isFav) {
					gb.setIs_cang("1");
				} else {
					gb.setIs_cang("0");
				}
				break;
			}
			// Refreshes the rows even when no product matched.
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Removes the first item with the same product_id. It refreshes only when the list was
	 * non-empty beforehand.
	 */
	protected void flushCancerCollect(Search gb) {
		if (this.dataList != null && this.dataList.size() >0) {
			Iterator<Search> iter = this.dataList.iterator(); 
			while (iter.hasNext()) { 
			  Search next = iter.next();
			  if(next.getProduct_id().equals(gb.getProduct_id())){
			  		iter.remove();
					break ;
			  }
			}
			notifyDataSetChanged();
		}
	}

	private final class ViewHolder {
		protected static final String TAG = "ViewHolder";
		public SlidingMenu slidingMenu;// 左右滑动菜单
		private RelativeLayout leftLayout;
		private ImageView isNewImageView;
		private ImageView srcIconImageView;
		private ImageView smallImageView;
		private TextView titleTextView;
		private TextView cpriceTextView;//单间
		private TextView discountTextView;//折扣
		private TextView saledCountTextView;//已售
		private TextView goodFlagTextView;//商品来源标识
		private TextView item_list_oprice_tv;//原价
		private TextView isPostFreeTextView;//是否包邮
		private CheckBox collectCheckBox;
		private ImageView iv_today;
		private RelativeLayout rl_fudai;
		private TextView tv_fudai_prompt;
		
		ViewHolder(View baseView) {
			slidingMenu = (SlidingMenu) baseView.findViewById(R.id.slideView);
			// The menu opens from the right and can be dragged from anywhere on the row, with no
			// fade.
			slidingMenu.setMode(SlidingMenu.RIGHT);
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
			slidingMenu.setFadeDegree(0.0f);

			slidingMenu.setContent(R.layout.home_list_item_left);
			slidingMenu.setMenu(R.layout.home_list_item_right);
			leftLayout = (RelativeLayout) slidingMenu.getContent()
					.findViewById(R.id.item_left_linearlayout);
			collectCheckBox = (CheckBox) slidingMenu.getMenu().findViewById(
					R.id.right_collect_checkBox);

			goodFlagTextView = (TextView) leftLayout.findViewById(
					R.id.item_list_ep_textView);
			srcIconImageView = (ImageView) leftLayout.findViewById(
					R.id.src_icon_imageView);
			smallImageView = (ImageView) leftLayout.findViewById(
					R.id.item_list_imageView);
			titleTextView = (TextView) leftLayout.findViewById(
					R.id.item_list_title_textView);
			isNewImageView = (ImageView) leftLayout.findViewById(
					R.id.item_list_new_imageView);
			cpriceTextView = (TextView) leftLayout.findViewById(
					R.id.item_list_cprice_textView);
			item_list_oprice_tv = (TextView) leftLayout.findViewById(
					R.id.item_list_oprice_textView);
			// ORs the strike-through flag into the existing paint flags so that the others are
			// kept, which crosses out the original price.
			item_list_oprice_tv.getPaint().setFlags(item_list_oprice_tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			discountTextView = (TextView) leftLayout.findViewById(
					R.id.item_list_discount_textView);
			saledCountTextView = (TextView) leftLayout.findViewById(
					R.id.item_list_saled_count_textView);
			isPostFreeTextView = (TextView) leftLayout.findViewById(
					R.id.item_list_flag_textView);
			// Hidden at creation; set_baoyou in getView decides its visibility for each item.
			isPostFreeTextView.setVisibility(View.GONE);
			iv_today = (ImageView) leftLayout.findViewById(R.id.iv_today);
			rl_fudai = (RelativeLayout) leftLayout.findViewById(R.id.rl_fudai);
			tv_fudai_prompt = (TextView) leftLayout.findViewById(R.id.tv_fudai_prompt);
			
			leftLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Reads the item tagged in getView, so the click always opens the item
					// currently bound to the row.
					Search gb = (Search) leftLayout.getTag();
					comm_detail_activity(gb);
				}
			});

			collectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
							Search gb = (Search) buttonView.getTag();
							// 收藏状态未变化时不处理
							if (gb != null && isChecked == !"0".equals(gb.getIs_cang()))
								return;
							
							/** 用户没有登录的操作 **/
							if (App.currentUserBean == null) {
								// Unboxing assumes getView has already set check_id on this box.
								boolean isc = (Boolean)buttonView.getTag(R.id.check_id);
								if (isc) {
									AppUtil.operationCollect(context,gb) ;
									notifyDataSetChanged() ;
								}else {
									buttonView.setTag(R.id.check_id,true) ;
								}
								return ;
							}
							/** 用户登录的操作 **/
							if(gb != null) {
								// Without a network the toast shows, is_cang stays as it was and the box is set back.
								if (!LUtils.getNetState(context)) {
									Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
									// Reverting the box fires this listener again. Since is_cang
									// is unchanged, the early-return check above then ends that
									// call.
									buttonView.setChecked(!isChecked);
									return;
								}
								// is_cang and the box are updated before the request, so the row
								// shows the new state at once. A failed reply puts is_cang back.
								if (isChecked) {//添加收藏 
									// The box already holds this state, so CompoundButton does not
									// call the listener again.
									collectCheckBox.setChecked(true);
									gb.setIs_cang("1");
									notifyDataSetChanged() ;
									AddFav(gb) ;
								} else {
									gb.setIs_cang("0");
									collectCheckBox.setChecked(false);
									notifyDataSetChanged() ;
									DelFav(gb) ;
								}
							}
						}
					});
		}
	}
	
	@Override
	public void SetDataList(List<Search> dataList) {
		// Copies the references into a new ArrayList, so later changes to the caller's list do not
		// alter the rows.
		this.dataList = new ArrayList<Search>(dataList);
		notifyDataSetChanged();
	}

	@Override
	public void AddDataList(List<Search> dataList) {
		if (this.dataList == null) {
			SetDataList(dataList);
		} else {
			// If the list came from setDataList, this appends to the caller's own list object.
			this.dataList.addAll(dataList);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 增加收藏 
	 * @param gb
	 */
	public void AddFav(Search gb) {
		if(gb == null) return ;
		// Records the item for the reply handling of request code 2. A second request before the
		// reply overwrites it.
		addFavSearch = gb;
 		data.commonRequest(this, 2,ParamUtils.SubmitAddCang(gb.getProduct_id()));
	}
	
	/**
	 * 取消收藏
	 * @param gb
	 */
	public void DelFav(Search gb) {
		if(gb == null) return ;
		delFavSearch = gb;
		// Request code 3 routes the reply to setDelFav through handleData.
		data.commonRequest(this, 3,ParamUtils.SubmitDeleteCang(gb.getProduct_id()));
	}
	
	@Override
	public void handleErrorMessage(int TAG, String message) {
		// TAG is the request code, 2 or 3, passed to revertFav.
		revertFav(TAG);
		notifyDataSetChanged();
	}

	@Override
	public void handleData(int TAG, String data) {
		switch (TAG) {
		case 2:
	 		setAddFav(data) ;
			break;
			
		case 3:
			setDelFav(data) ;
			break;
			
		// Codes other than 2 and 3 are ignored.
		default:
			break;
		}
	}

	private void setDelFav(String response) {
		try {
			BaseModel baseModel = JSON.parseObject(response, BaseModel.class);
			if (baseModel != null) {
				String err_code = baseModel.getErr_code();
				String message = baseModel.getMessage();
				// Only err_code "0" counts as success. A null or empty code, or any other value,
				// takes the error branch.
				if (!TextUtils.isEmpty(err_code) && err_code.equals("0")) {
					AppUtil.common_start_intent(context,4,"取消收藏成功") ;
				}else {
					BaseActivity.commErrorMessageShow(context,4,message) ;
					revertFav(3);
					notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace() ;
		}
	}
	
	private void setAddFav(String response) {
		try {
			BaseModel baseModel = JSON.parseObject(response, BaseModel.class);
			if (baseModel != null) {
				String err_code = baseModel.getErr_code();
				String message = baseModel.getMessage();
				// As in setDelFav, success needs err_code "0". Otherwise the error message is
				// shown and revertFav receives code 2.
				if (!TextUtils.isEmpty(err_code) && err_code.equals("0")) {
					AppUtil.common_start_intent(context,4,"收藏成功") ;
				}else {
					BaseActivity.commErrorMessageShow(context,4,message) ;
					revertFav(2);
					notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace() ;
		}
	}
}
