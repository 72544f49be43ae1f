/*
 * Activity that, when created, only shows the home_list_item_right layout as its content, with no
 * data binding or listeners.
 */
package com.welnevan.hg.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.welnevan.hg.R;

/**
 * 渲染子条目
 */
public class HomeRrecordDetailActivity extends Activity {
	
	RelativeLayout rl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_list_item_right);
	}

}
