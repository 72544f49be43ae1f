/*
 * A dialog for setting the delivery address with three buttons. The close button only dismisses.
 * The left and right buttons dismiss and then forward the click, with the button itself as the
 * view, to listeners set by the caller. Either listener may stay null, in which case that button
 * only closes the dialog. The back key and outside touches also close it without any callback.
 */
package com.welnevan.hg.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.welnevan.hg.R;

/**
 * @serial 设置收货地址的dialog
 */
public class SetAddressDialog extends Dialog implements View.OnClickListener{
	private Context context;
	private LayoutInflater inflater;
	private View baseView;
	
	private Button leftButton;
	private Button  rightButton;
	private Button dismissButton;
	
	/**
	 * Stay null until set; they can be set at any time before the click.
	 */
	private View.OnClickListener leftButtonOnClickListener;
	private View.OnClickListener rightButtonOnClickListener;
	
	
	public SetAddressDialog(Context context) {
		super(context, R.style.Theme_loading_dialog);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		this.context = context;
		inflater = LayoutInflater.from(context);
		initView();
	}
	
	private void initView() {
		baseView = inflater.inflate(R.layout.dialog_set_address, null);
		leftButton = (Button) baseView.findViewById(R.id.bt_draw_address_cancel);
		rightButton = (Button) baseView.findViewById(R.id.bt_draw_address_sure);
		dismissButton = (Button) baseView.findViewById(R.id.bt_draw_setaddress_dismiss);
		
		rightButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		dismissButton.setOnClickListener(this);
		
		setContentView(baseView);
	}

	@Override
	public void onClick(View v) {
		// In each case dismiss runs first, so a forwarded listener sees the dialog already closed
		// and may show another dialog.
		switch (v.getId()) {
		case R.id.bt_draw_setaddress_dismiss:
			dismiss();
			break;
			
		case R.id.bt_draw_address_cancel:
			dismiss();
			if (leftButtonOnClickListener != null) {
				leftButtonOnClickListener.onClick(leftButton);
			}
			break;
			
		case R.id.bt_draw_address_sure:
			dismiss();
			if (rightButtonOnClickListener != null) {
				rightButtonOnClickListener.onClick(rightButton);
			}
			break;

		default:
			break;
		}
	}

	public void setLeftButtonOnClickListener(
			View.OnClickListener onclickListener) {
		this.leftButtonOnClickListener = onclickListener;
	}
	
	public void setRightButtonOnClickListener(
				View.OnClickListener onclickListener) {
		this.rightButtonOnClickListener = onclickListener;
	}
}
