/*
 * Hosts EarnFragmentV3 in its container, adding it only when no fragment is there yet so a
 * recreated activity keeps the restored fragment rather than stacking another.
 */
package com.welnevan.hg.activities;

import com.welnevan.hg.R;
import com.welnevan.hg.fragments.EarnFragmentV3;

public class EarnActivityV3 extends BaseActivity {

	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_earn;
	}

	@Override
	protected void initUtils() {

	}

	@Override
	protected void initView() {
		if (getSupportFragmentManager().findFragmentById(R.id.fl_container_earn) == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.fl_container_earn, new EarnFragmentV3()).commit();
		}
	}

	@Override
	protected void initListener() {

	}

}
