// Stand-in for ShareSDK AuthorizeAdapter: base of the authorization page adapter, never shown here (the service is not rebuilt).
package cn.sharesdk.framework.authorize;

public class AuthorizeAdapter {
	/** Called when the authorization page is set up. */
	public void onCreate() {
	}

	/** Hides the ShareSDK logo; no page is shown here, so there is nothing to hide. */
	public void hideShareSDKLogo() {
	}
}
