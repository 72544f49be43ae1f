/*
 * Shows how many friends the current user has invited and how many more are needed to upgrade, and
 * opens the share dialog from the upgrade button.
 */
package com.welnevan.hg.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.bean.user.InviteFriendNumBean;
import com.welnevan.hg.utils.HttpConstants;
import com.welnevan.hg.utils.ShareBonus;

public class MyUpgradeActivity extends BaseActivity implements View.OnClickListener {

	/** 当前邀请好友人数 */
	private TextView friendNum;
	/** 还需邀请好友人数的文本 */
	private TextView surplusFriendsNum;
	/** 我要升级按钮 */
	private Button upgradeButton;

	private ShareBonus shareBonus;

	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_user_upgrade;
	}

	@Override
	protected void initUtils() {

	}

	@Override
	protected void initView() {

		friendNum = (TextView) findViewById(R.id.shengji_haoyou_num);
		surplusFriendsNum = (TextView) findViewById(R.id.shengji_yaoqing_num);
		upgradeButton = (Button) findViewById(R.id.bt_upgrade);

		// The invite-count request carries the current user's uid as member_id. Its answer arrives
		// in onHttpSuccess under TAG_SHENGJI_INVITE_NUM.
		getRequest(HttpConstants.TAG_SHENGJI_INVITE_NUM, "http://shoptest.store.example/api/mobile/getIndexinvitenum.php",
				String.format("member_id=%s", App.currentUserBean.uid));
	}

	@Override
	protected void initListener() {
		upgradeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_upgrade:
			// The ShareBonus helper is built on the first tap and reused for later taps.
			if (shareBonus == null) {
				shareBonus = new ShareBonus(this);
			}
			shareBonus.showDialog();
			break;
		}
	}

	/**
	 * 联网访问网络超时
	 */
	@Override
	protected void onHttpFailure(int tag) {
		super.onHttpFailure(tag);

		alertToast(getResources().getString(R.string.error_nonet));
	}

	@Override
	protected void onHttpSuccess(int tag, String jsonResult) {
		super.onHttpSuccess(tag, jsonResult);

		switch (tag) {
		case HttpConstants.TAG_SHENGJI_INVITE_NUM:
			InviteFriendNumBean recordListBean = JSONObject.parseObject(
					jsonResult, InviteFriendNumBean.class);
			// A resultNo of 1 means success and fills both texts with num and yu. Any other value
			// shows showInfo as a toast.
			if (recordListBean.resultNo == 1) {
				/** 当前邀请好友的数量 */
				friendNum.setText(String.format("当前邀请好友%d人", recordListBean.num));
				/** 剩余还需好友的数量 */
				surplusFriendsNum.setText(String.format("还需邀请%d位好友才能升级",
						recordListBean.yu));
			} else {
				alertToast(recordListBean.showInfo);
			}
			break;
		}

	}
}
