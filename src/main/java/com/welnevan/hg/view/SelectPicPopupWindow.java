/*
 * A popup menu sized to 90% of the screen width whose three text items (take photo, pick photo,
 * cancel) all share one caller-supplied listener. The caller tells them apart by view id and
 * decides when to dismiss. A touch listener on the content root dismisses the popup when a tap is
 * lifted above the pop_layout panel.
 */
package com.welnevan.hg.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welnevan.hg.R;
import com.welnevan.hg.utils.LUtils;

public class SelectPicPopupWindow extends PopupWindow {

	private TextView takePhoto;
	private TextView pickPhoto;
	private TextView cancel;
	private View mMenuView;

	public SelectPicPopupWindow(Context context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.layout_dialog_pic, null);

		takePhoto = (TextView) mMenuView.findViewById(R.id.takePhotoText);
		pickPhoto = (TextView) mMenuView.findViewById(R.id.pickPhotoText);
		cancel = (TextView) mMenuView.findViewById(R.id.cancelText);
		// 取消按钮
		cancel.setOnClickListener(itemsOnClick);
		// 设置按钮监听
		pickPhoto.setOnClickListener(itemsOnClick);
		// Item clicks do not dismiss the popup here, so the shared listener has to.
		takePhoto.setOnClickListener(itemsOnClick);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth((int) (LUtils.getWidthPixels(context)*0.9));
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体的动画效果
		this.setAnimationStyle(R.style.PopupAnimation);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.uc_user_press_selector));
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// Both values are in mMenuView's own coordinates. With a panel top of 400, a tap
				// lifted at y 250 dismisses, while one at 500 does not.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Every touch on the root is consumed, so touches do not pass through the popup to
				// the screen behind it.
				return true;
			}
		});

	}

}
