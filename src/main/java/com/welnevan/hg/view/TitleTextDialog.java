/*
 * Shows a cancellable two-button dialog with a title and a message, filled from a
 * TitleTextDialogBean each time show(bean) is called. Construction inflates the layout, finds the
 * title, body and both buttons, and sends button taps to onClick. onClick dismisses the dialog and
 * then calls the left or right listener if one was set. Listeners and button colours are stored on
 * the dialog and outlive a single showing, so one instance can be reused with different beans.
 */
package com.welnevan.hg.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welnevan.hg.R;
import com.welnevan.hg.bean.TitleTextDialogBean;

/**
 * 标题+正文的对话框
 */
public class TitleTextDialog extends Dialog implements View.OnClickListener
{
	private LayoutInflater inflater;
	private View baseView;
	private Context context;

	private TextView titleTextView;
	private TextView bodyTextView;
	private Button rightButton;
	private Button leftButton;

	private View.OnClickListener leftButtonOnClickListener;
	private View.OnClickListener rightButtonOnClickListener;

	public TitleTextDialog(Context context)
	{
		super(context, R.style.Theme_loading_dialog);
		setCancelable(true);
		setCanceledOnTouchOutside(true);

		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// Views are bound here, so the text and colour setters below can be used right after
		// construction.
		initView();
	}

	private void initView()
	{
		baseView = inflater.inflate(R.layout.dialog_title_text, null);

		titleTextView = (TextView) baseView.findViewById(R.id.dialog_title);
		bodyTextView = (TextView) baseView.findViewById(R.id.dialog_message);
		rightButton = (Button) baseView.findViewById(R.id.dialog_btn_right);
		leftButton = (Button) baseView.findViewById(R.id.dialog_btn_left);

		rightButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);

		setContentView(baseView);
	}

	@Override
	public void onClick(View v)
	{
		// Dismissal comes first in both cases; the stored listener receives the matching button
		// field as its view.
		switch (v.getId())
		{
		case R.id.dialog_btn_left:
			dismiss();
			if (leftButtonOnClickListener != null)
			{
				leftButtonOnClickListener.onClick(leftButton);
			}
			break;
		case R.id.dialog_btn_right:
			dismiss();
			if (rightButtonOnClickListener != null)
			{
				rightButtonOnClickListener.onClick(rightButton);
			}
			break;
		}
	}

	/**
	 * A null bean skips all four setText calls. The dialog then shows whatever text the layout or
	 * a previous show(bean) left, and it is still shown.
	 */
	public void show(TitleTextDialogBean bean)
	{
		if (bean != null)
		{
			titleTextView.setText(bean.Title);
			bodyTextView.setText(bean.BodyText);
			leftButton.setText(bean.LeftButtonText);
			rightButton.setText(bean.RightButtonText);
		}
		super.show();
	}

	public void setLeftButtonOnClickListener(View.OnClickListener onclickListener)
	{
		this.leftButtonOnClickListener = onclickListener;
	}

	public void setRightButtonOnClickListener(View.OnClickListener onclickListener)
	{
		this.rightButtonOnClickListener = onclickListener;
	}

	/**
	 * color is a colour int as taken by TextView.setTextColor, not a resource id; it stays in
	 * effect across later shows.
	 */
	public void setLeftButtonTextColor(int color)
	{
		leftButton.setTextColor(color);
	}

	public void setRightButtonTextColor(int color)
	{
		rightButton.setTextColor(color);
	}

}
