/*
 * A cancelable dialog whose body text is set on each call: show(String) writes the message into
 * the inflated layout and then shows it, and the single button only dismisses.
 */
package com.welnevan.hg.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welnevan.hg.R;

/**
 * 标题“提示”+正文+一个“确定”按钮的对话框，按钮、返回键、点外面都只是关闭
 */
public class TitleOneButtonDialog extends Dialog implements View.OnClickListener
{
	private TextView bodyTextView;

	public TitleOneButtonDialog(Context context)
	{
		super(context, R.style.Theme_loading_dialog);
		setCancelable(true);
		setCanceledOnTouchOutside(true);

		View baseView = LayoutInflater.from(context).inflate(R.layout.dialog_title_one_button, null);
		bodyTextView = (TextView) baseView.findViewById(R.id.dialog_message);
		Button okButton = (Button) baseView.findViewById(R.id.dialog_btn_right);
		okButton.setOnClickListener(this);
		setContentView(baseView);
	}

	@Override
	public void onClick(View v)
	{
		dismiss();
	}

	/**
	 * 显示正文为message的对话框
	 */
	public void show(String message)
	{
		// The text is replaced on every call, so one instance can be reused for different
		// messages.
		bodyTextView.setText(message);
		super.show();
	}
}
