/*
 * Shows version details from a VersionResultBean and hands the download address to whatever
 * handles viewing a URI. show stores the address and fills in the text. onClick closes the dialog
 * and, only for the right button, opens the stored address.
 */
package com.welnevan.hg.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welnevan.hg.R;
import com.welnevan.hg.bean.version.VersionResultBean;

/**
 * 发现新版本的对话框：显示版本名、大小和更新说明；“立即更新”用浏览器打开下载地址，“以后再说”只关闭
 */
public class UpdateDialog extends Dialog implements View.OnClickListener
{
	/**
	 * Kept so the view intent can still be started after the dialog is dismissed.
	 */
	private Context context;

	private TextView titleTextView;
	private TextView bodyTextView;

	/** 当前显示的版本的下载地址 */
	private String downUrl;

	public UpdateDialog(Context context)
	{
		super(context, R.style.Theme_loading_dialog);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		this.context = context;

		View baseView = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
		titleTextView = (TextView) baseView.findViewById(R.id.dialog_title);
		bodyTextView = (TextView) baseView.findViewById(R.id.dialog_message);
		Button updateButton = (Button) baseView.findViewById(R.id.dialog_btn_right);
		Button laterButton = (Button) baseView.findViewById(R.id.dialog_btn_left);
		updateButton.setOnClickListener(this);
		laterButton.setOnClickListener(this);
		setContentView(baseView);
	}

	@Override
	public void onClick(View v)
	{
		dismiss();
		// A missing or empty address makes the update button just close.
		if (v.getId() == R.id.dialog_btn_right && !TextUtils.isEmpty(downUrl))
		{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downUrl));
			// Needed so startActivity works when the stored context is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * 标题为“发现新版本”加版本名（有大小时附上），正文为更新说明
	 */
	public void show(VersionResultBean bean)
	{
		String title = "发现新版本";
		if (!TextUtils.isEmpty(bean.version_name))
		{
			// A name of 2.1 and a size of 8M add " 2.1（8M）" to the title; with no size, only the
			// name is added.
			title += " " + bean.version_name;
		}
		if (!TextUtils.isEmpty(bean.version_size))
		{
			title += "（" + bean.version_size + "）";
		}
		titleTextView.setText(title);
		bodyTextView.setText(bean.version_content);
		// Replaced on every show, so the button opens the version shown last.
		downUrl = bean.down_url;
		super.show();
	}
}
