/*
 * Collects a feedback text and a contact phone, prefilling the phone field with the logged-in
 * user's member name, and posts both as a submit_feedback request. Tapping submit reads both
 * trimmed fields; commitAdvice then checks the text, builds the JSON body and sends it with tag 0.
 * When err_code is 0, handleData shows a success message and closes the screen; otherwise it shows
 * the server's message.
 */
package com.welnevan.hg.activities;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.app.core.configuration.Constants;
import com.app.core.presenter.DataCallback;
import com.app.core.presenter.ParseData;
import com.app.core.presenter.ParseDataImpl;
import com.app.core.util.HttpUtils;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.bean.BaseResultBean;
import com.welnevan.hg.utils.AppUtil;
import com.welnevan.hg.utils.LUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 吐槽
 * @File IWantSpeackActivity.java
 * @Package com.welnevan.hg.activities
 */
public class IWantSpeackActivity extends BaseActivity implements DataCallback,View.OnClickListener {
	private EditText iwantspeak_advance;
	private EditText iwantspeak_contactinfo;
	private Button iwantspeak_submit;
	private String advanceString;// 吐槽内容
	private String contactinfoString;// 手机号码
	private ScrollView sv_feed;  //反馈页面
	/**
	 * Used only to delay the scroll that follows a tap on either text field.
	 */
	private Handler handler = new Handler();

	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_iwantspeak;
	}

	@Override
	protected void initUtils() {
	}

	@Override
	protected void initView() {
		setHead("意见反馈", App.com_40454c);
		setHeadBg(App.com_white);
		setHeadBack(R.drawable.img_back_arrow);
		iwantspeak_advance = (EditText) findViewById(R.id.iwantspeak_advance);
		iwantspeak_contactinfo = (EditText) findViewById(R.id.iwantspeak_contactinfo);
		iwantspeak_submit = (Button) findViewById(R.id.iwantspeak_submit);
		sv_feed=(ScrollView) finder.find(R.id.sv_feed);
		iwantspeak_submit.setBackgroundResource(R.drawable.common_round_button);
		AppUtil.addEditTextWhater(iwantspeak_submit, iwantspeak_advance);
		initData();
	}

	@Override
	protected void initListener() {
		iwantspeak_submit.setOnClickListener(this);
		iv_comm_back.setOnClickListener(this);
		iwantspeak_contactinfo.setOnClickListener(this);
		iwantspeak_advance.setOnClickListener(this);
	}
	/**
	 * 抽离方法：初始化数据
	 */
	private void initData() {
		if (App.currentUserBean != null) {
			iwantspeak_contactinfo.setText(App.currentUserBean.member_name);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iwantspeak_advance:
		case R.id.iwantspeak_contactinfo:
			
			  // After 100 ms the scroll view is scrolled to a y equal to its own height;
			  // ScrollView clamps this to its maximum scroll, which brings the lower fields into
			  // view.
			  handler.postDelayed(new Runnable() {
		             public void run() {
		            	 sv_feed.scrollTo(0, sv_feed.getHeight());
		             }
		         },100);
			break;
		case R.id.iwantspeak_submit:
		// Submission goes ahead only while App.is_onClick is true; otherwise the tap does nothing.
		if(App.is_onClick){
			advanceString = iwantspeak_advance.getText().toString().trim();
			contactinfoString = iwantspeak_contactinfo.getText().toString().trim();
			commitAdvice();
		}
			break;
		case R.id.iv_comm_back:
			finish();
			break;
		default:
			break;

		}

	}
	/**
	 * 检测吐槽内容
	 */
	private boolean checkContent() {
		boolean flag = false;
		// The first test uses the untrimmed text and the second the trimmed length. So input of
		// only spaces passes the first test and then fails the second with the too-short message,
		// and so does a single character.
		if (iwantspeak_advance.getText().toString().equals("")) {
			commMessageShow(this, 0, "请输入您的建议");
		} else if (iwantspeak_advance.getText().toString().trim().length() < 2) {
			commMessageShow(this, 0, "您输入内容太少");
		} else {
			flag = true;
		}
		return flag;
	}
	/**
	 *  检测手机号
	 * @return
	 */
	private boolean checkTelQQ() {
		boolean flag = false;
		String tel = iwantspeak_contactinfo.getText().toString().trim();
		if (TextUtils.isEmpty(tel)) {
			commMessageShow(this, 0, "请输入手机号");
		} else if (!LUtils.isMobileNO(tel)) {
			commMessageShow(this, 0, "手机号输入错误");
		} else {
			flag = true;
		}
		return flag;
	}
	/*
	 * 检查提交参数  是否符合要求
	 */
	private boolean checkCommit() {
		// Only the content is checked; the contact field is sent as entered, even when it is
		// empty.
		return checkContent();
	}
	//获取接口数据：提交
	private void commitAdvice(){
		if (checkCommit()) {
			JSONObject contentJson;
			try {
				contentJson = new JSONObject();
				// uid and name are added only for a logged-in user; mobile and content are always
				// sent.
				if(App.currentUserBean != null){
					contentJson.put("uid", App.currentUserBean.uid);//用户ID
					contentJson.put("name", App.currentUserBean.member_name);//用户昵称
				}
				contentJson.put("mobile", contactinfoString);//手机号
				contentJson.put("content", advanceString);//意见反馈内容
				String params = HttpUtils.createRequestJson("submit_feedback",contentJson);
				ParseData data = new ParseDataImpl();
				data.commonRequest(IWantSpeackActivity.this, 0, params);
				// The dialog is shown after the request starts; both handleData and
				// handleErrorMessage dismiss it.
				showDialog("执行中，请等待");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void handleData(int tag, String result) {
		dismissDialog();
		if (result != null) {
			switch (tag) {
			case 0:// 吐槽意见
				BaseResultBean tucaoBean = com.alibaba.fastjson.JSONObject.parseObject(result, BaseResultBean.class);
				if (tucaoBean != null) {
					if (tucaoBean.err_code == 0) {
						AppUtil.common_start_intent(this, 4, "提交成功");
						iwantspeak_advance.setText("");
						iwantspeak_advance.setHint("请输入您的建议");
						// The contact field is cleared only for a guest; for a logged-in user it
						// keeps its value.
						if (App.currentUserBean == null) {
							iwantspeak_contactinfo.setText("");
						}
						finish();
					} else {
						commErrorMessageShow(this, 4, tucaoBean.message);
					}
				}
				break;
			default:
				break;
			}

		}

	}

	@Override
	public void handleErrorMessage(int tag, String errorMsg) {
		dismissDialog();
		// Any request failure shows the shared network-error text, whatever the tag.
		commMessageShow(this, 0, Constants.NET_ERROR);
	}
}
