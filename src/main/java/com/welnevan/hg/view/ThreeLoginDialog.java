/*
 * Shows a cancellable dialog with three sign-in buttons and passes a tap on any of them to a
 * listener supplied by the caller. The constructor inflates the layout and sends all three
 * buttons' clicks to the dialog's own onClick. onClick matches the view id, dismisses the dialog,
 * then calls whichever listener was stored through the matching setter. Listeners are read only at
 * click time, so they can be set at any point before the tap. If a listener was never set, the tap
 * only closes the dialog.
 */
package com.welnevan.hg.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.welnevan.hg.R;

/**
 * 三种登录方式的选择对话框
 */
public class ThreeLoginDialog extends Dialog implements View.OnClickListener
{
	private LayoutInflater inflater;
	private View baseView;
	private Context context;

	private Button sinaLoginButton;
	private Button qqLoginButton;
	private Button wechatLoginButton;

	private View.OnClickListener sinaLoginButtonOnClickListener;
	private View.OnClickListener qqLoginButtonOnClickListener;
	private View.OnClickListener wechatLoginButtonOnClickListener;

	public ThreeLoginDialog(Context context)
	{
		super(context, R.style.Theme_loading_dialog);
		setCancelable(true);
		setCanceledOnTouchOutside(true);

		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// initView runs inside the constructor, so the buttons exist and are wired before any
		// setter, show or click can happen.
		initView();
	}

	private void initView()
	{
		baseView = inflater.inflate(R.layout.dialog_three_login, null);

		sinaLoginButton = (Button) baseView.findViewById(R.id.sina_login_button);
		qqLoginButton = (Button) baseView.findViewById(R.id.qq_login_button);
		wechatLoginButton = (Button) baseView.findViewById(R.id.wechat_login_button);

		sinaLoginButton.setOnClickListener(this);
		qqLoginButton.setOnClickListener(this);
		wechatLoginButton.setOnClickListener(this);

		setContentView(baseView);
	}

	@Override
	public void onClick(View v)
	{
		// In each case the dialog is dismissed before the callback runs, so a callback that opens
		// another screen or dialog does so with this one already closing. Views with other ids
		// fall through the switch without effect.
		switch (v.getId())
		{
		case R.id.sina_login_button:
			dismiss();
			if (sinaLoginButtonOnClickListener != null)
			{
				sinaLoginButtonOnClickListener.onClick(sinaLoginButton);
			}
			break;
		case R.id.qq_login_button:
			dismiss();
			if (qqLoginButtonOnClickListener != null)
			{
				qqLoginButtonOnClickListener.onClick(qqLoginButton);
			}
			break;
		case R.id.wechat_login_button:
			dismiss();
			if (wechatLoginButtonOnClickListener != null)
			{
				wechatLoginButtonOnClickListener.onClick(wechatLoginButton);
			}
			break;
		}
	}

	/**
	 * Passing null clears the callback, and a later tap on that button will only dismiss the
	 * dialog.
	 */
	public void setSinaLoginButtonOnClickListener(View.OnClickListener onclickListener)
	{
		this.sinaLoginButtonOnClickListener = onclickListener;
	}

	public void setQQLoginButtonOnClickListener(View.OnClickListener onclickListener)
	{
		this.qqLoginButtonOnClickListener = onclickListener;
	}

	public void setWechatLoginButtonOnClickListener(View.OnClickListener onclickListener)
	{
		this.wechatLoginButtonOnClickListener = onclickListener;
	}

}
