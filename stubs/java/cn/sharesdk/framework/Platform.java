// Stand-in for ShareSDK Platform: every share reports that the platform is not available here (the service is not rebuilt).
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
	/** Share type of a web page link (1 is plain text). */
	public static final int SHARE_WEBPAGE = 4;
	/** Action code passed to the listener for a share. */
	private static final int ACTION_SHARE = 9;

	private final String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Shares nothing: tells the listener, on the caller's thread, that this platform is not available. */
	public void share(ShareParams params) {
		if (listener != null) {
			listener.onError(this, ACTION_SHARE, new Throwable(name + " is not available here"));
		}
	}

	/** What to share; the values are kept as set. */
	public static class ShareParams {
		private final HashMap<String, Object> values = new HashMap<String, Object>();

		public void setTitle(String title) {
			values.put("title", title);
		}

		public void setText(String text) {
			values.put("text", text);
		}

		public void setUrl(String url) {
			values.put("url", url);
		}

		public void setTitleUrl(String titleUrl) {
			values.put("titleUrl", titleUrl);
		}

		public void setImageUrl(String imageUrl) {
			values.put("imageUrl", imageUrl);
		}

		public void setImagePath(String imagePath) {
			values.put("imagePath", imagePath);
		}

		public void setShareType(int shareType) {
			values.put("shareType", shareType);
		}
	}
}
