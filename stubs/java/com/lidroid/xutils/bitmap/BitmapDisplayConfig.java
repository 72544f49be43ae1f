// Stand-in for xUtils 2 BitmapDisplayConfig: the loading / failed images of a BitmapUtils.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {

    /** Drawable resource shown while loading; 0 for none. */
    public int loadingImageRes;
    /** Drawable resource shown when loading fails or the URL is empty; 0 for none. */
    public int loadFailedImageRes;
}
