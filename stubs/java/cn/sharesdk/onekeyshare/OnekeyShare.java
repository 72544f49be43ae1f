// Stand-in for ShareSDK onekeyshare OnekeyShare: show() says sharing is not available (the service is not rebuilt).
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

public class OnekeyShare {
	private String title;
	private String text;
	private String url;
	private PlatformListFakeActivity.OnShareButtonClickListener onShareButtonClickListener;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setOnShareButtonClickListener(PlatformListFakeActivity.OnShareButtonClickListener listener) {
		this.onShareButtonClickListener = listener;
	}

	/** No platform is available here, so no list is shown and the button listener is never called. */
	public void show(Context context) {
		Toast.makeText(context, "分享不可用", Toast.LENGTH_SHORT).show();
	}
}
