/*
 * Shows a fixed 550x400 popup centered over an anchor view and closes it automatically when a
 * countdown ends. The constructor inflates the layout and builds the timer; show creates the
 * PopupWindow on first use and starts the timer. The timer's onFinish calls cancle, which stops
 * the timer and dismisses the window only if it is still showing.
 */
package com.welnevan.hg.activities.common;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welnevan.hg.R;

/**
 * 带计时器对话框
 */
public class CountDownDialog {
	private LayoutInflater _inflater;
	private View _layout;
	private View _anchor;
	private PopupWindow _popupWindow;
	private Activity _activity;
	private TextView tv_text_msg;
	private CountTimer countTimer;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public CountDownDialog(Activity context, View anchor, long millisInFuture,
			long countDownInterval) {
		_activity = context;
		this._anchor = anchor;
		// 获取LayoutInflater对象
		_inflater = (LayoutInflater) _activity
				.getSystemService(_activity.LAYOUT_INFLATER_SERVICE);
		// 此布局为要显示的页面
		_layout = _inflater.inflate(R.layout.count_dialog, null);
		tv_text_msg = (TextView) _layout.findViewById(R.id.tv_text_msg);
		countTimer = new CountTimer(millisInFuture, countDownInterval);
	}

	/**
	 * 设置弹窗
	 */
	public void show() {
		// The popup is created once and reused, so show can be called again after a dismissal; the
		// final true makes the window focusable.
		if (_popupWindow == null) {
			// 声明一个弹出框
			_popupWindow = new PopupWindow(_layout, 550, 400,
					true);
		}
		_popupWindow.showAtLocation(_anchor, Gravity.CENTER, 0, 0);// 以View的中间位置进行显示，也可以设置相对父窗口的位置
		_popupWindow.update();
		// Starting the CountDownTimer again counts down from the full duration.
		countTimer.start();
	}

	public void cancle() {
		// Does nothing if show was never called or the window has already been dismissed.
		if (_popupWindow != null
				&& _popupWindow.isShowing()) {
			countTimer.cancel();
			_popupWindow.dismiss();
		}
	}

	/**
	 * 内部类计时器
	 */
	class CountTimer extends CountDownTimer {

		public CountTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			cancle();
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

	}
}
