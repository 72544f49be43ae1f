/*
 * Hosts an IntegrationFragment in the integration container frame and has no logic of its own.
 */
package com.welnevan.hg.activities;

import com.welnevan.hg.R;
import com.welnevan.hg.fragments.IntegrationFragment;

public class IntegrationActivity extends BaseActivity {

	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_integration;
	}

	@Override
	protected void initUtils() {
	}

	@Override
	protected void initView() {

		// The lookup avoids adding a second fragment when the FragmentManager has already restored
		// one into the container, for example after a configuration change.
		if (getSupportFragmentManager().findFragmentById(R.id.integration_container_frame) == null) {
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.integration_container_frame, new IntegrationFragment())
					.commit();
		}
	}

	@Override
	protected void initListener() {
	}
}
