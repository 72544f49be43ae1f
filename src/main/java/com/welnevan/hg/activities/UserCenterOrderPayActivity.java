/*
 * Creates or resumes an order, shows its total and pays it through the Alipay SDK. initView reads
 * the intent extras, then initData sends request tag 0, either to create an order from the
 * selected items or to continue paying an existing order id; handleData tag 0 stores the reply in
 * orderMode and shows the total. Tapping the Alipay row sends tag 1 with orderMode's pay_order_id,
 * and that reply's rsa_data is turned into a payInfo string for PayTask on a background thread.
 * The SDK result comes back on the UI thread as tag 2, which reports it to the server as tag 3 and
 * acts on the status code.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.sdk.app.PayTask;
import com.app.core.configuration.Constants;
import com.app.core.configuration.ParamUtils;
import com.app.core.util.LogUtils;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.bean.CommonBean;
import com.welnevan.hg.model.PayResult;
import com.welnevan.hg.model.usercenter.OrderModel;
import com.welnevan.hg.model.usercenter.StoreModel;
import com.welnevan.hg.utils.AppUtil;
import com.welnevan.hg.utils.LUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单支付
 * 
 */
public class UserCenterOrderPayActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout rl_alipay;
	/**
	 * True only while the first load request is pending; handleData and handleErrorMessage clear
	 * it, so only the first reply or failure swaps the loading, data and error views.
	 */
	private boolean isInitHttpRequest;
	/**
	 * Items passed as "selectedLists"; when present a new order is created from them, otherwise
	 * temai_order_id is used to continue paying.
	 */
	private ArrayList<StoreModel> orderConfirmLists;
	private String address_id;
	private String temai_order_id;
	private TextView tv_pay_total_price;
	/**
	 * Set to "alipay" on click and sent with both the payservice update and the payback report.
	 */
	private String pay_service;
	/**
	 * The rsa_data of the tag 1 reply; tag 2 reports the result only while this is non-null.
	 */
	private OrderModel orderModel;
	private String if_use_red;
	private String red_deduction;
	/**
	 * The tag 0 reply data; onClick reads its pay_order_id for the tag 1 request.
	 */
	private OrderModel orderMode;

	@Override
	protected int getContentViewResourceId() {
		return R.layout.activity_pay;
	}

	@Override
	protected void initUtils() {
	}

	@Override
	protected void initView() {
		rl_all_data = (RelativeLayout) finder.find(R.id.rl_all_data);
		rl_alipay = (RelativeLayout) finder.find(R.id.rl_alipay);
		tv_pay_total_price = (TextView) finder.find(R.id.tv_pay_total_price);
		setHead(getResources().getString(R.string.order_pay), App.com_40454c);
		setHeadBack(R.drawable.img_back_arrow);
		initViewError(this);
		// Must run before initData, which reads the fields filled here.
		getIntentData();
		initData();
	}

	private void getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			orderConfirmLists = (ArrayList<StoreModel>) intent
					.getSerializableExtra("selectedLists");
			address_id = intent.getStringExtra("address_id");
			temai_order_id = intent.getStringExtra("temai_order_id");
			if_use_red = intent.getStringExtra("if_use_red");
			red_deduction = intent.getStringExtra("red_deduction");
		}
	}

	private void initData() {
		if (LUtils.isNetworkConnected(this)) {
			isInitHttpRequest = true;
			rl_all_data.setVisibility(View.GONE);
			showLoadingView();
			// Each StoreModel becomes one JSON object with temai_stock_id and product_num as
			// strings; String.valueOf on the list joins their JSON text inside brackets, separated
			// by ", ", and sends it as one parameter.
			if (orderConfirmLists != null) {
				List<JSONObject> lists = new ArrayList<JSONObject>();
				for (StoreModel strTMM : orderConfirmLists) {
					JSONObject paramDatas = new JSONObject();
					try {
						paramDatas.put("temai_stock_id", strTMM.temai_stock_id
								+ "");
						paramDatas.put("product_num", strTMM.product_num + "");
						lists.add(paramDatas);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				pData.commonRequest(UserCenterOrderPayActivity.this, 0,
						ParamUtils.submit_create_order(address_id,
								String.valueOf(lists), if_use_red,
								red_deduction));
			} else {
				// With no item list and an empty order id no request is sent, so the loading view
				// stays shown.
				if (!TextUtils.isEmpty(temai_order_id))
					pData.commonRequest(UserCenterOrderPayActivity.this, 0,
							ParamUtils.submit_continuepay(temai_order_id));
			}
		} else {
			// Offline: no request is made and the no-network view is shown instead.
			showNoNetWorkView();
		}

	}

	/**
	 * 获取签名类型
	 * 
	 */
	public String getSignType(OrderModel orderModel) {
		// Wraps the value in quotes, e.g. sign_type "X" gives sign_type="X"; the result is
		// appended last to payInfo.
		return "sign_type=\"" + orderModel.sign_type + "\"";
	}

	@Override
	public void handleData(int tag, String msg) {
		super.handleData(tag, msg);
		// Only the first load reply hides the loading views; later replies skip this.
		if (isInitHttpRequest) {
			isInitHttpRequest = false;
			goneAllView();
		}
		// Closes the progress dialog opened in onClick, for every tag.
		closeProgress();
		switch (tag) {
		case 0:
			try {
				CommonBean<OrderModel> commonBean = JSON.parseObject(msg,
						new TypeReference<CommonBean<OrderModel>>() {
						});
				if (null != commonBean) {
					if (commonBean.err_code == 0) {
						orderMode = commonBean.data;
						if (null != orderMode) {
							rl_all_data.setVisibility(View.VISIBLE);
							// total_fee is parsed as a Double and shown with two decimals, e.g.
							// "12.5" becomes "￥12.50"; a non-numeric value throws and is caught
							// below.
							tv_pay_total_price.setText("￥"
									+ String.format("%.2f",
											Double.valueOf(orderMode.total_fee)));
						} else
							showNoDataView();
					} else {
						// A non-zero err_code shows the no-data view and the server message.
						showNoDataView();
						commMessageShow(this, commonBean.err_code,
								commonBean.message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1:
			try {
				CommonBean<OrderModel> commonBean = JSON.parseObject(msg,
						new TypeReference<CommonBean<OrderModel>>() {
						});

				if (null != commonBean) {
					if (commonBean.err_code == 0) {
						if (commonBean.data != null) {
							// Without rsa_data nothing further happens after the progress dialog
							// closes.
							if (commonBean.data.rsa_data != null) {
								orderModel = commonBean.data;
								final String orderInfo = getOrderInfo(commonBean.data.rsa_data);
								// payInfo is the order info followed by &sign="…"&sign_type="…".
								final String payInfo = orderInfo + "&sign=\""
										+ commonBean.data.rsa_data.sign + "\"&"
										+ getSignType(commonBean.data.rsa_data);
								// PayTask.pay blocks until the SDK finishes, so it runs on its own
								// thread and the result is posted back to the UI thread.
								Runnable payRunnable = new Runnable() {

									public void run() {
										// 构造PayTask 对象
										PayTask alipay = new PayTask(
												UserCenterOrderPayActivity.this);
										LogUtils.e("HttpUtils", "payInfo----:" + payInfo);
										// 调用支付接口，获取支付结果
										final String result = alipay
												.pay(payInfo);
										runOnUiThread(new Runnable() {

											public void run() {
												// Re-enters handleData with tag 2, which again calls
												// super.handleData and closeProgress.
												handleData(2, result);
											}
										});
									}
								};
								// 异步调用
								Thread payThread = new Thread(payRunnable);
								payThread.start();
							}
						}
					} else
						commMessageShow(this, commonBean.err_code,
								commonBean.message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				if (null != orderModel && !TextUtils.isEmpty(msg)) {
					// The raw SDK result is reported before it is parsed; the tag 3 reply falls to
					// the default branch.
					pData.commonRequest(this, 3, ParamUtils
							.submit_order_payback(orderModel.pay_order_id,
									pay_service, msg));

					PayResult payResult = new PayResult(msg);
					String resultStatus = payResult.getResultStatus();

					// "9000" opens the order list and closes this screen, "8000" means the result
					// is still being confirmed, and any other status shows the SDK memo if it has
					// one.
					if (TextUtils.equals(resultStatus, "9000")) {
						commMessageShow(this, 0,"支付成功");
						Intent intent = new Intent(this,
								UserCenterMyOrderActivity.class);
						startActivity(intent);
						AppUtil.finishActivity();
						finish();
					} else if (TextUtils.equals(resultStatus, "8000")) {
						commMessageShow(this, 0, "支付结果确认中");
					} else {
						if (!TextUtils.isEmpty(payResult.getMemo())) {
							commMessageShow(this, 0, payResult.getMemo());
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	public String getOrderInfo(OrderModel orderModel) {
		// Joins each field as key="value" with "&", e.g. partner "p" and seller_id "s" start
		// partner="p"&seller_id="s"; a null field is written as the text null inside the quotes.
		if (null == orderModel)
			return null;
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + orderModel.partner + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + orderModel.seller_id
				+ "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + orderModel.out_trade_no
				+ "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + orderModel.subject
				+ "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + orderModel.body
				+ "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + orderModel.total_fee
				+ "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\""
				+ orderModel.notify_url + "\"";

		// 服务接口名称
		orderInfo += "&service=" + "\"" + orderModel.service
				+ "\"";

		// 支付类型
		orderInfo += "&payment_type=" + "\"" + orderModel.payment_type
				+ "\"";

		// 参数编码
		orderInfo += "&_input_charset=" + "\""
				+ orderModel._input_charset + "\"";

		// 设置未付款交易的超时时间
		orderInfo += "&it_b_pay=" + "\"" + orderModel.it_b_pay
				+ "\"";

		return orderInfo;
	}

	@Override
	public void handleErrorMessage(int tag, String msg) {
		dismissDialog();
		// Only a tag 0 failure during the first load shows the error view; every failure shows the
		// no-network message.
		if (isInitHttpRequest && tag == 0) {
			isInitHttpRequest = false;
			showErrorView();
		}
		commMessageShow(this, 1, getResources().getString(R.string.error_nonet));
	}

	@Override
	protected void initListener() {
		rl_alipay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Error view tap, wired through initViewError(this): hides the error frame and reruns the
		// whole load.
		case R.id.home_error_frameLayout:
			error_framLayout.setVisibility(View.GONE);
			initData();
			break;
		case R.id.rl_alipay:
			pay_service = "alipay";
			if (LUtils.isNetworkConnected(this)) {
				// The dialog shown here is closed by closeProgress in handleData or by
				// dismissDialog on failure.
				getProgress(this, null).show();
				pData.commonRequest(this, 1, ParamUtils
						.submit_update_payservice(orderMode.pay_order_id,
								pay_service));
			} else
				commMessageShow(this, 0, Constants.NET_ERROR);
			break;

		default:
			break;
		}
	}
}
