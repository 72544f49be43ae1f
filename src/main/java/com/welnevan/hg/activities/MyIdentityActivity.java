/*
 * Lets the user set a gender identity and saves it to the server. If the current user's member_sex
 * is already 1 or 2, initView highlights that side. Otherwise it calls initListener itself:
 * tapping either item highlights it and sets sex, and the enter button sends the choice. A success
 * reply copies sex into App.currentUserBean.member_sex, so the next initView shows it as chosen.
 */
package com.welnevan.hg.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.bean.user.MyInviterAndIdentityBean;
import com.welnevan.hg.utils.HttpConstants;

public class MyIdentityActivity extends BaseActivity {

	private LinearLayout act_myidentity_girlitem;
	private LinearLayout act_myidentity_boyitem;
	private Button act_myidentity_enterbutton;
	private ImageView act_myidentity_girlicon;
	private Button act_myidentity_girlbutton;
	private ImageView act_myidentity_boyicon;
	private Button act_myidentity_boybutton;
	/**
	 * sex is 0 until a tap, then 1 for the boy item or 2 for the girl item. It is the value sent
	 * and later cached.
	 */
	protected int sex;
	protected String member_id;
	/**
	 * member_sex is the stored value read once in initView and only used to choose the starting
	 * display.
	 */
	private int member_sex;
	/**
	 * These are the resultNo values that returnResult handles. Any other value is ignored.
	 */
	private static final int RETURNSUCCESS=1;//成功
	private static final int RETURNFAIL=0; //失败
	private static final int WEBFAIL=-1;
	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_myidentity;
	}

	@Override
	protected void initUtils() {
	}

	@Override
	protected void initView() {
		act_myidentity_girlitem=(LinearLayout) findViewById(R.id.act_myidentity_girlitem);
		act_myidentity_boyitem=(LinearLayout) findViewById(R.id.act_myidentity_boyitem);
		act_myidentity_enterbutton=(Button) findViewById(R.id.act_myidentity_enterbutton);
		act_myidentity_girlicon=(ImageView) findViewById(R.id.act_myidentity_girlicon);
		act_myidentity_girlbutton =(Button) findViewById(R.id.act_myidentity_girlbutton);
		act_myidentity_boyicon=(ImageView) findViewById(R.id.act_myidentity_boyicon);
		act_myidentity_boybutton =(Button) findViewById(R.id.act_myidentity_boybutton);
		member_sex = App.currentUserBean.member_sex;
		// 1 highlights the boy side and 2 the girl side. Any other value, e.g. 0, keeps the layout
		// defaults and wires the listeners.
		if(member_sex==1 || member_sex==2){
			if(member_sex==1){
				act_myidentity_boyicon.setImageResource(R.drawable.act_identity_boy2);
				act_myidentity_boybutton.setBackgroundResource(R.drawable.act_identity_boyclick);
				act_myidentity_boybutton.setTextColor(getResources().getColor(R.color.title));
				act_myidentity_girlicon.setImageResource(R.drawable.act_identity_girl1);
				act_myidentity_girlbutton.setBackgroundResource(R.drawable.act_identity_girlunclick);
				act_myidentity_girlbutton.setTextColor(getResources().getColor(R.color.item_title));
			}else {
				act_myidentity_girlicon.setImageResource(R.drawable.act_identity_girl2);
				act_myidentity_girlbutton.setBackgroundResource(R.drawable.act_identity_girlclick);
				act_myidentity_girlbutton.setTextColor(getResources().getColor(R.color.title));
				act_myidentity_boyicon.setImageResource(R.drawable.act_identity_boy1);
				act_myidentity_boybutton.setBackgroundResource(R.drawable.act_identity_boyunclick);
				act_myidentity_boybutton.setTextColor(getResources().getColor(R.color.item_title));
			}}else{
				initListener();
			}
	}

	@Override
	protected void initListener() {
		// Each item click updates the icon, background and text colour on both sides, so only one
		// side looks selected.
		act_myidentity_girlitem.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				act_myidentity_girlicon.setImageResource(R.drawable.act_identity_girl2);
				act_myidentity_girlbutton.setBackgroundResource(R.drawable.act_identity_girlclick);
				act_myidentity_girlbutton.setTextColor(getResources().getColor(R.color.title));
				act_myidentity_boyicon.setImageResource(R.drawable.act_identity_boy1);
				act_myidentity_boybutton.setBackgroundResource(R.drawable.act_identity_boyunclick);
				act_myidentity_boybutton.setTextColor(getResources().getColor(R.color.item_title));
				sex = 2;
			}
		});
		act_myidentity_boyitem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				act_myidentity_boyicon.setImageResource(R.drawable.act_identity_boy2);
				act_myidentity_boybutton.setBackgroundResource(R.drawable.act_identity_boyclick);
				act_myidentity_boybutton.setTextColor(getResources().getColor(R.color.title));
				act_myidentity_girlicon.setImageResource(R.drawable.act_identity_girl1);
				act_myidentity_girlbutton.setBackgroundResource(R.drawable.act_identity_girlunclick);
				act_myidentity_girlbutton.setTextColor(getResources().getColor(R.color.item_title));
				sex=1;
			}
		});
		act_myidentity_enterbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// If sex is still 0, nothing has been tapped and a toast asks for a choice.
				// Otherwise the request sends the uid and sex, e.g. sex=2.
				if(sex==1 || sex==2){
					member_id=App.currentUserBean.uid;
					getRequest(HttpConstants.TAG_MYIDENTITY_OPTIONS, "http://shoptest.example/api/mobile/getIndexidentity.php", String.format("member_id=%s&sex=%d", member_id,sex));
				System.out.println(member_id);
				System.out.println(sex);
				}else{
					// A duration of 0 is Toast.LENGTH_SHORT.
					Toast.makeText(getApplicationContext(), "请选择身份", 0).show();
				}
			}
		});
	}
	
	@Override
	protected void onHttpFailure(int tag) {
		super.onHttpFailure(tag);
		// Every failure shows the same toast, whatever the tag.
		Toast.makeText(getApplicationContext(), "网络不顺畅，请稍后提交", 0).show();
	}

	@Override
	protected void onHttpSuccess(int tag, String jsonResult) {
		super.onHttpSuccess(tag, jsonResult);
		switch (tag) {
			case HttpConstants.TAG_MYIDENTITY_OPTIONS:
					returnResult(jsonResult);
				break;
		}
	}

	/**
	 * A parse error shows the JSON error. resultNo -1 and 0 only show the server message, and 1
	 * also caches the submitted sex.
	 */
	private void returnResult(String jsonResult) {
		MyInviterAndIdentityBean myInviterBean = null;
		try {
			myInviterBean = JSONObject.parseObject(jsonResult,MyInviterAndIdentityBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			alertToast(R.string.error_json);
			return;
		}
		switch (myInviterBean.resultNo) {
			case  WEBFAIL: 
				this.alertToast(myInviterBean.showInfo);
				break;
			case  RETURNFAIL: 
				this.alertToast(myInviterBean.showInfo);
				break;
			case RETURNSUCCESS:
				// Stores the value that was sent, which is still held in sex.
				App.currentUserBean.member_sex=sex;
				this.alertToast(myInviterBean.showInfo);
				break;
		}
	}

}
