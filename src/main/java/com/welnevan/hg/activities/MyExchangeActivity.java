/*
 * Shows one goods item that can be redeemed for points, lets the user pick a quantity and a
 * delivery address, and sends the redemption to the server. initView binds the views and calls
 * initData, which reads the item from the intent, fills in its text, points cost and image, and
 * requests the user's address list. setDefaultAdress fills the address fields from that reply, and
 * the address manager screen can replace them through onActivityResult. On confirm, the quantity
 * is read back from the screen and checked, and a dialog sends the exchange request. Replies come
 * back by request tag through onHttpStart, onHttpSuccess and onHttpFailure.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.app.core.configuration.Constants;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.bean.CommonListBean;
import com.welnevan.hg.bean.TitleTextDialogBean;
import com.welnevan.hg.bean.integral.IntegralExchangeSuccessBean;
import com.welnevan.hg.bean.integral.IntegralGoodsRecordBean;
import com.welnevan.hg.bean.user.AddressRecordBean;
import com.welnevan.hg.utils.Const;
import com.welnevan.hg.utils.HttpConstants;
import com.welnevan.hg.utils.LUtils;
import com.welnevan.hg.view.TitleTextDialog;

import java.util.List;

/**
 * Keeps the item, quantity and chosen address in fields so that the click handlers, the dialogs
 * and the HTTP callbacks work on the same state.
 */
