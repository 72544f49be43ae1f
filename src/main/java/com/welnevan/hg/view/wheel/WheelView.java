/*
 * A bare View subclass with only a Context constructor, adding no drawing, input or state.
 */
package com.welnevan.hg.view.wheel;

import android.content.Context;
import android.view.View;

/**
 * 滚轮选择器。只作为OnWheelChangedListener、OnWheelClickedListener、OnWheelScrollListener
 * 回调参数的类型出现；IWillApplyActivity的省市选择用的是弹出列表，没有用到滚轮本身。
 */
public class WheelView extends View {

	public WheelView(Context context) {
		super(context);
	}
}
