/*
 * Adds nothing to NoScrollGridView; with only the Context and AttributeSet constructor, it cannot
 * be created from a Context alone.
 */
package com.welnevan.hg.view;

import android.content.Context;
import android.util.AttributeSet;

import com.app.core.view.NoScrollGridView;

/**
 * 签到日历的GridView：与NoScrollGridView一样按全部内容的高度测量
 */
public class CustomGirdView extends NoScrollGridView {

	public CustomGirdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
