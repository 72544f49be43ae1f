/*
 * Splash screen that shows a full-screen layout without a title bar and loads locally saved
 * collected product ids in the background. After a fixed delay it opens MainActivity and closes
 * itself with a slide transition, and Back is ignored while it waits.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.welnevan.hg.R;
import com.welnevan.hg.utils.AppUtil;

public class LauncherPagerActivity extends BaseActivity {

/**
 * Splash delay in milliseconds, so MainActivity opens about two seconds after onCreate.
 */
private final int TIME=2000;	
	
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			// Runs on the main thread when the delayed message arrives; finish removes the splash
			// from the back stack, so Back from MainActivity does not return here.
			startActivity(new Intent(LauncherPagerActivity.this,MainActivity.class));
			finish();
			overridePendingTransition(
					R.anim.slide_in_from_right,
					R.anim.slide_out_to_left);
		};
	};
	
	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_start;
	}
	
	@Override
	protected void initUtils() {
		//初始化本地保存的收藏信息
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				// Runs off the UI thread; the return value is discarded here.
				AppUtil.getLocalCollProdIds();
				return null;
			}
		}.execute();
	}
	
	@Override
	protected void initView() {
	}

	@Override
	protected void initListener() {
		
	} 
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is neither consumed nor passed to the superclass, so it does not close the splash
		// before the timer fires.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must come before any content is set, which is why both window calls
		// precede super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The runnable only sends message 0, so the navigation itself happens in
				// handleMessage after TIME milliseconds.
				handler.sendEmptyMessage(0);
			}
		}, TIME);
	}
}
