/*
 * An ExpandableListView with one extra overload that can lock groups in their current expanded or
 * collapsed state while still reporting group clicks.
 */
package com.welnevan.hg.activities.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * 购物车、确认订单用的分组列表。比ExpandableListView多一个setOnGroupClickListener(listener, boolean)：
 * boolean为false时分组点击只通知监听，不收起也不展开分组。
 */
public class PinnedHeaderExpandableListView extends ExpandableListView {

	public PinnedHeaderExpandableListView(Context context) {
		super(context);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @param listener 分组点击监听，可为null
	 * @param canToggle true：与单参数版本相同（监听返回false时分组照常收起/展开）；
	 *                  false：分组保持当前状态，点击只报告给listener
	 */
	public void setOnGroupClickListener(final OnGroupClickListener listener, boolean canToggle) {
		if (canToggle) {
			setOnGroupClickListener(listener);
			return;
		}
		setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// A null listener with canToggle false still locks the groups; the clicks then go
				// nowhere.
				if (listener != null) {
					listener.onGroupClick(parent, v, groupPosition, id);
				}
				// Returning true marks the click as handled, so the list skips its own expand or
				// collapse. The listener's own return value is ignored.
				return true;
			}
		});
	}
}
