/*
 * Modal loading dialog that shows a message in the inflated dialog_progress layout. The
 * two-argument constructor sets the text, keeps the label for getTextview and blocks dismissal by
 * touches outside.
 */
package com.app.core.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welnevan.hg.R;

/**
 * 设置进度条
 */
public class ProgressbarDialog extends Dialog {
	private View view;

	private TextView textview;

	public TextView getTextview() {
		return textview;
	}

	/**
	 * Applies only the theme, so view and textview stay null and getTextview returns null.
	 */
	public ProgressbarDialog(Context context, int theme, String text) {
		super(context, theme);
	}

	public ProgressbarDialog(Context context, String text) {
		super(context, R.style.commonDialogPrompt);
		view = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
		this.setContentView(view);
		TextView titleTxtv = (TextView) view.findViewById(R.id.loading_message_textView);
		titleTxtv.setText(text);
		textview = titleTxtv;
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	public void show() {
		super.show();
	}

}
