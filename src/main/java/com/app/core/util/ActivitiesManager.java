/*
 * Keeps a process-wide list of activities added through pushActivity and finishes all of them in
 * popAllActivities.
 */
package com.app.core.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity栈管理(单例)
 */
public class ActivitiesManager {

	private static final ActivitiesManager INSTANCE = new ActivitiesManager();

	private final List<Activity> activities = new ArrayList<Activity>();

	private ActivitiesManager() {
	}

	public static ActivitiesManager getInstance() {
		return INSTANCE;
	}

	public synchronized void pushActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * finish所有记录的Activity并清空记录
	 */
	public void popAllActivities() {
		List<Activity> toFinish;
		synchronized (this) {
			// The list is copied and cleared under the lock and finish is called outside it, so
			// work triggered by finish that pushes an activity neither blocks nor changes the
			// loop.
			toFinish = new ArrayList<Activity>(activities);
			activities.clear();
		}
		for (Activity activity : toFinish) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
