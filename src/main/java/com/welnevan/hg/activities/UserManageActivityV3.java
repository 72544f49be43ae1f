/*
 * Account settings menu: shows the current mobile number and opens the address, password, phone or
 * inviter screen for the tapped row, while the back icon finishes the screen. onClick builds at
 * most one Intent and starts it only when a row matched. The static userManageActivityV3 points to
 * the live instance from initView until onDestroy.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.usercenter.UserUpdateTelActivity;

/**
 * 账户管理V3.0版本
 * 
 */
public class UserManageActivityV3 extends BaseActivity implements View.OnClickListener{
	private RelativeLayout addressRelativeLayout;
	private RelativeLayout passwordRelativeLayout;
	private RelativeLayout inviteRelativeLayout;

	/**
	 * Set in initView and reset to null in onDestroy, so it refers only to a screen that has not
	 * been destroyed.
	 */
	public static UserManageActivityV3 userManageActivityV3;
	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_user_manage_v3;
	}

	@Override
	protected void initUtils() {
		
	}
	
	@Override
	protected void onDestroy() {
		userManageActivityV3 = null;
		super.onDestroy();
	}
	
	@Override
	protected void initView() {
		setHead("账户设置", App.com_40454c);
		setHeadBack(R.drawable.img_back_arrow);
		addressRelativeLayout = (RelativeLayout) finder.find(R.id.rl_usermanage_receiving_address);
		passwordRelativeLayout = (RelativeLayout) finder.find(R.id.rl_usermanage_modify_password);
		inviteRelativeLayout = (RelativeLayout) finder.find(R.id.rl_usermanage_withdraw_invite);
		// The phone number is filled only when a user is logged in; otherwise the layout's text
		// stays.
		if(App.currentUserBean != null) {
			TextView tv_current_tel = (TextView) finder.find(R.id.tv_current_tel);
			tv_current_tel.setText(App.currentUserBean.mobile);
		}
		userManageActivityV3 = this;
	}

	@Override
	protected void initListener() {
		//返回监听
		iv_comm_back.setOnClickListener(this);
		//收货地址监听
		addressRelativeLayout.setOnClickListener(this);
		//修改密码监听
		passwordRelativeLayout.setOnClickListener(this);
		//我的卖家监听
		inviteRelativeLayout.setOnClickListener(this);
		
		finder.find(R.id.rl_update_tel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Stays null for the back icon and unknown ids, so nothing is started for them.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.rl_usermanage_receiving_address://收货地址
				intent = new Intent(UserManageActivityV3.this,UserCenterAddressManageActivity.class);
			break;
		case R.id.rl_usermanage_modify_password://重置密码
			intent = new Intent(UserManageActivityV3.this,ResetPasswordActivityV3.class);
			break;
		case R.id.rl_update_tel:
			intent = new Intent(UserManageActivityV3.this,UserUpdateTelActivity.class);
			break;
		case R.id.rl_usermanage_withdraw_invite: //我的卖家
			intent = new Intent(UserManageActivityV3.this,MyInviterActivityV3.class);
			break;
		case R.id.iv_comm_back:
			finish();
			break;
		default :
			break;
		}
		if(intent != null) {
			startActivity(intent);
		}
	}
	
	
	
}
