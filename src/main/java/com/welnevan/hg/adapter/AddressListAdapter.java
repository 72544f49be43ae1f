/*
 * Shows each saved delivery address as a list row with receiver name, phone and a detail line.
 * When an address is being picked, a red dot also marks the row whose address_id matches the
 * preselected record. SetDataList or AddDataList load the data and refresh the list, and getView
 * binds each row through a cached ViewHolder. Every row's detail button carries its record as a
 * tag and shares one click listener.
 */
package com.welnevan.hg.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnevan.hg.R;
import com.welnevan.hg.bean.user.AddressRecordBean;
import com.welnevan.hg.interfaces.AdapterUdapterViewInterface;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends MyBaseAdapter {

	private List<AddressRecordBean> dataList;
	private Context context;
	protected LayoutInflater inflater;
	private boolean isChoiseAddress;// 是否是选择地址. true:选择;false:不是选择
	private AddressRecordBean recordBean;

	/**
	 * Scratch values reused by every getView call; each call overwrites them before use, so they
	 * carry nothing from one row to the next.
	 */
	private String address_str;
	private AddressRecordBean record;

	public AddressListAdapter(Context context, boolean isChoiseAddress,
			AddressRecordBean recordBean) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.isChoiseAddress = isChoiseAddress;
		this.recordBean = recordBean;
		// The context must also implement AdapterUdapterViewInterface, otherwise this cast throws
		// ClassCastException when the adapter is built.
		viewInterface = (AdapterUdapterViewInterface) context;
		myOnclickListener = new MyOnclickListener();
	}

	public int getCount() {
		return (dataList != null ? dataList.size() : 0);
	}

	public Object getItem(int position) {
		return (dataList != null ? dataList.get(position) : null);
	}

	public long getItemId(int position) {
		// Every row reports id 0, so rows cannot be told apart by id.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_address, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		record = (AddressRecordBean) getItem(position);
		if (record != null) {
			holder.tv_receiver_name.setText("收货人：" + record.true_name);
			holder.tv_receiver_tel.setText(record.mob_phone);
			// The prefix is reset on every row, so a recycled view never keeps the default marker
			// of another address; a default address with area "A" and address "B" shows "[默认]AB".
			if (record.state) {
				address_str = "[默认]";
			} else {
				address_str = "";
			}

			if (isChoiseAddress) {
				// 选择地址
				holder.iv_address_default.setVisibility(View.VISIBLE);
				holder.iv_address_default
						.setImageResource(R.drawable.img_redpoint_unselected);
				// Matching is by address_id string, not object identity; a null preselected record
				// or id leaves every dot unselected.
				if (recordBean != null && recordBean.address_id != null
						&& TextUtils.equals(recordBean.address_id,
								record.address_id)) {
					holder.iv_address_default
							.setImageResource(R.drawable.img_redpoint_selected);
				} else {
					holder.iv_address_default
							.setImageResource(R.drawable.img_redpoint_unselected);
				}
			} else {
				holder.iv_address_default.setVisibility(View.GONE);
			}

			address_str += record.area_info + record.address;
			holder.tv_receiver_detail_address.setText(address_str);

			// The tag lets the shared listener find which record the tapped button belongs to.
			holder.iv_address_detail.setTag(record);
			holder.iv_address_detail.setOnClickListener(myOnclickListener);
		}

		return convertView;
	}

	/**
	 * Copies the given list into a fresh ArrayList, so later changes to the caller's list do not
	 * reach the adapter; a null list throws from addAll.
	 */
	public void SetDataList(List<AddressRecordBean> list) {
		this.dataList = new ArrayList<AddressRecordBean>();
		this.dataList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Appends for paging; when nothing is loaded yet it delegates to SetDataList so the data is
	 * still copied.
	 */
	public void AddDataList(List<AddressRecordBean> list) {
		if (this.dataList == null) {
			SetDataList(list);
		} else {
			this.dataList.addAll(list);
			notifyDataSetChanged();
		}
	}

	public List<AddressRecordBean> GetDataList() {
		return this.dataList;
	}

	private final class ViewHolder {
		private TextView tv_receiver_name;
		private TextView tv_receiver_tel;
		private ImageView iv_address_default;
		private ImageView iv_address_detail;
		private TextView tv_receiver_detail_address;

		ViewHolder(View baseView) {
			tv_receiver_name = (TextView) baseView
					.findViewById(R.id.tv_receiver_name);
			tv_receiver_tel = (TextView) baseView
					.findViewById(R.id.tv_receiver_tel);
			iv_address_default = (ImageView) baseView
					.findViewById(R.id.iv_address_default);
			iv_address_detail = (ImageView) baseView
					.findViewById(R.id.iv_address_detail);
			tv_receiver_detail_address = (TextView) baseView
					.findViewById(R.id.tv_receiver_detail_address);
		}

	}

}
