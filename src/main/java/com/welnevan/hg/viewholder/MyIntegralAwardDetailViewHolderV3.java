/*
 * Binds the views of a points-award detail layout once, from a root view given by the caller, into
 * public fields the caller then fills. All lookups run in the constructor, so each field is set
 * before the holder is handed back. An id absent from baseView leaves its field null. The only
 * field dereferenced here is oprice_TextView, for its paint flags, so that id must exist in the
 * layout. Fields form groups: product info, a wait-for-draw block, winner lists and a shipping
 * address block.
 */
package com.welnevan.hg.viewholder;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnevan.hg.R;

public class MyIntegralAwardDetailViewHolderV3
{
	public ImageView smallImageView;// 商品图片
	public TextView titleTextView; // 积分商品标题
	public TextView cpriceTextView; // 当前价
	public TextView oprice_TextView;// 原价
	public TextView currentStatusTextView; // 当前抽奖状态
	public TextView participationPeopleNumTextView;// 参与人数

	/**
	 * Pending-draw block; it is paired with drawDateTextView, which is looked up separately from
	 * the whole root.
	 */
	public LinearLayout waitDrawLinearLayout;
	public TextView drawDateTextView; // 抽奖时间
	public View awardWinnersView;
	public View myAwardWinnersView;
	public ListView awardWinnersListView;

	public RelativeLayout addressRelativeLayout;
	public TextView addressNameTextView;
	public TextView addressTelTextView;
	public TextView addressCityTextView;

	public MyIntegralAwardDetailViewHolderV3(View baseView)
	{
		// Each lookup searches the whole baseView, so these ids must be unique across the full
		// detail layout.
		smallImageView = (ImageView) baseView.findViewById(R.id.uc_integral_item_list_imageView);
		titleTextView = (TextView) baseView.findViewById(R.id.uc_integral_item_list_title_textView);
		cpriceTextView = (TextView) baseView.findViewById(R.id.uc_integral_item_list_cprice_textView);
		oprice_TextView = (TextView) baseView.findViewById(R.id.uc_integral_item_list_oprice_textView);
		// setFlags replaces the paint's full flag set instead of adding to it. The existing
		// flags are kept and strike-through is added to the original price text.
		oprice_TextView.getPaint().setFlags(oprice_TextView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		currentStatusTextView = (TextView) baseView.findViewById(R.id.uc_integral_process_status_TextView);
		participationPeopleNumTextView = (TextView) baseView.findViewById(R.id.txt_integral_participation);

		waitDrawLinearLayout = (LinearLayout) baseView.findViewById(R.id.ll_my_award_detail_wait_draw);
		drawDateTextView = (TextView) baseView.findViewById(R.id.txt_my_award_draw_date);

		// The two winner sections are kept as plain Views. The list is searched from baseView, not
		// from inside awardWinnersView.
		awardWinnersView = baseView.findViewById(R.id.include_user_center_award_winners);
		awardWinnersListView = (ListView) baseView.findViewById(R.id.lv_uc_award_winners);
		myAwardWinnersView = baseView.findViewById(R.id.include_user_center_award_my_winners);

		// Address block: the container and its three text fields are each looked up from the root.
		addressRelativeLayout = (RelativeLayout) baseView.findViewById(R.id.rl_item_address);
		addressNameTextView = (TextView) baseView.findViewById(R.id.txt_address_name);
		addressTelTextView = (TextView) baseView.findViewById(R.id.txt_address_tel);
		addressCityTextView = (TextView) baseView.findViewById(R.id.txt_address_city);
	}
}
