/*
 * Withdrawal form. initData loads the page model for the chosen type, showPage fills the form and
 * its hints from it, and submit checks the input against that model before sending a separate
 * request model. Both requests go through paData with a tag that handleData and handleErrorMessage
 * switch on. withDrawModel stays null until a page load succeeds, which keeps submit from acting
 * before then. A failed page load shows the error view, whose refresh button calls initData again.
 */
package com.welnevan.hg.activities.usercenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.app.core.configuration.Constants;
import com.app.core.configuration.ParamUtils;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.BaseActivity;
import com.welnevan.hg.bean.CommonBean;
import com.welnevan.hg.model.BaseModel;
import com.welnevan.hg.model.usercenter.WithDrawModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 红包/分红提现到支付宝
 * with_type 1 红包，2 分红。页面数据来自 get_withdraw_page，提交 submit_withdraw。
 */
public class UserCenterWithDrawActivity extends BaseActivity implements View.OnClickListener {

	private static final int TAG_PAGE = 0;
	private static final int TAG_SUBMIT = 1;

	/** 提示里的最低金额，如 "最低提现10元"、"满10元可提现" */
	private static final Pattern MIN_MONEY = Pattern.compile("(?:最少|最低|不低于|不少于|满)\\D*?(\\d+(?:\\.\\d+)?)");

	private LinearLayout ll_withdraw_content;
	private TextView tv_withdraw_desc, tv_withdraw_can_money;
	private EditText et_withdraw_money, et_alipay_account, et_alipay_realname, et_alipay_idcard;

