/*
 * Shows a points strategy screen whose single button opens ExplainWebViewActivity on a fixed help
 * page, passed under the Explain_Web_URL extra.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.welnevan.hg.R;

public class IntegralStrategyActivity extends BaseActivity implements
		View.OnClickListener {

	private Button integral_explain;

	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_integralstrategy;
	}

	@Override
	protected void initUtils() {
	}

	@Override
	protected void initView() {
		integral_explain = (Button) findViewById(R.id.integral_explain);
	}

	@Override
	protected void initListener() {
		// The activity itself serves as the click listener and dispatches by view id in onClick.
		integral_explain.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.integral_explain:
			Intent intent = new Intent(this, ExplainWebViewActivity.class);
			intent.putExtra("Explain_Web_URL",
					"http://shop.example/wap_help/jifen_explain.html");
			startActivity(intent);
		}
	}
}
