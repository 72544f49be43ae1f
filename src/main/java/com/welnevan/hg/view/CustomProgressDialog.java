/*
 * A loading dialog that cannot be closed by the back key or an outside touch. It inflates
 * dialog_progress once in the constructor, and show(String) writes the caller's message into its
 * text view before displaying it, so the owner must call dismiss itself.
 */
package com.welnevan.hg.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welnevan.hg.R;

public class CustomProgressDialog extends Dialog{
	private Context context;
	private LayoutInflater inflater;
	private View baseView;
	private TextView messageTextView;
	
	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		this.context = context;
		inflater = LayoutInflater.from(context);
		initView();
	}
	
	public CustomProgressDialog(Context context) {
		this(context, R.style.Theme_loading_dialog);
	}
	
	private void initView() {
		baseView = inflater.inflate(R.layout.dialog_progress, null);
		messageTextView = (TextView) baseView.findViewById(R.id.loading_message_textView);
		setContentView(baseView);
	}
	
	/**
	 * Can also change the text while the dialog is already showing.
	 */
	public void SetMessageTextView(String message){
		messageTextView.setText(message);
	}
	
	public void show(String message) {
		SetMessageTextView(message);
		super.show();
	}
}