	/**
	 * 1 for red packets, which is also the default when the extra is missing; 2 for dividends.
	 * Sent with both requests.
	 */
	private int type;
	/**
	 * Page data from the last successful load; submit returns early while it is null.
	 */
	private WithDrawModel withDrawModel;

	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_user_center_withdraw;
	}

	@Override
	protected void initUtils() {
		type = getIntent().getIntExtra(Constants.WITHDRAW_TYEP, 1);
	}

	@Override
	protected void initView() {
		setHead(type == 2 ? "分红提现" : "红包提现", App.com_40454c);
		setHeadBg(App.com_white);
		setHeadBack(R.drawable.img_back_arrow);
		ll_withdraw_content = (LinearLayout) finder.find(R.id.ll_withdraw_content);
		tv_withdraw_desc = (TextView) finder.find(R.id.tv_withdraw_desc);
		tv_withdraw_can_money = (TextView) finder.find(R.id.tv_withdraw_can_money);
		et_withdraw_money = (EditText) finder.find(R.id.et_withdraw_money);
		et_alipay_account = (EditText) finder.find(R.id.et_alipay_account);
		et_alipay_realname = (EditText) finder.find(R.id.et_alipay_realname);
		et_alipay_idcard = (EditText) finder.find(R.id.et_alipay_idcard);
		initViewError(this);
		initData();
	}

	@Override
	protected void initListener() {
		btn_refresh.setOnClickListener(this);
		error_framLayout.setOnClickListener(this);
	}

	private void initData() {
		// The loading view covers the form until a reply or an error replaces it.
		showLoadingView();
		paData.commonRequest(this, TAG_PAGE, ParamUtils.get_withdraw_page(type));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_refresh:
			case R.id.home_error_frameLayout:
				initData();
				break;
			case R.id.bt_comm_bottom:
				submit();
				break;
			default:
				break;
		}
	}

	/**
	 * 显示提现页面
	 */
	private void showPage(WithDrawModel model) {
		withDrawModel = model;
		if (!TextUtils.isEmpty(model.title)) {
			setHead(model.title, null);
		}
		tv_withdraw_desc.setText(model.desc);
		tv_withdraw_can_money.setText("可提现金额：¥" + model.can_withdraw_money);
		setHint(et_withdraw_money, model.money_input_notice);
		setHint(et_alipay_account, model.alipay_account_notice);
		setHint(et_alipay_realname, model.alipay_realname_notice);
		setHint(et_alipay_idcard, model.alipay_idcard_notice);
		et_alipay_account.setText(model.alipay_account);
		et_alipay_realname.setText(model.alipay_realname);
		et_alipay_idcard.setText(model.alipay_idcard);
		// is_can_edit 0: the bound account is shown but cannot be changed.
		boolean canEdit = model.is_can_edit == null || model.is_can_edit != 0;
		// Null counts as editable, so only an explicit 0 locks these fields. Locked fields still
		// hold the bound values that submit sends.
		et_alipay_account.setEnabled(canEdit);
		et_alipay_realname.setEnabled(canEdit);
		et_alipay_idcard.setEnabled(canEdit);
		// The form and its bottom button appear only after a successful page load.
		ll_withdraw_content.setVisibility(View.VISIBLE);
		showBottom(this);
		bt_comm_bottom.setText("确认提现");
	}

	private void setHint(EditText editText, String notice) {
		// An empty notice keeps the layout's own hint.
		if (!TextUtils.isEmpty(notice)) {
			editText.setHint(notice);
		}
	}

	/**
	 * 检查金额和支付宝信息，提交提现申请
	 */
	private void submit() {
		if (withDrawModel == null) {
			return;
		}
		String money = et_withdraw_money.getText().toString().trim();
		String account = et_alipay_account.getText().toString().trim();
		String realname = et_alipay_realname.getText().toString().trim();
		String idcard = et_alipay_idcard.getText().toString().trim();

		if (TextUtils.isEmpty(money)) {
			alertToast(notice(withDrawModel.money_input_notice, "请输入提现金额"));
			return;
		}
		double amount;
		try {
			amount = Double.parseDouble(money);
		} catch (NumberFormatException e) {
			alertToast("请输入正确的金额");
			return;
		}
		if (amount <= 0) {
			alertToast("提现金额必须大于0");
			return;
		}
		// Checked against the loaded balance: "100.00" lets 100 through but not 100.01. A null or
		// unparsable balance counts as 0, which rejects every positive amount.
		if (amount > parseMoney(withDrawModel.can_withdraw_money)) {
			alertToast("提现金额不能超过可提现金额");
			return;
		}
		if (!TextUtils.isEmpty(withDrawModel.money_input_notice)) {
			Matcher m = MIN_MONEY.matcher(withDrawModel.money_input_notice);
			// With notice "最低提现10元" and amount 5, the notice itself is shown as the error.
			if (m.find() && amount < Double.parseDouble(m.group(1))) {
				alertToast(withDrawModel.money_input_notice);
				return;
			}
		}
		if (TextUtils.isEmpty(account)) {
			alertToast(notice(withDrawModel.alipay_account_notice, "请输入支付宝账号"));
			return;
		}
		if (TextUtils.isEmpty(realname)) {
			alertToast(notice(withDrawModel.alipay_realname_notice, "请输入真实姓名"));
			return;
		}
		if (TextUtils.isEmpty(idcard)) {
			alertToast(notice(withDrawModel.alipay_idcard_notice, "请输入身份证号"));
			return;
		}
		// Accepts 15 digits, or 17 digits plus a final digit, X or x. Only the shape is checked,
		// so 18 digits ending in X passes and 16 digits fails.
		if (!idcard.matches("^(\\d{15}|\\d{17}[\\dXx])$")) {
			alertToast("身份证号格式不正确");
			return;
		}
		if (!checkNet(this)) {
			return;
		}

		// submit_withdraw sends can_withdraw_money as the amount, so the request model carries
		// the typed amount there; the page model keeps the balance.
		WithDrawModel request = new WithDrawModel();
		request.can_withdraw_money = money;
		request.alipay_account = account;
		request.alipay_realname = realname;
		request.alipay_idcard = idcard;
		showDialog(null);
		paData.commonRequest(this, TAG_SUBMIT, ParamUtils.submit_withdraw(type, request));
	}

	private static String notice(String notice, String fallback) {
		// Uses the server's notice as the message when given, otherwise the fixed fallback.
		return TextUtils.isEmpty(notice) ? fallback : notice;
	}

	private static double parseMoney(String money) {
		// RuntimeException covers both null input and bad text; either one gives 0.
		try {
			return Double.parseDouble(money);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	@Override
	public void handleData(int tag, String response) {
		super.handleData(tag, response);
		// Closes the submit dialog for either tag; the page load uses the loading view instead.
		dismissDialog();
		switch (tag) {
			case TAG_PAGE:
				// The loading view is hidden before choosing between the form and the no-data
				// view.
				goneAllView();
				try {
					CommonBean<WithDrawModel> commonBean = JSONObject.parseObject(response,
							new TypeReference<CommonBean<WithDrawModel>>() {
							});
					// The form appears only when err_code is 0 and data is present. Otherwise the
					// no-data view shows, with the server's message if the reply parsed.
					if (commonBean != null && commonBean.err_code == 0 && commonBean.data != null) {
						showPage(commonBean.data);
					} else {
						showNoDataView();
						if (commonBean != null) {
							commMessageShow(this, 0, commonBean.message);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					showNoDataView();
					commMessageShow(this, 0, getResources().getString(R.string.error_json));
				}
				break;
			case TAG_SUBMIT:
				try {
					BaseModel model = JSONObject.parseObject(response, BaseModel.class);
					// A null parse leaves the form as it was, with no message.
					if (model == null) {
						break;
					}
					if ("0".equals(model.getErr_code())) {
						alertToast("提现申请已提交");
						// Finishing with result 0 makes the red packet list reload its balances.
						finish();
					} else {
						alertToast(model.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
					alertToast(R.string.error_json);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void handleErrorMessage(int tag, String message) {
		super.handleErrorMessage(tag, message);
		dismissDialog();
		// A failed page load switches to the retryable error view. A failed submit keeps the form
		// and only shows a message.
		if (tag == TAG_PAGE) {
			showErrorView();
		} else {
			commMessageShow(this, 0, Constants.NET_ERROR);
		}
	}
}
