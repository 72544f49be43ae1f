/*
 * Lets the logged-in user bind a withdrawal account, either an Alipay number or a bank card
 * number, chosen by a radio group. Choosing a type loads the stored number for that type into the
 * edit field and switches its input type. Saving sends the number to a binding endpoint only when
 * it is non-empty and differs from the stored value. On a reply with resultNo 1, the matching
 * field of App.currentUserBean is overwritten and persisted through SpUtil, and SuccessActivity is
 * opened; otherwise the server's showInfo is shown. initData, type switching and saving all read
 * App.currentUserBean without a null check.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.bean.BaseResultBean;
import com.welnevan.hg.utils.HttpConstants;
import com.welnevan.hg.utils.SpUtil;
import com.welnevan.hg.view.TitleOneButtonDialog;

/**
 * @ClassName: WithDrawAccountManagerActivityV3
 * @Description:(一键提现管理账户)
 */
public class WithDrawAccountManagerActivityV3 extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	private RadioGroup typeRadioGroup;
	private TextView nameTextView;
	private EditText accountNumberEditText;
	private Button saveButton;
	private Button goHomeButton;

	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_with_draw_account_manager;
	}

	@Override
	protected void initUtils() {

	}

	@Override
	protected void initView() {
		typeRadioGroup = (RadioGroup) findViewById(R.id.rp_with_draw_account_type);
		nameTextView = (TextView) findViewById(R.id.txt_with_draw_account_name);
		accountNumberEditText = (EditText) findViewById(R.id.edit_with_draw_account_number);
		saveButton = (Button) findViewById(R.id.btn_with_draw_account_save);
		goHomeButton = (Button) findViewById(R.id.btn_with_draw_account_go_home);
		initData();
	}

	@Override
	protected void initListener() {
		typeRadioGroup.setOnCheckedChangeListener(this);
		saveButton.setOnClickListener(this);
		goHomeButton.setOnClickListener(this);
	}

	/**
	 * @Title: initData
	 * @Description:(初始化数据)
	 * @return void
	 */
	private void initData() {
		// The edit field starts with the stored Alipay number whichever radio button the layout
		// checks.
		nameTextView.setText(App.currentUserBean.member_truename);
		accountNumberEditText.setText(App.currentUserBean.navi_zhifubao_num);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int radioButtonID) {
		// Switching type replaces whatever was typed with the stored number for that type, and
		// sets free text for Alipay and digits only for bank cards.
		if (radioButtonID == R.id.rb_with_draw_account_alipay) {
			accountNumberEditText.setHint("支付宝账号");
			accountNumberEditText
					.setText(App.currentUserBean.navi_zhifubao_num);
			accountNumberEditText.setInputType(InputType.TYPE_CLASS_TEXT);
		} else if (radioButtonID == R.id.rb_with_draw_account_bank) {
			accountNumberEditText.setHint("银行卡号");
			accountNumberEditText.setText(App.currentUserBean.navi_bank_num);
			accountNumberEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_with_draw_account_save:
			TitleOneButtonDialog titleDialog = new TitleOneButtonDialog(
					WithDrawAccountManagerActivityV3.this);
			// This trimmed value drives the empty and duplicate checks, while the request reads
			// and trims the field again.
			String account_number = accountNumberEditText.getText().toString()
					.trim();
			switch (typeRadioGroup.getCheckedRadioButtonId()) {
			case R.id.rb_with_draw_account_alipay:
				if (TextUtils.isEmpty(account_number)) {
					alertToast("支付宝账号不可以为空");
				} else {
					// Compared with the stored number so an unchanged account is not bound again;
					// if nothing is stored, equals returns false and the request is sent.
					if (!account_number
							.equals(App.currentUserBean.navi_zhifubao_num)) {
						getRequest(
								HttpConstants.TAG_BINDING_ACCOUNT_ALIPAY,
								"http://shoptest.example/api/mobile/getIndexalipay.php",
								String.format(
										"member_id=%s&alipay_num=%s",
										App.currentUserBean.uid,
										accountNumberEditText.getText()
												.toString().trim()));
					} else {
						titleDialog.show("请不要重复绑定相同的支付宝账号");
					}
				}
				break;
			case R.id.rb_with_draw_account_bank:
				if (TextUtils.isEmpty(account_number)) {
					alertToast("银行卡号不可以为空");
				} else {
					if (!account_number
							.equals(App.currentUserBean.navi_bank_num)) {
						getRequest(
								HttpConstants.TAG_BINDING_ACCOUNT_BANK,
								"http://shoptest.example/api/mobile/getIndexbank.php",
								String.format(
										"member_id=%s&bank_num=%s",
										App.currentUserBean.uid,
										accountNumberEditText.getText()
												.toString().trim()));
					} else {
						titleDialog.show("请不要重复绑定相同的银行卡号");
					}
				}
				break;
			// With no radio button checked, saving does nothing.
			default:
				break;
			}
			break;
		case R.id.btn_with_draw_account_go_home:
			Intent intent = new Intent(this, MainActivity.class);
			// CLEAR_TOP finishes any activities above an existing MainActivity in the task, so
			// going home brings that one to the front.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onHttpFailure(int tag) {
		super.onHttpFailure(tag);
		// Dismissed for every tag; the only requests this activity sends are the two binding
		// calls.
		customProgressDialog.dismiss();
	}

	@Override
	protected void onHttpSuccess(int tag, String jsonResult) {
		super.onHttpSuccess(tag, jsonResult);
		customProgressDialog.dismiss();
		switch (tag) {
		case HttpConstants.TAG_BINDING_ACCOUNT_ALIPAY:
		case HttpConstants.TAG_BINDING_ACCOUNT_BANK:
			BaseResultBean rb = null;
			try {
				rb = JSONObject.parseObject(jsonResult, BaseResultBean.class);
			} catch (Exception e) {
				e.printStackTrace();
				alertToast(R.string.error_json);
				return;
			}
			// A null parse result ends handling without any message.
			if (rb == null) {
				return;
			}
			if (rb.resultNo == 1) {
				// The field to update is chosen from the radio button and edit text as they stand
				// when the reply arrives, not when the request was sent.
				switch (typeRadioGroup.getCheckedRadioButtonId()) {
				case R.id.rb_with_draw_account_alipay:
					App.currentUserBean.navi_zhifubao_num =accountNumberEditText.getText().toString().trim();
					
					break;
				case R.id.rb_with_draw_account_bank:
					App.currentUserBean.navi_bank_num =accountNumberEditText.getText().toString().trim();
					
					break;
				default:
					break;
				}
				// Saves the updated user through SpUtil, so the stored login data carries the new
				// number and the next save of the same number is refused as a duplicate.
				SpUtil.getInstance(this).saveLoginData(App.currentUserBean);
				Intent intent = new Intent(this, SuccessActivity.class);
				intent.putExtra("success_title", "管理提现账户");
				intent.putExtra("success_content", "您的账户绑定成功！");
				startActivity(intent);
			} else {
				// Any resultNo other than 1 shows the server's showInfo text.
				alertToast(rb.showInfo);
			}
			break;
		}
	}
}
