/*
 * Drives a carousel timer. Every five seconds it sends empty message 200 to the given handler and
 * posts itself again. Moving a finger on the pager pauses the cycle, and lifting it restarts the
 * cycle after a fresh five-second wait.
 */
package com.app.core.util;

import android.os.Handler;

import com.app.core.view.CustomViewPager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告轮播图片的自动切换任务
 */
public class AutoTask implements Runnable {
	private final static String TAG = "AutoTask";
	AtomicBoolean mPause = new AtomicBoolean(false);

	private Handler handler;

	private CustomViewPager  mViewPager;

	public AutoTask(CustomViewPager  viewPagerImpl,Handler handler) {
		mViewPager = viewPagerImpl;
		this.handler = handler;
		viewPagerImpl.setMoveAndUpListener(new CustomViewPager.onMoveAndUpListener() {
			
			@Override
			public void onUp() {
				AutoTask.this.resume();
				
			}
			
			@Override
			public void onMove() {
				AutoTask.this.pause();
				
			}
		});
		handler.postDelayed(this , 5 * 1000);
	}

	protected void onProgressUpdate() {

		// A run that arrives while paused neither sends nor posts again, so the cycle stays
		// stopped until resume.
		if (!mPause.get()) {
			handler.sendEmptyMessage(200);
			handler.postDelayed(this, 5 * 1000);
		}
	}

	public void pause() {
		mPause.set(true);
		handler.removeCallbacks(this);
	}

	public void resume() {
		mPause.set(false);
		// Any pending run is dropped first, so only one run is queued and pages switch once per
		// interval.
		handler.removeCallbacks(this);
		handler.postDelayed(this, 5 * 1000);
	}
	
	/**
	 * Removes queued runs but leaves mPause false, so a later touch release restarts the cycle.
	 */
	public void stop(){
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		onProgressUpdate();
	}

}