public class MyExchangeActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout exchange_custom_item;
	private ImageView exchange_item_img1;
	private TextView exchange_item_text1;
	private TextView exchange_item_text3;
	private ImageView exchange_cut;
	private TextView exchange_num;
	private ImageView exchange_plus;
	private TextView exchange_modification;
	private TextView exchange_name;
	private TextView exchange_address;
	private TextView exchange_phone;
	private TextView exchange_integration;
	private Button exchange_sure;
	/**
	 * member_id is the current user's uid, and g_id is the item's f_id. Both are sent with the
	 * exchange request.
	 */
	private String member_id;
	private String g_id;
	private IntegralGoodsRecordBean recordBean ;
	/**
	 * numString is the quantity text captured when the user confirms, and it is sent as is.
	 * totalIntergralString is that quantity times the item's f_required, shown in the confirmation
	 * dialog.
	 */
	private String numString;
	private String totalIntergralString;
	/**
	 * The current quantity starts at 1 and only the cut and plus buttons change it.
	 */
	private int number = 1;
	/**
	 * The chosen address stays null until the address reply or the address manager supplies one.
	 * Its address_id goes into the exchange request.
	 */
	private AddressRecordBean addressBean;
	@Override
	protected int getContentViewResourceId() {
		return R.layout.activity_enterexchange;
	}

	@Override
	protected void initUtils() {
	}

	@Override
	protected void initView() {
		exchange_custom_item=(LinearLayout) findViewById(R.id.exchange_custom_item1);
		exchange_item_img1=(ImageView) findViewById(R.id.my_exchange_item_img1);
		exchange_item_text1=(TextView) findViewById(R.id.my_exchange_item_text1);
		exchange_item_text3=(TextView) findViewById(R.id.my_exchange_item_text3);
		exchange_cut=(ImageView) findViewById(R.id.exchange_cut);
		exchange_num=(TextView) findViewById(R.id.exchange_num);
		exchange_plus=(ImageView) findViewById(R.id.exchange_plus);
		exchange_modification=(TextView) findViewById(R.id.exchange_modification);
		exchange_name=(TextView) findViewById(R.id.exchange_clientinfo_text1);
		exchange_address=(TextView) findViewById(R.id.exchange_clientinfo_tex2);
		exchange_phone=(TextView) findViewById(R.id.exchange_clientinfo_text3);
		exchange_integration=(TextView) findViewById(R.id.exchange_integration);
		exchange_sure=(Button) findViewById(R.id.exchange_sure);
		initData();
	}

	public void initData() {
		// The previous screen must put the item under this key. If it does not, recordBean is null
		// and reading f_id below throws.
		this.recordBean = (IntegralGoodsRecordBean) getIntent().getSerializableExtra(IntegralAwardDetailActivity.Tag_IntegralGoodsRecordBean);
		this.member_id = App.currentUserBean.uid;
		g_id = this.recordBean.f_id;
		// Joins the name and market price into one line, e.g. name Cup and price 25 give
		// "Cup,原价25元".
		exchange_item_text1.setText(String.format("%s,原价%s元", recordBean.goods_name, recordBean.price_market));
		// %d needs a whole-number f_required, e.g. 300 becomes "300积分".
		exchange_integration.setText(String.format("%d积分",recordBean.f_required));
		exchange_num.setText(String.valueOf(number));
		setExchangeDetailDataImage(recordBean.f_image_mobile, exchange_item_img1);
		// The reply comes back under TAG_URL_ADDRESS_MANAGE and onHttpSuccess passes it to
		// setDefaultAdress.
		getRequest(HttpConstants.TAG_URL_ADDRESS_MANAGE, "http://shoptest.example/api/mobile/getIndexaddressmanage.php", String.format("member_id=%s", App.currentUserBean.uid));
		
	}

	/**
	 * A null or empty URL leaves the layout's image unchanged. Otherwise the URL goes to the
	 * bitmap loader from LUtils.
	 */
	private void setExchangeDetailDataImage(String imageUrl,
			ImageView subjectImageView) {
		if (imageUrl == null || imageUrl.equals("")) {
			return;
		}

		// 加载网络图片
		LUtils.getBitmapUtils(this).display(subjectImageView, imageUrl);
	}
	
	@Override
	protected void initListener() {
		exchange_cut.setOnClickListener(this);
		exchange_plus.setOnClickListener(this);
		exchange_sure.setOnClickListener(this);
		exchange_modification.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exchange_cut:
			// The quantity can go down to 0 but not below. checkGoodNum rejects 0 when the user
			// confirms.
			if (number > 0) {
				number--;
				exchange_num.setText(String.valueOf(number));
			}
			break;
		case R.id.exchange_plus:
			// There is no upper limit here. Too few points is reported by the server as resultNo
			// -1.
			number++;
			exchange_num.setText(String.valueOf(number));
			break;
		case R.id.exchange_sure:
			// The quantity is read back from the displayed text, which only the cut and plus
			// buttons set. For example, 3 items at 200 points give a total of "600".
			numString = exchange_num.getText().toString().trim();
			totalIntergralString = String.valueOf(Integer.parseInt(numString) * recordBean.f_required);
			// Passing the checks only opens the dialog. Its right button sends the request.
			if (checkCommit()) {
				ShowVerifyDialog();
			}
			break;
		case R.id.exchange_modification:
			// Opens the address manager in choose mode with the current address, which may still
			// be null. The result comes back to onActivityResult with this request code.
			Intent intent=new Intent(this,UserCenterAddressManageActivity.class);
			intent.putExtra(Constants.IS_CHOISE_ADDRESS, true);
			intent.putExtra(Constants.ADDRESS, addressBean);
			startActivityForResult(intent, Const.INTERGRAL_EXCHANGE_ADRESS_CHANGE);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == Const.INTERGRAL_EXCHANGE_ADRESS_CHANGE && resultCode == 1 && data.getSerializableExtra(Constants.ADDRESS) != null){
			// This local variable hides the field of the same name that holds the goods item. Only
			// the address is updated here.
			AddressRecordBean recordBean = (AddressRecordBean) data.getSerializableExtra(Constants.ADDRESS);
			addressBean = recordBean;
			exchange_name.setText(recordBean.true_name);
			exchange_address.setText(recordBean.address);
			exchange_phone.setText(recordBean.mob_phone);
		}
	}

	/**
	 * Only the exact text "0" fails, because the quantity can never go below zero.
	 */
	private boolean checkGoodNum() {
		boolean isSuccess = true;
		if (this.numString.equals("0")) {
			alertToast("请选择兑换商品数量");
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * All three address fields must be non-blank after trimming. The first blank one shows the
	 * toast and fails the check.
	 */
	private boolean checkAddress() {
		boolean isSuccess = false;
		if (exchange_name.getText().toString().trim().equals("")) {
			alertToast("请您完善你的收货地址");
		} else if (exchange_address.getText().toString().trim().equals("")) {
			alertToast("请您完善你的收货地址");
		} else if (exchange_phone.getText().toString().trim().equals("")) {
			alertToast("请您完善你的收货地址");
		} else {
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * Runs the checks in order and stops at the first failure, so at most one toast appears.
	 */
	private boolean checkCommit() {
		boolean isSuccess = true;
		if (isSuccess) {
			isSuccess = checkGoodNum();
		}
		if (isSuccess) {
			isSuccess = checkAddress();
		}
		return isSuccess;
	}

	@Override
	protected void onHttpFailure(int tag) {
		super.onHttpFailure(tag);
		// Only the exchange request opens a progress dialog, so only that request closes it. Every
		// failed request, including the address load, shows the no-network toast.
		switch (tag) {
		case HttpConstants.TAG_INTEGRAL_EXCHANGE_DETAIL_SURE:
			customProgressDialog.dismiss();
			break;
		}
		Toast.makeText(this, getResources().getString(R.string.error_nonet), Toast.LENGTH_LONG).show();
	}
	
	@Override
	protected void onHttpStart(int tag) {
		super.onHttpStart(tag);
		// Pairs with the dismiss in onHttpSuccess and onHttpFailure for the same tag.
		switch (tag) {
		case HttpConstants.TAG_INTEGRAL_EXCHANGE_DETAIL_SURE:
			customProgressDialog.show("执行中，请等待");
			break;
		}
	}
	
	@Override
	protected void onHttpSuccess(int tag, String jsonResult) {
		super.onHttpSuccess(tag, jsonResult);
		switch (tag) {
		case HttpConstants.TAG_INTEGRAL_EXCHANGE_DETAIL_SURE:
			customProgressDialog.dismiss();
			setSuccessData(jsonResult);
			break;
		case HttpConstants.TAG_URL_ADDRESS_MANAGE:
			setDefaultAdress(jsonResult);
			break;
		}
	}

	/**
	 * A parse error shows the JSON error and returns. resultNo -1 opens the low-points dialog, 0
	 * to 5 show the server's showInfo, 6 shows a fixed text about user level, and any other value
	 * shows nothing.
	 */
	private void setSuccessData(String jsonResult) {
		IntegralExchangeSuccessBean successBean = null;
		try {
			successBean = JSONObject.parseObject(jsonResult, IntegralExchangeSuccessBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			alertToast(R.string.error_json);
			return;
		}
		switch (successBean.resultNo) {
		case -1: 
			this.ShowScoreDeficiencyDialog();
			break;
		case 0:
			alertToast(successBean.showInfo);
			break;
		case 1:
			alertToast(successBean.showInfo);
			break;
		case 2:
			alertToast(successBean.showInfo);
			break;
		case 3:
			alertToast(successBean.showInfo);
			break;
		case 4:
			alertToast(successBean.showInfo);
			break;
		case 5:
			alertToast(successBean.showInfo);
			break;
		case 6:
			alertToast("您的用户等级不足，不能参与该商品的兑换");
			break;
		}
	}

	/**
	 * A parse error shows the JSON error. resultNo 1 with an empty list returns without a message,
	 * and any other resultNo shows the no-address toast.
	 */
	private void setDefaultAdress(String jsonResult) {
		CommonListBean<AddressRecordBean> addressRecordList = null;
		try {
			// The TypeReference keeps the generic type, so the entries in parameters are parsed as
			// AddressRecordBean.
			addressRecordList = JSON.parseObject(jsonResult, new TypeReference<CommonListBean<AddressRecordBean>>(){});
		} catch (Exception e) {
			e.printStackTrace();
			alertToast(R.string.error_json);
			return;
		}
		if(addressRecordList == null) return;
		if(addressRecordList.resultNo == 1){
			if(addressRecordList.parameters == null || addressRecordList.parameters.size() <= 0) return;
			List<AddressRecordBean> dList = addressRecordList.parameters;
			for (int i = 0; i < dList.size(); i++) {
				AddressRecordBean recordBean = dList.get(i);
				// Takes the first entry whose state flag is true and stops there. If no entry has
				// it, the fields and addressBean stay as they were.
				if(recordBean.state){
					addressBean = recordBean;
					exchange_name.setText(recordBean.true_name);
					exchange_address.setText(recordBean.address);
					exchange_phone.setText(recordBean.mob_phone);
					break;
				}
			}
		}else{
			alertToast("还没有收货地址");
		}
	}

	/**
	 * The left button runs an empty listener, and the right button opens IntegralStrategyActivity.
	 */
	private void ShowScoreDeficiencyDialog() {
		TitleTextDialog titleTextDialog = new TitleTextDialog(this);
		titleTextDialog.setLeftButtonTextColor(getResources().getColor(R.color.item_title));
		TitleTextDialogBean titleTextDialogbean = new TitleTextDialogBean();
		titleTextDialogbean.Title = "温馨提示";
		titleTextDialogbean.BodyText = "您的积分不足，去赚点积分吧";
		titleTextDialogbean.LeftButtonText = "取消";
		titleTextDialogbean.RightButtonText = "积分攻略";
		
		titleTextDialog.setLeftButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		titleTextDialog.setRightButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MyExchangeActivity.this,IntegralStrategyActivity.class);
				startActivity(intent);
			}
		});
		titleTextDialog.show(titleTextDialogbean);
	}

	/**
	 * Shows the total points from totalIntergralString. The right button sends the exchange
	 * request, whose reply onHttpSuccess passes to setSuccessData.
	 */
	private void ShowVerifyDialog() {
		TitleTextDialog titleTextDialog = new TitleTextDialog(this);
		TitleTextDialogBean titleTextDialogbean = new TitleTextDialogBean();
		titleTextDialogbean.Title = "温馨提示";
		titleTextDialogbean.BodyText = String.format("您此次兑换商品总消费积分%s分，成功兑换商品后积分将不再返还，感谢您的参与！", this.totalIntergralString);
		titleTextDialogbean.LeftButtonText = "知道了";
		titleTextDialogbean.RightButtonText = "确定参与";

		titleTextDialog.setLeftButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		titleTextDialog.setRightButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the system name, user, item id, quantity text and address id. This needs a
				// non-null addressBean.
				getRequest(HttpConstants.TAG_INTEGRAL_EXCHANGE_DETAIL_SURE, "http://shoptest.example/api/mobile/getIndexchangecheck.php", String.format("join=%s&member_id=%s&g_id=%s&num=%s&address_id=%s",Const.SYSTEM_NAME,member_id, g_id,numString,addressBean.address_id));
			}
		});
		titleTextDialog.show(titleTextDialogbean);
	}
}
