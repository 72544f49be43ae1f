/*
 * Shows the logged-in user's membership level. initData fills the name, level number and badge
 * background from App.currentUserBean, then requests "get_user_level" with tag 0; handleData puts
 * the next-level text, bottom description, three table headers and the level list from that reply
 * onto the screen. onResume reloads the avatar, and the button opens EarnActivityV3.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.app.core.configuration.ParamUtils;
import com.app.core.presenter.ParseData;
import com.app.core.presenter.ParseDataImpl;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.adapter.UserLevelAdapter;
import com.welnevan.hg.bean.CommonBean;
import com.welnevan.hg.bean.user.UserCommBean;
import com.welnevan.hg.utils.AppUtil;
import com.welnevan.hg.utils.LUtils;
import com.welnevan.hg.view.CircleImg;

/**
 * 用户等级界面
 * 
 */
public class UserGrageActivity extends BaseActivity implements View.OnClickListener {

	private CircleImg userPhotoCircleImg;
	private TextView userNameTextView;
	private TextView gradeNumTextView;
	private Button gradeButton;

	private TextView levelTextView;
	private TextView commonTextView;
	private TextView levelNumTextView;

	private ImageView img_user_v;

	private static final String commonPerson = "普通会员";

	private ListView lv_user_level;
	private TextView tv_level_bottom_desc;
	private TextView tv_user_level;
	private TextView tv_user_uplevel_condition;
	private TextView tv_user_level_privilege;
	/**
	 * Its background is chosen in initData from the user's level and is_dls flag.
	 */
	private View ll_usergrade_vip_level;

	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_usergrade;
	}

	@Override
	protected void initUtils() {

	}

	@Override
	protected void initView() {
		userPhotoCircleImg = (CircleImg) findViewById(R.id.circle_usergrade_user_photo);
		userNameTextView = (TextView) findViewById(R.id.text_usergrade_user_name);
		gradeNumTextView = (TextView) findViewById(R.id.text_usergrade_grade_message);
		gradeButton = (Button) findViewById(R.id.bt_usergrade_my_grade);

		levelNumTextView = (TextView) findViewById(R.id.text_usergrade_level_num);
		img_user_v = (ImageView) findViewById(R.id.img_user_v);
		ll_usergrade_vip_level = findViewById(R.id.ll_usergrade_vip_level);

		lv_user_level = (ListView) finder.find(R.id.lv_user_level);
		tv_level_bottom_desc = (TextView) finder.find(R.id.tv_level_bottom_desc);
		tv_user_level = (TextView) finder.find(R.id.tv_user_level);
		tv_user_uplevel_condition = (TextView) finder.find(R.id.tv_user_uplevel_condition);
		tv_user_level_privilege = (TextView) finder.find(R.id.tv_user_level_privilege);
		// Runs at the end of initView, after every view field above is bound.
		initData();
	}

	private void initData() {
		// Hidden first, so with no current user the badge stays hidden and the request is still
		// sent.
		img_user_v.setVisibility(View.GONE);
		String userName = "";
		if (App.currentUserBean != null) {
			userNameTextView.setText(App.currentUserBean.member_name);
			// A level that is non-null and not "0" gets the VIP background with the number shown;
			// is_dls swaps in the combined background, e.g. level "3" with is_dls true shows "3"
			// on img_user_vip_and_dl. A null or "0" level gets the plain background, or its
			// combined variant when is_dls is set.
			if (App.currentUserBean.level != null && !App.currentUserBean.level.equals("0")) {
				ll_usergrade_vip_level.setBackgroundResource(R.drawable.img_user_vip);
				img_user_v.setVisibility(View.VISIBLE);
				levelNumTextView.setVisibility(View.VISIBLE);
				levelNumTextView.setText(App.currentUserBean.level);
				if (App.currentUserBean.is_dls) {
					ll_usergrade_vip_level.setBackgroundResource(R.drawable.img_user_vip_and_dl);
				}
			} else {
				ll_usergrade_vip_level.setBackgroundResource(R.drawable.img_user_putong);
				img_user_v.setVisibility(View.GONE);
				levelNumTextView.setVisibility(View.GONE);
				if (App.currentUserBean.is_dls) {
					ll_usergrade_vip_level.setBackgroundResource(R.drawable.img_user_pu_and_dl);
				}
			}
			userName = App.currentUserBean.uid;
		}
		// This dialog is closed by dismissDialog in handleData or handleErrorMessage.
		showDialog("请稍等...");
		ParseData pData = new ParseDataImpl();
		// The reply comes back through handleData with tag 0.
		pData.commonRequest(this, 0, ParamUtils.comm_uid_req_data("get_user_level"));
	}

	@Override
	public void onResume() {
		super.onResume();
		// 判断登录状态
		if (null != App.currentUserBean && null != App.currentUserBean.head) {
			LUtils.getBitmapUtils(this).clearCache(App.currentUserBean.head);
			LUtils.getBitmapUtils(this).display(userPhotoCircleImg, App.currentUserBean.head);
		}
	}

	@Override
	protected void initListener() {
		gradeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.bt_usergrade_my_grade:// 如何升级
			// 实例化意图对象
			Intent intent = new Intent(UserGrageActivity.this, EarnActivityV3.class);
			// 启动跳转
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void handleData(int tag, String msg) {
		super.handleData(tag, msg);
		dismissDialog();
		switch (tag) {
		case 0:

			try {

				CommonBean<UserCommBean> commonBean = JSON.parseObject(msg, new TypeReference<CommonBean<UserCommBean>>() {
				});

				if (commonBean != null) {
					if (commonBean.err_code == 0) {
						if (commonBean.data != null) {
							UserCommBean userLevelBean = commonBean.data;
							// level_next fills the text beside the grade button and bottom_desc
							// fills the text below the table.
							gradeNumTextView.setText(userLevelBean.level_next);
							tv_level_bottom_desc.setText(userLevelBean.bottom_desc);
							// Headers are set only when at least three are sent; otherwise the
							// layout's own header text stays.
							if (userLevelBean.list_head != null && userLevelBean.list_head.length >= 3) {
								tv_user_level.setText(userLevelBean.list_head[0]);
								tv_user_uplevel_condition.setText(userLevelBean.list_head[1]);
								tv_user_level_privilege.setText(userLevelBean.list_head[2]);
							}
							if (userLevelBean.list != null) {
								UserLevelAdapter userLevelAdapter = new UserLevelAdapter(this, userLevelBean.list);
								lv_user_level.setAdapter(userLevelAdapter);
								// Called after setAdapter so the adapter with its rows is in place
								// when the height is set.
								AppUtil.setListViewHeight(lv_user_level);
							}
						}
					} else {
						// A non-zero err_code shows the server's showInfo text.
						alertToast(commonBean.showInfo);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Any parse or view error shows the JSON error toast instead of partial data.
				alertToast(R.string.error_json);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void handleErrorMessage(int tag, String msg) {
		super.handleErrorMessage(tag, msg);
		dismissDialog();
		// Any request failure closes the dialog and shows the no-network message.
		alertToast(getResources().getString(R.string.error_nonet));
	}
}
