/*
 * Shows a wallet screen as one list: position 0 is a header with balances, a withdraw button and a
 * notice, and every later position is a transaction record. The first element of infoList supplies
 * the header fields, so the summary model must come first. type chooses the header section: 1 for
 * red packets, 2 for bonuses. Withdraw clicks go through the inherited MyOnclickListener to the
 * host's updateCurrentViewSurface with the button's id and tag. setDataList replaces the data with
 * a copy, and addDataList appends to it.
 */
package com.welnevan.hg.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnevan.hg.R;
import com.welnevan.hg.interfaces.AdapterUdapterViewInterface;
import com.welnevan.hg.model.usercenter.RedPacketModel;

import java.util.ArrayList;
import java.util.List;

public class MyRedPacketsAdapter extends MyBaseAdapter {
	private List<RedPacketModel> infoList;
	private int colorNegative;
	private int colorPositive;
	private int colorError;

	/**
	 * Fixed for each adapter. Values other than 1 or 2 leave both header sections and the label as
	 * inflated or as last set.
	 */
	private int type = 0;
	private String str_unit = "元";

	/**
	 * Holds the model of the row being bound and is overwritten on each getView call.
	 */
	private RedPacketModel redPacketModel;

	public MyRedPacketsAdapter(Context context, int type) {
		super();
		this.type = type;
		// Colors are resolved once, for negative amounts, positive amounts and records that carry
		// an error.
		this.colorNegative = context.getResources().getColor(R.color.common_c11920);
		this.colorPositive = context.getResources().getColor(R.color.common_00b649);
		this.colorError = context.getResources().getColor(R.color.common_40454c);
		this.inflater = LayoutInflater.from(context);
		// The context must implement AdapterUdapterViewInterface, or this cast throws.
		this.viewInterface = (AdapterUdapterViewInterface) context;
		this.myOnclickListener = new MyOnclickListener();
	}

