/*
 * Builds the order-confirmation screen from the intent's selected stores and price, then fetches
 * the user's address list (tag 0) and the red-envelope deduction (tag 1), and handleData routes
 * each reply by its tag. The fields total_price, red_deduction and isChange together hold the
 * shown price: the deduction is subtracted when its reply arrives, and the switch adds it back or
 * subtracts it again. An address is chosen through startActivityForResult and read back in
 * onActivityResult. Submitting sends the list, address id, deduction and switch state to the pay
 * screen. getIntentData must run before initData, because the deduction request reads
 * orderConfirmLists and total_price.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.app.core.configuration.Constants;
import com.app.core.configuration.ParamUtils;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.common.PinnedHeaderExpandableListView;
import com.welnevan.hg.adapter.UserShopOrderConfirmAdapter;
import com.welnevan.hg.bean.CommonBean;
import com.welnevan.hg.bean.user.AddressRecordBean;
import com.welnevan.hg.model.usercenter.OrderModel;
import com.welnevan.hg.model.usercenter.StoreModel;
import com.welnevan.hg.utils.AppUtil;
import com.welnevan.hg.utils.LUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单确认页
 * 
 */
public class UserCenterOrderConfirmActivity extends BaseActivity implements View.OnClickListener {

	private PinnedHeaderExpandableListView lv_order_confirm;
	private UserShopOrderConfirmAdapter orderConfirmAdapter;
	/**
	 * First holds the "selectedStore" extra for the adapter, then is replaced by "selectedLists",
	 * which is what the deduction request and the pay screen receive.
	 */
	private ArrayList<StoreModel> orderConfirmLists;
	/**
	 * Parsed from the intent's price text with the ￥ sign removed; for example "￥120.00" gives
	 * 120.0, and with a deduction of 15 the screen shows ￥105.00.
	 */
	private double total_price;
	private RelativeLayout rl_userinfo;
	private TextView tv_order_username, tv_order_tel, tv_cart_Allprice,
			tv_order_address, tv_no_order_address, tv_commit_order,
			tv_red_deduction, tv_red_prompt, tv_red_prompt_ps1, tv_red_prompt_ps2;// 红包抵扣
	private AddressRecordBean addressRecordBean;

	/**
	 * True while red_deduction is subtracted from total_price; it is set true when the deduction
	 * reply arrives.
	 */
	private boolean isChange;// 是否使用红包开关
	private ImageView iv_red_enevlope_status;
	private double red_deduction;// 红包的可抵扣额
	/**
	 * Lets only the first reply or error after initData change the loading, content or error view.
	 */
	private boolean isInitHttpRequest;// 是否是初始化http请求

	@Override
	protected int getContentViewResourceId() {
		return R.layout.activity_order_confirm;
	}

	@Override
	protected void initUtils() {

	}

	@Override
	protected void initView() {
		setHead(getResources().getString(R.string.order_confirm),
				App.com_40454c);
		setHeadBack(R.drawable.img_back_arrow);
		lv_order_confirm = (PinnedHeaderExpandableListView) finder
				.find(R.id.lv_order_confirm);
		tv_order_username = (TextView) finder.find(R.id.tv_order_username);
		tv_order_tel = (TextView) finder.find(R.id.tv_order_tel);
		tv_cart_Allprice = (TextView) finder.find(R.id.tv_cart_Allprice);
		tv_order_address = (TextView) finder.find(R.id.tv_order_address);
		tv_red_deduction = (TextView) finder.find(R.id.tv_red_deduction);
		tv_red_prompt = (TextView) finder.find(R.id.tv_red_prompt);
		rl_userinfo = (RelativeLayout) finder.find(R.id.rl_userinfo);
		tv_no_order_address = (TextView) finder.find(R.id.tv_no_order_address);
		iv_red_enevlope_status = (ImageView) finder
				.find(R.id.iv_red_enevlope_status);
		tv_commit_order = (TextView) finder.find(R.id.tv_commit_order);
		tv_red_prompt_ps1 = (TextView) finder.find(R.id.tv_red_prompt_ps1);
		tv_red_prompt_ps2 = (TextView) finder.find(R.id.tv_red_prompt_ps2);
		tv_red_prompt_ps1.setVisibility(View.GONE);
		tv_red_prompt_ps2.setVisibility(View.GONE);
		// addressRecordBean is still null here, so this shows the "no address" view.
		setAddressInfo();// 这里并没有数据,只需要填充空布局
		getIntentData();
		initViewError(this);
		initData();

	}

