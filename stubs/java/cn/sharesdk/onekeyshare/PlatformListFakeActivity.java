// Stand-in for ShareSDK onekeyshare PlatformListFakeActivity: only its share-button listener (the service is not rebuilt).
package cn.sharesdk.onekeyshare;

import android.view.View;

import java.util.List;

public class PlatformListFakeActivity {

	/** Called with the checked platforms when the share button is pressed. */
	public interface OnShareButtonClickListener {
		void onClick(View v, List<Object> checkPlatforms);
	}
}
