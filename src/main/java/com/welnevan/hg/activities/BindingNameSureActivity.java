/*
 * Collects a real name and an ID card number, checks them locally, and submits both to a real-name
 * verification endpoint. The two text watchers keep trueNameLength and idNumLength in step with
 * the fields and tint the submit button when both are non-empty, but the button stays clickable
 * either way. A click runs checkAll, which stops at the first failing check, and then getRequest.
 * The tag passed to getRequest is the one the HTTP callbacks below switch on. On success the
 * trimmed values go into App.currentUserBean, which is saved before the entry flag picks the next
 * screen.
 */
package com.welnevan.hg.activities;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.bean.BaseResultBean;
import com.welnevan.hg.utils.Const;
import com.welnevan.hg.utils.HttpConstants;
import com.welnevan.hg.utils.IDCardValidate;
import com.welnevan.hg.utils.SpUtil;

public class BindingNameSureActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView titleTextView;						//标题
	private EditText trueNameEditText;					//输入框
	private EditText idNumEditText;						//输入框
	private Button commitButton;						//提交按钮
	private int trueNameLength = 0;						//实名输入框长度
	private int idNumLength = 0;						//身份证输入框长度
	/**
	 * Read from the "phone_check" extra, 0 when absent; after a successful submit it picks the
	 * next screen, and a value matching neither entry constant leaves this screen open.
	 */
	private int enterFlag;								//入口标识
	
	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_binding_name_sure;
	}

	@Override
	protected void initUtils() {
		//接收跳转界面
		Intent intent = getIntent();
		enterFlag = intent.getIntExtra("phone_check", 0);	
	}

	@Override
	protected void initView() {
		//标题
		titleTextView = (TextView) findViewById(R.id.text_user_public_title);
		titleTextView.setText(getResources().getString(R.string.binding_name_title));
		trueNameEditText = (EditText) findViewById(R.id.edit_binding_name);
		idNumEditText = (EditText) findViewById(R.id.edit_binding_id_num);
		commitButton = (Button) findViewById(R.id.button_bindingname_commit);
	}

	@Override
	protected void initListener() {
		commitButton.setOnClickListener(this);
		trueNameEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// This is the length of the raw text, so a field holding only spaces counts as
				// filled for the tint even though checkName would reject it.
				trueNameLength = s.length();
				if(trueNameLength != 0 && idNumLength != 0){
					//提交变蓝
					commitButton.setBackgroundResource(R.drawable.img_uc_sure_button1);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// afterTextChanged runs after onTextChanged for the same edit, so clearing either
				// field greys the button using the lengths just stored.
				if(trueNameLength == 0 || idNumLength == 0){
					commitButton.setBackgroundResource(R.drawable.img_bindingname_grey_button);
				}
			}
		});
		
		idNumEditText.addTextChangedListener(new TextWatcher() {
		
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Mirrors the name watcher; the two lengths together decide the tint, so each
				// watcher must store its own length before testing both.
				idNumLength = s.length();
				if(trueNameLength != 0 && idNumLength != 0){
					//提交变蓝
					commitButton.setBackgroundResource(R.drawable.img_uc_sure_button1);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(trueNameLength == 0 || idNumLength == 0){
					commitButton.setBackgroundResource(R.drawable.img_bindingname_grey_button);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_bindingname_commit:
			commitData();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onHttpSuccess(int tag, String jsonResult) {
		super.onHttpSuccess(tag, jsonResult);
		
		switch (tag) {
		case HttpConstants.TAG_BINDING_NAME_SURE:
			// Dismissed before parsing so the dialog also closes when the JSON is bad and the
			// method returns early.
			customProgressDialog.dismiss();
			
			BaseResultBean resultBean = null;
			try {
				resultBean = JSONObject.parseObject(jsonResult, BaseResultBean.class);
			} catch (Exception e) {
				e.printStackTrace();
				alertToast(R.string.error_json);
				return;
			}
			// Only resultNo 1 counts as success here; any other value just shows the server's
			// showInfo and leaves the fields for editing.
			if (resultBean.resultNo == 1) {
				//保存数据
				App.currentUserBean.member_truename = trueNameEditText.getText().toString().trim();
				App.currentUserBean.navi_rz_card_num = idNumEditText.getText().toString().trim();
				// Called after both fields are set on the bean, so the saved copy includes them.
				SpUtil.getInstance(this).saveLoginData(App.currentUserBean);
				alertToast(resultBean.showInfo);
				
				switch (enterFlag) {
				case Const.BINGING_NAME_ENTER:
					//跳转实名认证成功界面
					Intent intent = new Intent(this, BindingNameBackActivity.class);
					startActivity(intent);
					this.finish();
					
					break;
				case Const.BINGING_ACCOUNT_ENTER:
					//跳转银行卡
					Intent intent1 = new Intent(this, WithDrawAccountManagerActivityV3.class);
					startActivity(intent1);
					this.finish();
					break;
				}
			} else {
				alertToast(resultBean.showInfo);
			}
			break;
		}
	}

	@Override
	protected void onHttpFailure(int tag) {
		super.onHttpFailure(tag);
	    // Dismissed for every tag, since TAG_BINDING_NAME_SURE is the only request this screen
	    // sends.
	    customProgressDialog.dismiss();
	    alertToast(R.string.error_nonet);
	}
	
	@Override
	protected void onHttpStart(int tag) {
		super.onHttpStart(tag);
		switch (tag) {
		case HttpConstants.TAG_BINDING_NAME_SURE:
			customProgressDialog.show("提交中，请等待...");
			break;
		}
	}
	
	//提交请求
	private void commitData(){
		if(checkAll()){
			// Name and ID are sent trimmed. checkName sees the trimmed name; checkIdNum sees the untrimmed ID number.
			getRequest(HttpConstants.TAG_BINDING_NAME_SURE, "https://api.shop.example/api/mobile/getIndexauth.php", String.format("member_id=%s&name=%s&id_num=%s",
					App.currentUserBean.uid, encodeParam(trueNameEditText.getText().toString().trim()), encodeParam(idNumEditText.getText().toString().trim())));
		}
	}
	
	private static String encodeParam(String value) {
		try {
			// URL-encoding keeps spaces, '&', '=' and non-ASCII name characters from breaking the
			// query string; Java requires every platform to support UTF-8, so the catch is not
			// expected to run.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	
	//校验姓名
	private boolean checkName(){
		boolean isPass = false;
		//判断为空
		if(trueNameEditText.getText().toString().trim().equals("")){
			alertToast("姓名不能为空");
		}else {
			int length = trueNameEditText.getText().toString().trim().length();
			// Counts UTF-16 chars of the trimmed text: a 2-character name passes, 17 fails, and
			// " ab " counts as 2.
			if(length < 2 || length > 16){
				alertToast("输入姓名必须是2-16字符之间");
			}else {
				isPass = true;
			}
		}
		return isPass;
	}
	
	//校验身份证号
	private boolean checkIdNum(){
		boolean isPass = false;
		// Unlike checkName this tests the untrimmed text, so a single space passes the empty check
		// and is left to IDCardValidate to reject.
		if(idNumEditText.getText().toString().equals("")){
			alertToast("请输入身份证号");
		}else if(!IDCardValidate.isIDcard(idNumEditText.getText().toString())){
			alertToast("身份证号格式错误");
		}else {
			isPass = true;
		}
		return isPass; 
	}
	

	//判断全部
	private boolean checkAll(){
		// && short-circuits, so only the first failing check shows a toast: an empty name hides
		// any ID number error.
		return checkName()&&
				checkIdNum();
	}

}
