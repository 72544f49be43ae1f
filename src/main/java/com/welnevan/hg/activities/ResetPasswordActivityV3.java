/*
 * Change-password screen taking the old password and the new one twice. Three TextWatchers record
 * each field's length and swap the commit button's background. isClick becomes true once all three
 * fields have held text at the same time, and checkPassword refuses to proceed until then. A valid
 * submit shows a progress dialog and sends a request with tag 0 through ParseDataImpl. The reply
 * comes back through handleData or handleErrorMessage, both of which dismiss the dialog, and
 * returnData opens SuccessActivity when err_code is 0.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.app.core.configuration.Constants;
import com.app.core.configuration.ParamUtils;
import com.app.core.presenter.ParseData;
import com.app.core.presenter.ParseDataImpl;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.bean.BaseResultBean;
import com.welnevan.hg.utils.AppUtil;

/**
 * 修改密码
 */
public class ResetPasswordActivityV3 extends BaseActivity implements View.OnClickListener{
	private EditText et_new_pwd,et_new_pwd_confirm,et_old_pwd;
	private Button bt_update_pwd_commit;
	/**
	 * Latest lengths of the old, new and confirm fields; shared by the three watchers so each can
	 * test all three.
	 */
	private int oldLength,newLength,sureLength;
	/**
	 * Set once all three fields are non-empty and never cleared in this class, so emptying a field
	 * later only changes the button's look; checkPassword's own checks handle that case.
	 */
	private boolean isClick;

	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_reset_password_v3;
	}

	@Override
	protected void initUtils() {
		
	}

	@Override
	protected void initView() {
		setHead(getResources().getString(R.string.reset_password_title),App.com_40454c);
		setHeadBack(R.drawable.img_back_arrow);
		et_old_pwd=(EditText) findViewById(R.id.et_old_pwd);
		et_new_pwd=(EditText) findViewById(R.id.et_new_pwd);
		et_new_pwd_confirm=(EditText) findViewById(R.id.et_new_pwd_confirm);
		bt_update_pwd_commit=(Button) findViewById(R.id.bt_update_pwd_commit);
	}

	@Override
	protected void initListener() {
		iv_comm_back.setOnClickListener(this);
		bt_update_pwd_commit.setOnClickListener(this);
		et_old_pwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				oldLength=s.length();
				
				// All three watchers repeat this test: onTextChanged switches to the active look,
				// and afterTextChanged switches back when any field is empty.
				if(oldLength!=0&&newLength!=0&&sureLength!=0){
					bt_update_pwd_commit.setBackgroundResource(R.drawable.common_round_button2);
					isClick=true;
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(oldLength==0||newLength==0||sureLength==0){
					bt_update_pwd_commit.setBackgroundResource(R.drawable.common_round_button);
				}
			}
		});
		et_new_pwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				newLength=s.length();
				
				if(oldLength!=0&&newLength!=0&&sureLength!=0){
					bt_update_pwd_commit.setBackgroundResource(R.drawable.common_round_button2);
					isClick=true;
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				if(oldLength==0||newLength==0||sureLength==0){
					bt_update_pwd_commit.setBackgroundResource(R.drawable.common_round_button);
				}
			}
		});
		
		et_new_pwd_confirm.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				sureLength=s.length();
				
				if(oldLength!=0&&newLength!=0&&sureLength!=0){
					bt_update_pwd_commit.setBackgroundResource(R.drawable.common_round_button2);
					isClick=true;
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				if(oldLength==0||newLength==0||sureLength==0){
					bt_update_pwd_commit.setBackgroundResource(R.drawable.common_round_button);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_comm_back:
			finish();
			break;
		case R.id.bt_update_pwd_commit:
			if(checkPassword()){
				showDialog("请稍等...");
				ParseData parseData=new ParseDataImpl();
				// Tag 0 routes the reply to case 0 in handleData and handleErrorMessage; the three
				// trimmed values go to ParamUtils.submit_reset_password.
				parseData.commonRequest(this, 0,
					 ParamUtils.
					 submit_reset_password(
					 et_old_pwd.getText().toString().trim(),
					 et_new_pwd.getText().toString().trim(),
					 et_new_pwd_confirm.getText().toString().trim()));
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void handleErrorMessage(int tag, String message) {
		super.handleErrorMessage(tag, message);
		// The dialog is closed on the error path as well as the data path, so a failed request
		// does not leave it showing.
		dismissDialog();
		switch (tag) {
		case 0:
			commMessageShow(this, 0, "修改密码失败");
			break;
		default:
			commMessageShow(this, 0, Constants.NET_ERROR);
			break;
		}
	}
	/**
	 * A parse failure or any other exception here shows Constants.NET_ERROR; a null result shows
	 * nothing.
	 */
	private void returnData(String jsonResult) {
		try {
			BaseResultBean resultBean = JSONObject.parseObject(jsonResult,
					BaseResultBean.class);
			if (resultBean != null) {
				// err_code 0 is success; any other code shows the server's message and keeps the
				// screen open.
				switch (resultBean.err_code) {
				case 0:
					AppUtil.common_start_intent(this,4,"修改密码成功");
					Intent intent = new Intent(this, SuccessActivity.class);
					intent.putExtra("success_title", getResources().getString(R.string.reset_password_title));
					intent.putExtra("success_content", getResources().getString(R.string.reset_password_success_content));
					startActivity(intent);
					finish();
					// Called after finish with zero animations, so the switch to SuccessActivity
					// happens without a transition.
					overridePendingTransition(0, 0);
					break;
				default:
					commErrorMessageShow(this,4,resultBean.message);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			commMessageShow(this, 1, Constants.NET_ERROR);
		}
	}

	@Override
	public void handleData(int tag, String response) {
		super.handleData(tag, response);
		dismissDialog();
		switch (tag) {
		case 0:
			returnData(response);
			break;
		default:
			break;
		}
	}
	//校验
	private boolean checkPassword() {
		boolean result=false;
		// Until all three fields have been filled, this returns false without any message.
		if(isClick){
			if (et_old_pwd.getText().toString().trim().equals("")) {
				commMessageShow(this, 0, "请输入原密码");
				return result;
			}else if (et_new_pwd.getText().toString().trim().equals("")) {
				commMessageShow(this, 0, "请输入新密码");
				return result;
			}else if (et_old_pwd.getText().toString().trim().length() < 6) {
				commMessageShow(this, 0, "请输入6位以上密码");
				return result;
			}
	
			if (et_new_pwd.getText().toString().trim().length()<6||et_new_pwd_confirm.getText().toString().trim().length()<6) {
				commMessageShow(this, 0, "请输入6位以上密码");
				return result;
			}
			if (et_new_pwd_confirm.getText().equals("")) {
				commMessageShow(this, 0, "请输入确定密码");
				return result;
			}
			// Comparisons use trimmed text, matching the trimmed values that are sent.
			if (et_old_pwd.getText().toString().trim().equals(et_new_pwd.getText().toString().trim())) {
				commMessageShow(this, 0, "新密码不能和原密码一致");
				return result;
			}
			if (!et_new_pwd.getText().toString().trim().equals(et_new_pwd_confirm.getText().toString().trim())) {
				commMessageShow(this, 0, "两次输入的密码不一致，请重新输入");
				return result;
			}
		}else{
			return result;
		}
		result=true;
		return result;
	}
	
	
}
