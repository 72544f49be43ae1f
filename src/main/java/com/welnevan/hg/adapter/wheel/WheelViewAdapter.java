/*
 * Contract for feeding a wheel view: an item count, a view per index or for an empty slot, each
 * able to reuse a cached view, and data-change observers.
 */
package com.welnevan.hg.adapter.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Interface for wheel viewAdapters
 *
 */
public interface WheelViewAdapter {

	int getItemsCount();

	View getItem(int index, View cachedView, ViewGroup parent);

	View getEmptyItem(View cachedView, ViewGroup parent);
	
	void registerDataSetObserver(DataSetObserver observer);
	
	void unregisterDataSetObserver(DataSetObserver observer);
	
}
