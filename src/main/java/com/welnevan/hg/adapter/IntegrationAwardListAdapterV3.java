/*
 * Shows Integration records in the integral_list_item_v3 layout: image, title, points needed,
 * struck-through original price, participant count, an action badge and a day/hour/minute/second
 * countdown to the end time. Data comes in through setDataList, which swaps the list reference
 * without notifying, so the caller has to call notifyDataSetChanged afterwards. getView loads the
 * image with Universal Image Loader and picks one of three display states from the status string.
 * setSurplusTextView and getSurplusSecond compute the countdown from the device clock at bind
 * time. The constructor registers a local broadcast receiver that UnRegisterReciver removes.
 */
package com.welnevan.hg.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnevan.hg.R;
import com.welnevan.hg.bean.integral.IntegralGoodsRecordBean;
import com.welnevan.hg.model.integration.Integration;
import com.welnevan.hg.utils.Const;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IntegrationAwardListAdapterV3 extends BaseAdapter {

	public static final int MSG_WHAT_SURPLUS = 1;
	
	/**定时器间隔时间*/
	public static final int TIME_SURPLUS = 1000;
	
	/**
	 * Starts as an empty list, so getCount is 0 before data is set. setDataList may replace it
	 * with null, which getCount and getItem also treat as empty.
	 */
	private List<Integration> dataList = new ArrayList<Integration>();
	
	private Context context;
	protected LayoutInflater inflater;
	//定时器相关变量
	private int day,hour,minute,second;
	public BroadcastReceiver AwardBroadcastReciver;
	/**当前积分对象*/
	private Integration igb;
	
	/**
	 * Like igb, this holds only the row bound most recently; getView overwrites it on every call,
	 * and the helpers take the holder as a parameter.
	 */
	private ViewHolder holder;
	
	public IntegrationAwardListAdapterV3(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// Listens only for the Const.BROADCAST_CHOUJIANG action through LocalBroadcastManager, so
		// only broadcasts sent through that in-process manager arrive.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Const.BROADCAST_CHOUJIANG);
		AwardBroadcastReciver = new MyAwardBroadcastReciver();
		LocalBroadcastManager.getInstance(context).registerReceiver(AwardBroadcastReciver, intentFilter);
	}
	
	/**
	 * Owners call this when they are done with the adapter so the receiver registered in the
	 * constructor is removed from LocalBroadcastManager.
	 */
	public void UnRegisterReciver(){
		if(AwardBroadcastReciver != null){
			LocalBroadcastManager.getInstance(context).unregisterReceiver(AwardBroadcastReciver);
		}
	}
	
	
	
	class MyAwardBroadcastReciver extends BroadcastReceiver{

		@Override
		public void onReceive(Context arg0, Intent arg1) {
		}
	}
	@Override
	public int getCount() {
		// Treats both a null and an empty list as zero rows.
		return dataList != null && dataList.size() > 0 ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for an empty list; for a non-empty list a position out of range throws
		// IndexOutOfBoundsException.
		return dataList != null && dataList.size() > 0 ? dataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Uses the row position itself as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.integral_list_item_v3, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Stores the record in the shared igb field, which the binding below reads.
		igb = (Integration) getItem(position);
		if (igb != null) {
			// Images are cached in memory and on disk; a new options object is built on each bind.
			ImageLoader.getInstance().displayImage(igb.getImage(), holder.smallImageView, 
			new DisplayImageOptions.Builder()
			.showImageOnLoading(null) // 设置图片在下载期间显示的图片
			.showImageForEmptyUri(null)// 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(null) // 设置图片加载/解码过程中错误时候显示的图片
			.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
			.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
			.build());
			
			holder.titleTextView.setText(igb.getTitle());
			holder.cpriceTextView.setText(igb.getNeed_jifen_mobile());
			holder.oprice_TextView.setText("￥"+igb.getOriginal_price());
			
			holder.participationNumTextView.setText(igb.getPeople_count());
			// Status "0" shows the action badge with the countdown hidden under a gray not-started
			// label. Status "1" shows the countdown. Any other value, including null or empty,
			// falls to the ended state.
			if(!TextUtils.isEmpty(igb.getStatus()) && igb.getStatus().equals("0")){//0未开始 1进行中  2已结束
				holder.currentStatusTextView.setBackgroundResource(R.drawable.hg_liji_cy);
				holder.currentStatusTextView.setText("立即参与");
				SetGrayStatusTextView(holder,"未开始");
			}else if("1".equals(igb.getStatus())){
				holder.currentStatusTextView.setBackgroundResource(R.drawable.hg_liji_cy);
				holder.currentStatusTextView.setText("立即参与");
				// end_time is a decimal string of seconds since the epoch, since it is later
				// multiplied by 1000 and compared with Date.getTime(). Integer.parseInt throws
				// NumberFormatException for any other text.
				if(!TextUtils.isEmpty(igb.getEnd_time())){
					SetRedStatusTextView(holder, "还剩",Integer.parseInt(igb.getEnd_time()));
				}else{
					// Without an end time, the countdown is hidden and the date icon is then
					// switched back to red. The order matters, because SetGrayStatusTextView sets
					// the gray icon first.
					SetGrayStatusTextView(holder, "");
					holder.dateImageView.setImageResource(R.drawable.integral_date_red_status);
				}
			}else{
				holder.currentStatusTextView.setBackgroundResource(R.drawable.hg_yi_js);
				holder.currentStatusTextView.setText("已结束");
				SetGrayStatusTextView(holder,"已结束");
			}
		}
		return convertView;
	}

	public List<Integration> getDataList() {
		return dataList;
	}

	/**
	 * Keeps the caller's list by reference without copying or notifying, so later edits to it show
	 * through, and notifyDataSetChanged must be called to redraw.
	 */
	public void setDataList(List<Integration> dataList) {
		this.dataList = dataList;
	}
	
	public void SetDataList(List<IntegralGoodsRecordBean> list) {
	}
	
	public void AddDataList(List<IntegralGoodsRecordBean> list) {
	}

	/**
	 * Holds a row's child views, looked up once per inflated row.
	 */
	private final class ViewHolder {
		private ImageView smallImageView;
		private TextView titleTextView;
		private TextView cpriceTextView;
		private TextView oprice_TextView;
		private TextView currentStatusTextView;
		private ImageView isPostFreeImageView;
		private TextView isPostFreeTextView;
		
		private ImageView dateImageView;
		private TextView surplusTextView;
		private TextView dayTextView;
		private TextView dayUnitTextView;
		private TextView hourTextView;
		private TextView hourUnitTextView;
		private TextView minuteTextView;
		private TextView minuteUnitTextView;
		private TextView secondTextView;
		private TextView secondUnitTextView;
		private TextView participationNumTextView;

		ViewHolder(View baseView) {
			smallImageView = (ImageView) baseView.findViewById(R.id.integral_item_list_imageView);
			titleTextView = (TextView) baseView.findViewById(R.id.integral_item_list_title_textView);
			cpriceTextView = (TextView) baseView.findViewById(R.id.integral_item_list_cprice_textView);
			oprice_TextView = (TextView) baseView.findViewById(R.id.integral_item_list_oprice_textView);
			// Strike-through is added to the original-price paint flags once per inflated row.
			oprice_TextView.getPaint().setFlags(oprice_TextView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			currentStatusTextView = (TextView) baseView.findViewById(R.id.integral_process_status_TextView);
			
			dateImageView = (ImageView) baseView.findViewById(R.id.img_integral_date);
			surplusTextView = (TextView) baseView.findViewById(R.id.txt_integral_surplus);
			
			dayTextView = (TextView) baseView.findViewById(R.id.txt_integral_day);
			dayUnitTextView = (TextView) baseView.findViewById(R.id.txt_integral_day_unit);
			
			hourTextView = (TextView) baseView.findViewById(R.id.txt_integral_hour);
			hourUnitTextView = (TextView) baseView.findViewById(R.id.txt_integral_hour_unit);
			
			minuteTextView = (TextView) baseView.findViewById(R.id.txt_integral_minute);
			minuteUnitTextView = (TextView) baseView.findViewById(R.id.txt_integral_minute_unit);
			
			secondTextView = (TextView) baseView.findViewById(R.id.txt_integral_second);
			secondUnitTextView = (TextView) baseView.findViewById(R.id.txt_integral_second_unit);
			
			participationNumTextView = (TextView) baseView.findViewById(R.id.txt_integral_participation);
		}
	}
	
	
	/**设置剩余时间的显示状态*/
	private void SetRedStatusTextView(ViewHolder holder, String statusContent,int endDateInt){
		// Shows the red icon and all countdown fields before filling them. setSurplusTextView may
		// still hide them again if the end time has already passed.
		holder.dateImageView.setImageResource(R.drawable.integral_date_red_status);
		holder.surplusTextView.setText(statusContent);
		holder.dayTextView.setVisibility(View.VISIBLE);
		holder.dayUnitTextView.setVisibility(View.VISIBLE);
		holder.hourTextView.setVisibility(View.VISIBLE);
		holder.hourUnitTextView.setVisibility(View.VISIBLE);
		holder.minuteTextView.setVisibility(View.VISIBLE);
		holder.minuteUnitTextView.setVisibility(View.VISIBLE);
		holder.secondTextView.setVisibility(View.VISIBLE);
		holder.secondUnitTextView.setVisibility(View.VISIBLE);   
		setSurplusTextView(holder, endDateInt);
	}
	
	/**
	 * Hides all eight countdown views and shows the gray icon with the given label. Every status
	 * branch ends in this method or the red variant, so a recycled row never keeps stale countdown
	 * visibility.
	 */
	private void SetGrayStatusTextView(ViewHolder holder, String statusContent){
		holder.dateImageView.setImageResource(R.drawable.integral_date_gray_status);
		holder.surplusTextView.setText(statusContent);
		holder.dayTextView.setVisibility(View.GONE);
		holder.dayUnitTextView.setVisibility(View.GONE);
		holder.hourTextView.setVisibility(View.GONE);
		holder.hourUnitTextView.setVisibility(View.GONE);
		holder.minuteTextView.setVisibility(View.GONE);
		holder.minuteUnitTextView.setVisibility(View.GONE);
		holder.secondTextView.setVisibility(View.GONE);
		holder.secondUnitTextView.setVisibility(View.GONE);  
	}
	
	private void setSurplusTextView(ViewHolder holder, int endDateInt){
		// The 1000l literal is a long, so the seconds value is widened before the multiplication
		// and a large end time cannot overflow int.
		long endtimeLong = endDateInt * 1000l;
		int surplusSecondScr = getSurplusSecond(endtimeLong);
		int surplusSecond = surplusSecondScr;
		// Splits the remaining seconds into units. For example, 90061 seconds gives day 1 (86400);
		// the 3661 left give hour 1; the 61 left give minute 1 and second 1.
		day = surplusSecond/(24*3600);
		surplusSecond = surplusSecond%(24*3600);
		hour = surplusSecond/3600;
		surplusSecond = surplusSecond%3600;
		minute = surplusSecond/60;
		second = surplusSecond%60;
		// getSurplusSecond returns 0 for any end at or before now. In that case the row switches
		// to the gray ended state instead of showing zero values.
		if(surplusSecondScr > 0){
			holder.dayTextView.setText(String.valueOf(day));
			holder.hourTextView.setText(String.valueOf(hour));
			holder.minuteTextView.setText(String.valueOf(minute));
			holder.secondTextView.setText(String.valueOf(second));
		}else{
			SetGrayStatusTextView(holder, "已结束");
		}
		
	}
	
	/**
	 * Compares the end time in milliseconds with the device clock and returns the whole seconds
	 * left, or 0 when the end is not in the future.
	 */
	private int getSurplusSecond(long endDateLong){
		Date currentDate = new Date();
		long currentDateLong = currentDate.getTime();
		long surplusDateLong = 0;
		if(endDateLong > currentDateLong){
			surplusDateLong = endDateLong - currentDateLong;
		}
		// Integer division drops the sub-second part; 1999 ms left gives 1.
		return (int)(surplusDateLong/1000);
	}
}
