// Stand-in for xUtils 2 BitmapUtils: displays images through Universal Image Loader.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

public class BitmapUtils {

    private final Context context;
    private final BitmapDisplayConfig config = new BitmapDisplayConfig();

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Image shown while loading. */
    public BitmapUtils configDefaultLoadingImage(int resId) {
        config.loadingImageRes = resId;
        return this;
    }

    /** Image shown when loading fails or the URL is empty. */
    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        config.loadFailedImageRes = resId;
        return this;
    }

    public void display(View container, String uri) {
        display(container, uri, new DefaultBitmapLoadCallBack<View>());
    }

    /**
     * Loads the image; the callback receives the bitmap on the main thread, if the view still
     * shows this URL. An ImageView gets it as its image, any other view as its background.
     */
    public <T extends View> void display(final T container, final String uri, final DefaultBitmapLoadCallBack<T> callBack) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(config.loadingImageRes)
                .showImageForEmptyUri(config.loadFailedImageRes)
                .showImageOnFail(config.loadFailedImageRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new BitmapDisplayer() {
                    @Override
                    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
                        BitmapLoadFrom from = loadedFrom == LoadedFrom.MEMORY_CACHE ? BitmapLoadFrom.MEMORY_CACHE
                                : loadedFrom == LoadedFrom.DISC_CACHE ? BitmapLoadFrom.DISK_CACHE : BitmapLoadFrom.URI;
                        callBack.onLoadCompleted(container, uri, bitmap, config, from);
                    }
                })
                .build();
        ImageAware aware = container instanceof ImageView ? new ImageViewAware((ImageView) container) : new BackgroundAware(container);
        loader().displayImage(uri, aware, options);
    }

    /** Drops the image of the URL from the memory and disk caches, so the next display reloads it. */
    public void clearCache(String uri) {
        ImageLoader loader = loader();
        MemoryCacheUtils.removeFromCache(uri, loader.getMemoryCache());
        DiskCacheUtils.removeFromCache(uri, loader.getDiskCache());
    }

    /** The app's ImageLoader; given a default configuration if the app has not set one. */
    private ImageLoader loader() {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context));
        }
        return loader;
    }

    /** Shows the loading / failed images of a view that is not an ImageView as its background. */
    private static class BackgroundAware extends ViewAware {

        BackgroundAware(View view) {
            super(view);
        }

        @Override
        protected void setImageDrawableInto(Drawable drawable, View view) {
            view.setBackgroundDrawable(drawable);
        }

        @Override
        protected void setImageBitmapInto(Bitmap bitmap, View view) {
            view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
        }
    }
}
