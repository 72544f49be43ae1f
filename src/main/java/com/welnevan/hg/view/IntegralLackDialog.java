/*
 * A dialog that either just closes or closes and then runs a caller-supplied listener. Both
 * buttons route through this class's onClick. The middle button hands itself to that listener, and
 * the back key or an outside touch closes the dialog without calling anything.
 */
package com.welnevan.hg.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.welnevan.hg.R;

public class IntegralLackDialog extends Dialog implements View.OnClickListener{
	/**
	 * Stays null until setMiddleButtonOnClickListener is called; until then the middle button only
	 * closes the dialog.
	 */
	private View.OnClickListener midddleButtonOnClickListener;
	private Context context;
	private LayoutInflater inflater;
	private View baseView;
	private Button dismissButton;
	private Button middleButton;
	
	public IntegralLackDialog(Context context) {
		super(context, R.style.Theme_loading_dialog);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		this.context = context;
		inflater = LayoutInflater.from(context);
		initView();
	}
	
	private void initView() {
		baseView = inflater.inflate(R.layout.dialog_integral_lack, null);
		dismissButton = (Button) baseView.findViewById(R.id.bt_draw_integral_lack_dismiss);
		middleButton = (Button) baseView.findViewById(R.id.bt_draw_dialog_middle);
		
		dismissButton.setOnClickListener(this);
		middleButton.setOnClickListener(this);
		
		setContentView(baseView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_draw_integral_lack_dismiss:
			dismiss();
			break;
			
		case R.id.bt_draw_dialog_middle:
			// The dialog is dismissed before the listener runs, so the listener sees it already
			// closed and may open another dialog.
			dismiss();
			if (midddleButtonOnClickListener != null) {
				midddleButtonOnClickListener.onClick(middleButton);
			}
			break;

		default:
			break;
		}
	}

	public void setMiddleButtonOnClickListener(View.OnClickListener onclickListener) {
		this.midddleButtonOnClickListener = onclickListener;
	}
}
