/*
 * Loads the delivery record for one gift and shows its shipping company, shipment number and order
 * id in three labels. The g_id and gift_Type extras, together with the current user id, make up
 * the query; success fills the labels from the first record returned, while network failure or an
 * empty list resets each label to its bare prefix.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.bean.CommonListBean;
import com.welnevan.hg.bean.user.GiftLogisticsBean;
import com.welnevan.hg.utils.HttpConstants;

/**
 * 物流信息
 * */
public class UserCenterGiftLogisticsActivity extends BaseActivity {

	private TextView titleTextView,// 标题名称
			logisticsTypeTextView, logisticsOrderCodeTextView,
			goodsOrderCodeTextView;// 配送方式,配送单号，订单编号

	private String g_id;
	/** 物流对象 **/
	private GiftLogisticsBean giftLogisticsBean;
	// 礼品类型标识
	private int gift_Type;
	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_uc_show_logistics;
	}
	@Override
	protected void initUtils() {
		// 接收从列表传过来的参数
		Intent intent = getIntent();
		g_id = intent.getStringExtra("g_id");
		// Defaults to 0 when the caller omits the extra; the value is sent as the flag parameter.
		gift_Type=intent.getIntExtra("gift_Type", 0);
	}
	@Override
	protected void initView() {
		//titlebar
		titleTextView = (TextView) findViewById(R.id.title_name_textView);
		titleTextView.setText("订单追踪");
		logisticsTypeTextView = (TextView) findViewById(R.id.uc_gift_logistics_type_textView);
		logisticsOrderCodeTextView = (TextView) findViewById(R.id.uc_gift_logistics_order_code_textView);
		goodsOrderCodeTextView = (TextView) findViewById(R.id.uc_gift_order_code_textView);

		// The request starts here because the three labels it fills have just been looked up.
		initData();
	}
	@Override
	protected void initListener() {
		
	}
	
	
	private void initData() {
		// 获取物流信息
		String urlstr = "http://shoptest.mall.example/api/mobile/getIndexlogistics.php";
		// flag uses %s with an int, so String.format prints its decimal text; gift_Type 2 gives
		// "flag=2".
		String datastr = String.format("member_id=%s&g_id=%s&flag=%s",App.currentUserBean.uid, g_id,gift_Type);
		getRequest(HttpConstants.TAG_MY_GIFT_LOGISTICS, urlstr, datastr);
	}
	@Override
	protected void onHttpStart(int tag) {
		super.onHttpStart(tag);
		customProgressDialog.show("数据加载中，请等待...");
	}

	@Override
	protected void onHttpFailure(int tag) {
		super.onHttpFailure(tag);
		customProgressDialog.dismiss();
		alertToast(R.string.error_nonet);
		// Resetting to the bare prefixes keeps the labels readable and clears values from an
		// earlier load.
		logisticsTypeTextView.setText("配送方式：");
		logisticsOrderCodeTextView.setText("配送单号：");
		goodsOrderCodeTextView.setText("订单编号：");
	}
	@Override
	protected void onHttpSuccess(int tag, String jsonResult) {
		super.onHttpSuccess(tag, jsonResult);
		customProgressDialog.dismiss();
		CommonListBean<GiftLogisticsBean> recordListBean;
		switch (tag) {
		case HttpConstants.TAG_MY_GIFT_LOGISTICS:
			// The anonymous TypeReference keeps the generic argument, so parameters is parsed as a
			// list of GiftLogisticsBean instead of plain JSON objects.
			recordListBean = JSONObject.parseObject(
					jsonResult,
					new TypeReference<CommonListBean<GiftLogisticsBean>>() {
					});
			if (recordListBean.resultNo == 1) {
				if (recordListBean.parameters != null
						&& recordListBean.parameters.size() > 0) {
					// Only the first record is shown; any further records are ignored.
					giftLogisticsBean = recordListBean.parameters
							.get(0);
					logisticsTypeTextView
							.setText(String.format(
									"配送方式：%s",giftLogisticsBean.l_companies));
					logisticsOrderCodeTextView
							.setText(String.format(
									"配送单号：%s", giftLogisticsBean.l_number));
					goodsOrderCodeTextView.setText(String.format("订单编号：%s",giftLogisticsBean.id));
				} else {
					alertToast("没有符合条件的数据");
					logisticsTypeTextView.setText("配送方式：");
					logisticsOrderCodeTextView
							.setText("配送单号：");
					goodsOrderCodeTextView.setText("订单编号：");
				}
			} else {
				// Unlike the empty-list branch, a non-1 result leaves the labels as they were and
				// only shows the server's message.
				alertToast(recordListBean.showInfo);

			}
			break;
		}
	}

}
