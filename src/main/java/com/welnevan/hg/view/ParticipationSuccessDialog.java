/*
 * A dialog whose single button closes it and then posts a FinshActivity event followed by a
 * RefreshInteration event to the default EventBus. Subscribers elsewhere act on those events.
 * Closing by the back key or an outside touch posts nothing.
 */
package com.welnevan.hg.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welnevan.hg.R;
import com.welnevan.hg.eventbus.FinshActivity;
import com.welnevan.hg.eventbus.RefreshInteration;
import com.welnevan.hg.utils.LUtils;

import de.greenrobot.event.EventBus;

public class ParticipationSuccessDialog extends Dialog implements View.OnClickListener{
	private Context context;
	private LayoutInflater inflater;
	
	private View baseView;
	private Button goBackButton;
	private TextView explainTextView;
	
	public ParticipationSuccessDialog(Context context) {
		super(context, R.style.Theme_loading_dialog);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		this.context = context;
		inflater = LayoutInflater.from(context);
		initView();
	}
	
	private void initView() {
		baseView = inflater.inflate(R.layout.dialog_integral_part_success, null);
		explainTextView = (TextView) baseView.findViewById(R.id.txt_dialog_integral_explain);
		// Narrows the text to the screen width minus 100 pixels (for example, 1080 becomes 980).
		// This is set before setContentView so the first layout already uses it.
		explainTextView.getLayoutParams().width = LUtils.getWidthPixels(context) - 100;
		goBackButton = (Button) baseView.findViewById(R.id.btn_go_back);
		
		goBackButton.setOnClickListener(this);
		
		setContentView(baseView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_go_back:
			// The order matters: dismiss runs first, then FinshActivity is posted, then
			// RefreshInteration, so subscribers receive them in that order.
			this.dismiss();
			EventBus.getDefault().post(new FinshActivity());
			EventBus.getDefault().post(new RefreshInteration());
			break;

		default:
			break;
		}
	}

}
