/*
 * Shared helpers for product list adapters. They show or hide the free-shipping badge and the
 * lucky-bag notice per row, open a product's detail screen, and roll back an item's is_cang flag
 * when a favourite request fails. Subclasses own the data list through the abstract methods.
 */
package com.welnevan.hg.adapter;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnevan.hg.activities.DetailWebViewActivity;
import com.welnevan.hg.activities.product.ProductDetailActivity;
import com.welnevan.hg.model.search.Search;

import java.util.List;

/**
 * 商品列表适配器的基类：包邮、福袋提示的显示，点击进入商品详情，以及收藏广播的接收器。
 */
public abstract class HomeListBaseAdapter extends MyBaseAdapter {

	/** 收藏状态变化的本地广播接收器，子类注册，UnRegisterReciver中注销 */
	public BroadcastReceiver favoriteBroadcastReciver;

	/** The items of the last add (tag 2) and delete (tag 3) favourite requests; revertFav sets one back when its request fails. */
	protected Search addFavSearch;
	protected Search delFavSearch;

	protected void revertFav(int flag) {
		// Any flag other than 2 is treated as the delete case: a failed add sets is_cang back to
		// "0", a failed delete back to "1".
		Search search = flag == 2 ? addFavSearch : delFavSearch;
		if (search != null) {
			search.setIs_cang(flag == 2 ? "0" : "1");
		}
	}

	public abstract List<Search> getDataList();

	public abstract void SetDataList(List<Search> list);

	public abstract void AddDataList(List<Search> list);

	public abstract void UnRegisterReciver();

	/**
	 * 包邮标识：is_baoyou为"1"时显示，否则隐藏。
	 */
	protected void set_baoyou(TextView isPostFreeTextView, String is_baoyou) {
		if (!TextUtils.isEmpty(is_baoyou) && is_baoyou.equals("1")) {
			isPostFreeTextView.setVisibility(View.VISIBLE);
		} else {
			isPostFreeTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * 福袋预告：有库存提示（stock_remark）时显示提示栏和文字，否则隐藏。
	 */
	protected void fudai_commset(RelativeLayout rl_fudai, TextView tv_fudai_prompt, String stock_remark) {
		// An empty string counts as no notice and hides the bar.
		if (!TextUtils.isEmpty(stock_remark)) {
			rl_fudai.setVisibility(View.VISIBLE);
			tv_fudai_prompt.setText(stock_remark);
		} else {
			rl_fudai.setVisibility(View.GONE);
		}
	}

	/**
	 * 进入商品详情：商城商品（is_tmsc为"1"）打开ProductDetailActivity，其他打开详情网页。gb为null时不处理。
	 */
	protected void comm_detail_activity(Search gb) {
		if (gb == null) {
			return;
		}
		Intent intent = new Intent();
		String is_tmsc = gb.getIs_tmsc();
		// The mall screen receives only product_id, while other items go to the web page with a
		// WebDetailBean built by setWebDetailBean.
		if (!TextUtils.isEmpty(is_tmsc) && is_tmsc.equals("1")) {// 商城
			intent.setClass(context, ProductDetailActivity.class);
			intent.putExtra("product_id", gb.getProduct_id());
		} else {
			intent.setClass(context, DetailWebViewActivity.class);
			intent.putExtra("WebDetailBean", setWebDetailBean(gb));
		}
		// Both screens also get the whole item under "fav".
		intent.putExtra("fav", gb);
		// context可能不是Activity
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