	@SuppressWarnings("unchecked")
	private void getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			// The adapter is built on the "selectedStore" list; this is the only list the adapter
			// shows.
			orderConfirmLists = (ArrayList<StoreModel>) intent
					.getSerializableExtra("selectedStore");
			if (orderConfirmLists != null) {
				orderConfirmAdapter = new UserShopOrderConfirmAdapter(
						UserCenterOrderConfirmActivity.this, orderConfirmLists);
				lv_order_confirm.setAdapter(orderConfirmAdapter);
				// Opens every store group; onGroupClick consumes clicks, so the groups stay open.
				for (int i = 0; i < orderConfirmLists.size(); i++) {
					lv_order_confirm.expandGroup(i);
				}
				// Runs after expansion so the computed height includes the child rows.
				AppUtil.setListViewHeight(lv_order_confirm);
			}
			// Overwrites the list used by the adapter; later code only uses "selectedLists".
			orderConfirmLists = (ArrayList<StoreModel>) intent
					.getSerializableExtra("selectedLists");
			String price = intent.getStringExtra("total_price");
			if (!TextUtils.isEmpty(price)) {
				tv_cart_Allprice.setText(price);
				// Double.parseDouble needs plain numeric text, so the currency sign is stripped
				// first.
				if (price.contains("￥")) {
					price = price.replace("￥", "");
				}
				total_price = Double.parseDouble(price);
			}
		}
	}

	@Override
	protected void initListener() {
		tv_commit_order.setOnClickListener(this);
		finder.find(R.id.rl_order_address).setOnClickListener(this);
		iv_red_enevlope_status.setOnClickListener(this);
		lv_order_confirm
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					// Returning true consumes the click, so the group never collapses.
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// 拦截点击，分组始终保持展开
						return true;
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_order_address:
			// Opens address management in choose mode with the current address; a chosen address
			// comes back through onActivityResult with result code 1.
			intent = new Intent(UserCenterOrderConfirmActivity.this,
					UserCenterAddressManageActivity.class);
			intent.putExtra(Constants.IS_CHOISE_ADDRESS, true);
			intent.putExtra(Constants.ADDRESS, addressRecordBean);// 设置地址默认
			startActivityForResult(intent, 0);
			break;
		case R.id.iv_red_enevlope_status:// 红包抵扣开关
			// Example: with total 105 and deduction 15, switching off gives 120, and switching on
			// again gives 105.
			if (isChange) {
				iv_red_enevlope_status
						.setImageResource(R.drawable.act_install_msgclose);
				total_price = total_price + red_deduction;
			} else {
				iv_red_enevlope_status
						.setImageResource(R.drawable.act_install_msgopen);
				total_price = total_price - red_deduction;
			}
			isChange = !isChange;
			tv_cart_Allprice.setText("￥" + String.format("%.2f", total_price));
			break;
		case R.id.tv_commit_order:
			// An order needs an address with a non-empty address_id; otherwise the user is asked
			// to set one.
			if (addressRecordBean != null
					&& !TextUtils.isEmpty(addressRecordBean.address_id)) {
				intent = new Intent(UserCenterOrderConfirmActivity.this,
						UserCenterOrderPayActivity.class);
				intent.putExtra("selectedLists", orderConfirmLists);
				intent.putExtra("address_id", addressRecordBean.address_id);
				// The deduction goes as text and the switch as "y" or "n", so the pay screen knows
				// whether the deduction applies.
				intent.putExtra("red_deduction", red_deduction + "");
				intent.putExtra("if_use_red", isChange ? "y" : "n");
				startActivity(intent);
				// Registers this screen in AppUtil.activities; onDestroy removes it again.
				if (AppUtil.activities != null) {
					// 添加当前Activity到activities
					AppUtil.activities.add(this);
				}
			} else {
				commMessageShow(UserCenterOrderConfirmActivity.this, 0,
						"请设置收货地址！");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (AppUtil.activities != null) {
			// 从activities中移除当前Activity
			AppUtil.activities.remove(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, and only code 1 reads the returned address, so a
		// cancelled pick leaves the current address unchanged.
		switch (resultCode) {
		case 1:
			addressRecordBean = (AddressRecordBean) data
					.getSerializableExtra(Constants.ADDRESS);
			setAddressInfo();
			break;
		default:
			break;
		}
	}

	private void initData() {
		// With no network, both requests are skipped and only the no-network view is shown.
		if (LUtils.getNetState(UserCenterOrderConfirmActivity.this)) {
			isInitHttpRequest = true;
			showLoadingView();
			pData.commonRequest(UserCenterOrderConfirmActivity.this, 0,
					ParamUtils.get_address_list());
			// 获取红包的可抵扣额
			if (orderConfirmLists != null) {
				// Builds one object per store, holding temai_stock_id and product_num as text; an
				// item whose put fails is left out. List.toString yields text like "[{...},
				// {...}]".
				List<JSONObject> lists = new ArrayList<JSONObject>();
				for (StoreModel m : orderConfirmLists) {
					JSONObject paramDatas = new JSONObject();
					try {
						paramDatas.put("temai_stock_id", m.temai_stock_id + "");
						paramDatas.put("product_num", m.product_num + "");
						lists.add(paramDatas);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Sends the price before any deduction, because red_deduction is only subtracted
				// when this reply arrives.
				pData.commonRequest(UserCenterOrderConfirmActivity.this, 1,
						ParamUtils.get_red_deduction(total_price + "",
								lists.toString()));
			}

		} else {
			showNoNetWorkView();
		}

	}

	@Override
	public void handleData(int tag, String response) {
		super.handleData(tag, response);
		// Whichever reply comes first hides the loading views; later replies skip this step.
		if (isInitHttpRequest) {
			isInitHttpRequest = false;
			goneAllView();// 隐藏所有控件
		}
		switch (tag) {
		case 0:// 获取地址信息
			try {
				CommonBean<AddressRecordBean> commonBean = JSON
						.parseObject(
								response,
								new TypeReference<CommonBean<AddressRecordBean>>() {
								});
				if (commonBean != null) {
					if (commonBean.err_code == 0) {
						if (commonBean.data != null
								&& commonBean.data.address_list != null
								&& commonBean.data.address_list.size() > 0) {
							// data is itself an AddressRecordBean carrying address_list, and the
							// first entry becomes the order address.
							addressRecordBean = commonBean.data;
							addressRecordBean = addressRecordBean.address_list
									.get(0);
							setAddressInfo();
						}
					} else {
						// A non-zero err_code shows the server's message instead.
						commMessageShow(UserCenterOrderConfirmActivity.this,
								commonBean.err_code, commonBean.message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1:// 获取红包可抵扣额tag
			try {
				CommonBean<OrderModel> orderBean = JSON.parseObject(response,
						new TypeReference<CommonBean<OrderModel>>() {
						});
				if (orderBean != null) {
					if (orderBean.err_code == 0) {
						if (orderBean.data != null) {
							// Applies the deduction at once and turns the switch on, so the price
							// shown already has it subtracted.
							red_deduction = orderBean.data.red_deduction;
							isChange = true;
							iv_red_enevlope_status
									.setImageResource(R.drawable.act_install_msgopen);
							total_price = total_price - red_deduction;
							tv_cart_Allprice
									.setText(Constants.tv_money
											+ String.format("%.2f",
													total_price));
							tv_red_deduction.setText(Constants.tv_money
									+ String.format("%.2f", red_deduction));
							if (!TextUtils.isEmpty(orderBean.data.prompt)) {
								tv_red_prompt
										.setText(orderBean.data.prompt + " ");
							}
							// 0 下单按钮可用
							if (orderBean.data.button_status != 0) {
								tv_commit_order.setOnClickListener(null);
								tv_commit_order
										.setText(orderBean.data.button_text == null ? "此商品不能买"
												: orderBean.data.button_text);
								tv_commit_order.setBackgroundColor(getResources().getColor(R.color.common_40454c));
							}
							if (orderBean.data.notice != null) {
								// Only the first two notices are shown: the first prefixed with
								// "注：", the second indented with tabs to line up under it.
								for (int i = 0; i < orderBean.data.notice.length; i++) {
									if (i == 0) {
										tv_red_prompt_ps1
												.setVisibility(View.VISIBLE);
										tv_red_prompt_ps1
												.setText("注："
														+ orderBean.data.notice[0]);
									} else if (i == 1) {
										tv_red_prompt_ps2
												.setVisibility(View.VISIBLE);
										tv_red_prompt_ps2
												.setText("\t\t\t"
														+ orderBean.data.notice[1]);
									}
								}
							}
						}
					} else {
						commMessageShow(UserCenterOrderConfirmActivity.this,
								orderBean.err_code, orderBean.message);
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
	 * 显示地址信息
	 */
	private void setAddressInfo() {
		// With an address, shows the receiver, the phone, and area_info joined to the street
		// address; without one, only the empty-address prompt is shown.
		if (addressRecordBean != null) {
			rl_userinfo.setVisibility(View.VISIBLE);
			tv_no_order_address.setVisibility(View.GONE);
			tv_order_username.setText("收货人：" + addressRecordBean.true_name);
			tv_order_tel.setText(addressRecordBean.mob_phone);
			tv_order_address.setText("收货地址：" + addressRecordBean.area_info
					+ addressRecordBean.address);
		} else {
			rl_userinfo.setVisibility(View.GONE);
			tv_no_order_address.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void handleErrorMessage(int tag, String message) {
		// Every failed request dismisses the dialog and shows the no-network message, but only an
		// error during the first load switches to the error view.
		dismissDialog();
		if (isInitHttpRequest) {
			isInitHttpRequest = false;
			showErrorView();// 显示加载出错布局
		}
		commMessageShow(UserCenterOrderConfirmActivity.this,
				1,
				getResources().getString(R.string.error_nonet));
	}

}
