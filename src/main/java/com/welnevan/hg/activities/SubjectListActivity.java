/*
 * Shows a CustomListView. When the launching Intent's "titleImageViewIsShow" extra is true, a
 * default banner image is added above it as a header.
 */
package com.welnevan.hg.activities;

import android.widget.AbsListView;
import android.widget.ImageView;

import com.welnevan.hg.R;
import com.welnevan.hg.adapter.HomeListAdapter;
import com.welnevan.hg.utils.LUtils;
import com.welnevan.hg.view.CustomListView;

public class SubjectListActivity extends BaseActivity {

	private HomeListAdapter recordListAdapter;
	private CustomListView customListView;
	private ImageView bannerImageView;
	private boolean bannerIsShow = false;

	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_subject_list_record;
	}

	@Override
	protected void initUtils() {
	}

	@Override
	protected void initView() {
		customListView = (CustomListView) findViewById(R.id.subject_customListView);
		bannerIsShow = getIntent().getBooleanExtra("titleImageViewIsShow", false);
		if (bannerIsShow) {
			bannerImageView = new ImageView(this);
			// The banner is half as tall as the screen is wide, so a 1080-pixel-wide screen gives
			// a 540-pixel banner; AbsListView.LayoutParams suit a list child.
			AbsListView.LayoutParams absLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, LUtils.getWidthPixels(this) / 2);
			bannerImageView.setLayoutParams(absLayoutParams);
			bannerImageView.setBackgroundResource(R.drawable.home_banner_default);
			// Added before initData sets the adapter, since older Android list views accept
			// headers only before setAdapter.
			customListView.addHeaderView(bannerImageView);
		}
		initData();
	};

	@Override
	protected void initListener() {

	}

	private void initData() {
		customListView.setAdapter(recordListAdapter);
	}

}