	@Override
	public int getCount() {
		return infoList != null ? infoList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return infoList != null ? infoList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_my_redpackets, null);
			vHolder = new ViewHolder(convertView);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		// Reads infoList directly. getCount returns zero for a null list, so no rows are requested
		// then.
		redPacketModel = infoList.get(position);
		if (redPacketModel != null) {
			// Both row kinds share one layout, and each branch sets both parts' visibility because
			// a recycled view may come from the other kind.
			if (position == 0) {
				vHolder.ll_redpacket_head.setVisibility(View.VISIBLE);
				vHolder.ll_redpacket_record.setVisibility(View.GONE);
				vHolder.bt_withdraw.setOnClickListener(myOnclickListener);
				if (type == 1) {
					vHolder.ll_user_redpackets.setVisibility(View.VISIBLE);
					vHolder.ll_user_bouns.setVisibility(View.GONE);
					vHolder.tv_withdraw_type.setText("红包明细");
				} else if (type == 2) {
					vHolder.ll_user_redpackets.setVisibility(View.GONE);
					vHolder.ll_user_bouns.setVisibility(View.VISIBLE);
					vHolder.tv_withdraw_type.setText("分红明细");
				}
				vHolder.tv_withdraw_notice.setText(redPacketModel.withdraw_notice);
				vHolder.tv_total_money.setText(redPacketModel.total_money + str_unit);
				// Amounts get the unit appended, e.g. "12.30" shows as "12.30元".
				// can_withdraw_money also fills the bonus section, so both sections stay current
				// whichever type shows.
				vHolder.tv_can_withdraw_money.setText(redPacketModel.can_withdraw_money + str_unit);
				vHolder.tv_usable_money.setText(redPacketModel.usable_money + str_unit);

				vHolder.tv_bonus_canwithdraw_money.setText(redPacketModel.can_withdraw_money + str_unit);
			} else {
				vHolder.ll_redpacket_head.setVisibility(View.GONE);
				vHolder.ll_redpacket_record.setVisibility(View.VISIBLE);
				// Clears any click listener on the record row.
				vHolder.ll_redpacket_record.setOnClickListener(null);
				vHolder.tv_type_desc.setText(redPacketModel.type_desc);
				vHolder.tv_status_desc.setText(redPacketModel.status_desc);
				vHolder.tv_record_time.setText(redPacketModel.create_time);
				vHolder.tv_money.setText(redPacketModel.money + str_unit);
				// The sign picks the color, e.g. "-5.00" gets the negative color and "5.00" the
				// positive one.
				if (!TextUtils.isEmpty(redPacketModel.money) && redPacketModel.money.contains("-")) {
					vHolder.tv_money.setTextColor(colorNegative);
				} else {
					vHolder.tv_money.setTextColor(colorPositive);
				}
				// The error color is set after the sign color, so an error description overrides
				// it.
				if (!TextUtils.isEmpty(redPacketModel.status_error_desc)) { // 返回信息
					vHolder.tv_err_des.setVisibility(View.VISIBLE);
					vHolder.tv_err_des.setText(redPacketModel.status_error_desc);
					vHolder.tv_money.setTextColor(colorError);
				} else {
					vHolder.tv_err_des.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}

	/**
	 * @note ViewHolder加载控件
	 */
	class ViewHolder {
		LinearLayout ll_redpacket_head, ll_redpacket_record, ll_user_bouns, ll_user_redpackets;
		Button bt_withdraw;
		TextView tv_type_desc, tv_money, tv_status_desc, tv_record_time, tv_err_des, tv_withdraw_notice,
				tv_total_money, tv_can_withdraw_money, tv_usable_money, tv_bonus_canwithdraw_money, tv_withdraw_type;

		public ViewHolder(View view) {
			ll_redpacket_head = (LinearLayout) view.findViewById(R.id.ll_redpacket_head);
			ll_redpacket_record = (LinearLayout) view.findViewById(R.id.ll_redpacket_record);
			ll_user_bouns = (LinearLayout) view.findViewById(R.id.ll_user_bouns);
			ll_user_redpackets = (LinearLayout) view.findViewById(R.id.ll_user_redpackets);
			bt_withdraw = (Button) view.findViewById(R.id.bt_withdraw);
			tv_type_desc = (TextView) view.findViewById(R.id.tv_type_desc);
			tv_money = (TextView) view.findViewById(R.id.tv_money);
			tv_status_desc = (TextView) view.findViewById(R.id.tv_status_desc);
			tv_record_time = (TextView) view.findViewById(R.id.tv_record_time);
			tv_err_des = (TextView) view.findViewById(R.id.tv_err_des);
			tv_withdraw_notice = (TextView) view.findViewById(R.id.tv_withdraw_notice);
			tv_total_money = (TextView) view.findViewById(R.id.tv_total_money);
			tv_can_withdraw_money = (TextView) view.findViewById(R.id.tv_can_withdraw_money);
			tv_usable_money = (TextView) view.findViewById(R.id.tv_usable_money);
			tv_bonus_canwithdraw_money = (TextView) view.findViewById(R.id.tv_bonus_canwithdraw_money);
			tv_withdraw_type = (TextView) view.findViewById(R.id.tv_withdraw_type);
		}

	}

	/**
	 * @comment 刷新
	 */
	public void setDataList(List<RedPacketModel> infos) {
		// The caller's list is copied, so the argument must be non-null.
		infoList = new ArrayList<RedPacketModel>();
		infoList.addAll(infos);
		notifyDataSetChanged();
	}

	public List<RedPacketModel> getData() {
		// Returns the live list, so changes made through it show only after notifyDataSetChanged.
		return this.infoList;
	}

	/**
	 * @comment 加载更多
	 */
	public void addDataList(List<RedPacketModel> parameters) {
		// Before any refresh, loading more acts as a refresh.
		if (infoList == null) {
			setDataList(parameters);
			return;
		}
		infoList.addAll(parameters);
		notifyDataSetChanged();
	}

}
