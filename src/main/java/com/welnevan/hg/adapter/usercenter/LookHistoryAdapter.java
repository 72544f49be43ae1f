/*
 * Shows recently viewed GoodsBean items as rows wrapped in a SlidingMenu that slides in from the
 * right to reveal a delete image. getView builds or reuses a ViewHolder, closes the menu, fills
 * text and images, and wires a click that opens DetailWebViewActivity and a delete that drops the
 * row from dataList locally. SetDataList copies into a fresh list, and AddDataList appends only
 * items whose gid is not already present. getRequest sends a GET request, and a successful tag
 * 5024 reply also removes the row at sendPosition. gb, sendPosition, leftLayout, rightLayout and
 * slidingMenu are adapter-wide fields that each inflate, bind or delete click overwrites.
 */
package com.welnevan.hg.adapter.usercenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.DetailWebViewActivity;
import com.welnevan.hg.bean.BaseResultBean;
import com.welnevan.hg.bean.GoodsBean;
import com.welnevan.hg.bean.WebDetailBean;
import com.welnevan.hg.utils.LUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近浏览适配器
 * 
 */
public class LookHistoryAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Item of the most recently bound row, replaced on every getView call.
	 */
	private GoodsBean gb;
	private List<GoodsBean> dataList;
	/**
	 * Position stored by the delete click and read again when a tag 5024 reply succeeds.
	 */
	private int sendPosition;

	/**
	 * This and the next two fields hold views of the most recently inflated row only; the 5024
	 * reply hides rightLayout.
	 */
	private LinearLayout leftLayout;
	private LinearLayout rightLayout;
	private SlidingMenu slidingMenu;
	protected HttpUtils httpUtils;
	protected LayoutInflater inflater;

	public LookHistoryAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		// Built from the application context rather than the adapter's context.
		httpUtils = LUtils.getHttpUtils(this.context.getApplicationContext());
	}

	@Override
	public int getCount() {
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A null list gives null; otherwise the position is not range-checked.
		return dataList != null ? dataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.home_list_item, null);
			slidingMenu = (SlidingMenu) view.findViewById(R.id.slideView);
			// The menu slides in from the right with full-screen touch, an offset from
			// slidingmenu_offset and no fading.
			slidingMenu.setMode(SlidingMenu.RIGHT);
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
			slidingMenu.setFadeDegree(0f);
			slidingMenu.setContent(R.layout.home_list_item_left);
			slidingMenu.setMenu(R.layout.look_history_item_right);

			leftLayout = (LinearLayout) slidingMenu.getContent().findViewById(
					R.id.item_left_linearlayout);
			rightLayout = (LinearLayout) slidingMenu.getMenu().findViewById(
					R.id.ll_look_history_delete);

			ImageView srcIconImageView = (ImageView) leftLayout
					.findViewById(R.id.src_icon_imageView);
			ImageView smallImageView = (ImageView) leftLayout
					.findViewById(R.id.item_list_imageView);
			TextView titleTextView = (TextView) leftLayout
					.findViewById(R.id.item_list_title_textView);
			ImageView isNewImageView = (ImageView) leftLayout
					.findViewById(R.id.item_list_new_imageView);
			TextView cpriceTextView = (TextView) leftLayout
					.findViewById(R.id.item_list_cprice_textView);
			TextView item_list_oprice_tv = (TextView) leftLayout
					.findViewById(R.id.item_list_oprice_textView);
			// Adds strike-through to the paint's existing flags to mark the market price.
			item_list_oprice_tv.getPaint().setFlags(
					item_list_oprice_tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			TextView discountTextView = (TextView) leftLayout
					.findViewById(R.id.item_list_discount_textView);

			TextView saledCountTextView = (TextView) leftLayout
					.findViewById(R.id.item_list_saled_count_textView);
			TextView isPostFreeTextView = (TextView) leftLayout
					.findViewById(R.id.item_list_ep_textView);

			ImageView deleteImageView = (ImageView) slidingMenu.getMenu()
					.findViewById(R.id.image_look_history_delete);
			holder = new ViewHolder();
			holder.slidingMenu = slidingMenu;
			holder.leftLayout = leftLayout;
			holder.rightLayout = rightLayout;
			holder.srcIconImageView = srcIconImageView;
			holder.smallImageView = smallImageView;
			holder.titleTextView = titleTextView;
			holder.isNewImageView = isNewImageView;
			holder.cpriceTextView = cpriceTextView;
			holder.item_list_oprice_tv = item_list_oprice_tv;
			holder.discountTextView = discountTextView;
			holder.saledCountTextView = saledCountTextView;
			holder.isPostFreeTextView = isPostFreeTextView;
			holder.deleteImageView = deleteImageView;

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Closes any menu left open on a reused view, so a row swiped open earlier does not stay
		// open for another item.
		holder.slidingMenu.showContent();

		gb = (GoodsBean) getItem(position);
		if (gb != null) {
			// the item bound to this row, since the gb field is overwritten by later rows
			final GoodsBean item = gb;
			// The source icon is hidden when mo_img is empty.
			if (TextUtils.isEmpty(gb.mo_img)) {
				holder.srcIconImageView.setVisibility(View.GONE);
			} else {
				holder.srcIconImageView.setVisibility(View.VISIBLE);
				LUtils.getBitmapUtils(context).display(
						holder.srcIconImageView,
						gb.mo_img);
			}

			LUtils.getBitmapUtils(context).display(holder.smallImageView,
					gb.goods_default_img_mobile);
			holder.titleTextView.setText(gb.goods_name);
			holder.cpriceTextView
					.setText(String.format("￥%s", gb.price_sale));
			holder.item_list_oprice_tv.setText(String.format("￥%s",
					gb.price_market));
			// A rebate of 8.5 shows as 8.5折.
			holder.discountTextView.setText(String.format("%s折", gb.rebate));
			// %d needs an integral sale_num; any other type would make String.format throw.
			holder.saledCountTextView.setText(String.format("已售%d件",
					gb.sale_num));

			// The free-shipping label shows only when is_post_free is 12 or 13.
			if (gb.is_post_free == 12 || gb.is_post_free == 13) {
				holder.isPostFreeTextView.setVisibility(View.VISIBLE);
			} else {
				holder.isPostFreeTextView.setVisibility(View.GONE);
			}

			holder.leftLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Items with status 0 do not open the detail screen.
					if (item != null && item.status != 0) {
						Intent intent = new Intent();
						intent.setClass(context, DetailWebViewActivity.class);
						WebDetailBean webDetail = new WebDetailBean();
						webDetail.gid = item.gid;
						webDetail.href = item.goods_url;
						webDetail.img_url = item.goods_default_img_mobile;
						webDetail.title = item.goods_name;
						// isFav is true only when collect_flag is 1.
						if (item.collect_flag == 1) {
							webDetail.isFav = true;
						} else {
							webDetail.isFav = false;
						}
						Bundle bundle = new Bundle();
						// The extra goes through a Bundle under the same "WebDetailBean" key that
						// the detail screen reads.
						bundle.putSerializable("WebDetailBean", webDetail);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				}

			}

			);
			holder.deleteImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removal is local and sends no request. notifyDataSetChanged rebinds the
					// rows, so the remaining listeners capture their new positions.
					sendPosition = position;
					dataList.remove(sendPosition);
					notifyDataSetChanged();
				}
			});

		}

		return view;
	}

	public void SetDataList(List<GoodsBean> dataList) {
		// Copies into a new list so later removals leave the caller's list alone; a null argument
		// makes addAll throw.
		this.dataList = new ArrayList<GoodsBean>();
		this.dataList.addAll(dataList);
		notifyDataSetChanged();
	}

	/**
	 * Drops, from the argument list itself, every item whose gid already appears in dataList, then
	 * appends what is left. For example, if the argument is [A, B] and dataList holds A, A is
	 * removed at i 0, i falls to -1 and the loop goes on at i 0 with B. Items repeated only within
	 * the argument are not compared with each other. With no list yet, it falls back to
	 * SetDataList.
	 */
	public void AddDataList(List<GoodsBean> dataList) {
		if (this.dataList != null) {
			for (int i = 0; i < dataList.size(); i++) {
				GoodsBean gbN = dataList.get(i);
				for (int j = 0; j < this.dataList.size(); j++) {
					GoodsBean gbO = this.dataList.get(j);
					if (gbO.gid.equals(gbN.gid)) {
						dataList.remove(i);
						i--;
						break;
					}
				}
			}
			this.dataList.addAll(dataList);
			notifyDataSetChanged();
		} else {
			SetDataList(dataList);
		}
	}

	public List<GoodsBean> getDataList() {
		// Returns the adapter's own list, so changes by the caller affect the rows shown.
		return dataList;
	}

	/**
	 * ViewHolder 类
	 * 
	 */
	private final class ViewHolder {
		public SlidingMenu slidingMenu;
		private LinearLayout leftLayout;
		private LinearLayout rightLayout;
		private ImageView srcIconImageView;
		private ImageView smallImageView;
		private TextView titleTextView;
		private ImageView isNewImageView;
		private TextView cpriceTextView;
		private TextView item_list_oprice_tv;
		private TextView discountTextView;
		private TextView saledCountTextView;
		private TextView isPostFreeTextView;
		private ImageView deleteImageView;
	}

	/**
	 * 发起网络请求
	 * 
	 * @param tag
	 *            requestCode
	 * @param url
	 *            要请求的服务
	 * @param strParams
	 *            参数组
	 */
	protected final void getRequest(final int tag, String url, String strParams) {
		// The full GET address is built by LUtils.GetCombinationURL from url and strParams.
		String urlAndParams = LUtils.GetCombinationURL(url, strParams);
		httpUtils.send(HttpRequest.HttpMethod.GET, urlAndParams,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// A missing result is reported as no network and skips the tag handling.
						if (responseInfo == null || responseInfo.result == null) {
							Toast.makeText(context, R.string.error_nonet,
									Toast.LENGTH_SHORT).show();
							return;
						}
						switch (tag) {
						case 5024:
							BaseResultBean baseResultBean = JSONObject
									.parseObject(responseInfo.result,
											BaseResultBean.class);
							// Only resultNo 1 counts as success: the row at sendPosition is
							// removed and the last inflated row's menu is hidden. Any other value
							// shows showInfo and redraws, which closes open menus through
							// showContent.
							if (baseResultBean.resultNo == 1) {
								Toast.makeText(context, "删除成功",
										Toast.LENGTH_SHORT).show();
								rightLayout.setVisibility(View.GONE);
								dataList.remove(sendPosition);
								notifyDataSetChanged();
							} else {
								Toast.makeText(context,
										baseResultBean.showInfo,
										Toast.LENGTH_SHORT).show();
								notifyDataSetChanged();
							}
							break;
						default:
							break;
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						// For tag 5024 the redraw closes any open delete menu and keeps the row.
						exception.printStackTrace();
						Toast.makeText(context, R.string.error_nonet,
								Toast.LENGTH_SHORT).show();
						if (tag == 5024) {
							notifyDataSetChanged();
						}
					}
				});
	}

}
