/*
 * Wraps Universal Image Loader for tab icons, feature entries and category images. Every loader
 * call here takes its display options from getOptions. setNetIcon and the load callbacks it starts
 * share a two-slot drawable array for each tab, and setTabIcon rebuilds it into a state list each
 * time a remote icon arrives. setCategoryIcon uses the blocking getBitmapByUrl in a background
 * task and hands the finished IndexCategoryTitle to the main thread, which posts it through
 * EventBus. setFeatureIcon binds lists of views by position.
 */
package com.app.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.welnevan.hg.eventbus.IndexCategoryTitle;
import com.welnevan.hg.model.indexfocus.ButtonIcon;
import com.welnevan.hg.model.usercenter.BottomMenu;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 图片加载工具(Universal Image Loader)
 */
public class ImageUtils {

	/** 底部标签图标的边长，dp */
	private static final int TAB_ICON_DP = 22;

	/**
	 * 显示参数：defaultRes大于0时作为加载中、空地址和失败时的图片；缓存到内存和磁盘
	 */
	public static DisplayImageOptions getOptions(int defaultRes) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		// Every call in this class passes -1, so none of them sets a placeholder image.
		if (defaultRes > 0) {
			builder.showImageOnLoading(defaultRes).showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes);
		}
		return builder.cacheInMemory(true).cacheOnDisk(true).build();
	}

	/**
	 * 同步加载网络图片，不能在主线程调用；地址为空或失败时返回空
	 */
	public static Bitmap getBitmapByUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		// Blocks until the image is decoded or fails. Within this class, only setCategoryIcon's
		// doInBackground calls it.
		return ImageLoader.getInstance().loadImageSync(url, getOptions(-1));
	}

	/**
	 * 底部标签：先显示本地的normalRes/selectedRes，菜单的icon/icon_act加载成功后替换；
	 * 选中时显示选中图标。菜单有标题时设置标题
	 */
	public static void setNetIcon(final Context context, final RadioButton radioButton, int normalRes,
			int selectedRes, BottomMenu bottomMenu) {
		if (!TextUtils.isEmpty(bottomMenu.title)) {
			radioButton.setText(bottomMenu.title);
		}
		// Slot 0 is the normal icon and slot 1 the selected one, in the same order as urls below,
		// so each index replaces its own state. The array is final because the load callbacks
		// write into it after this method returns.
		final Drawable[] icons = { context.getResources().getDrawable(normalRes),
				context.getResources().getDrawable(selectedRes) };
		// Local icons go up first, so the tab has an icon while the remote ones load or if they
		// never arrive.
		setTabIcon(context, radioButton, icons);
		String[] urls = { bottomMenu.icon, bottomMenu.icon_act };
		for (int i = 0; i < urls.length; i++) {
			if (TextUtils.isEmpty(urls[i])) {
				continue;
			}
			final int index = i;
			// Each callback rebuilds the whole state list from the shared array. If only icon_act
			// loads, icons ends up as {local normal drawable, remote selected drawable}.
			ImageLoader.getInstance().loadImage(urls[i], getOptions(-1), new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if (loadedImage != null) {
						icons[index] = BitmapUtil.convertBitmap2Drawable(loadedImage);
						setTabIcon(context, radioButton, icons);
					}
				}
			});
		}
	}

	/**
	 * icons[0]普通状态，icons[1]选中状态，作为上方图标
	 */
	private static void setTabIcon(Context context, RadioButton radioButton, Drawable[] icons) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_checked }, icons[1]);
		// The empty state set matches every state, so it must come last.
		drawable.addState(new int[] {}, icons[0]);
		// Compound drawables need explicit bounds. At density 2.0, dpToPx(22) is 44.5 truncated to
		// 44, so the icon is 44x44 px.
		int size = ScreenUtils.dpToPx(context, TAB_ICON_DP);
		drawable.setBounds(0, 0, size, size);
		// Putting the drawable in the top slot places the icon above the tab text.
		radioButton.setCompoundDrawables(null, drawable, null, null);
	}

	/**
	 * 功能入口：按顺序把标题、图片和链接(作为ImageView的tag)设置到对应的TextView和ImageView
	 */
	public static void setFeatureIcon(List<ButtonIcon> buttons, List<TextView> textViews, List<ImageView> imageViews) {
		// Binding stops at the shortest list. For example, 5 buttons with 4 text views and 4 image
		// views fill only the first 4 positions, and any extra views keep what they had.
		int count = Math.min(buttons.size(), Math.min(textViews.size(), imageViews.size()));
		for (int i = 0; i < count; i++) {
			ButtonIcon button = buttons.get(i);
			// A null entry leaves its views untouched but still uses up its position.
			if (button == null) {
				continue;
			}
			if (!TextUtils.isEmpty(button.getHref_title())) {
				textViews.get(i).setText(button.getHref_title());
			}
			ImageView imageView = imageViews.get(i);
			// The link is stored even when it is null or empty, which replaces any tag left from
			// an earlier bind.
			imageView.setTag(button.getHref());
			if (!TextUtils.isEmpty(button.getPic_url())) {
				ImageLoader.getInstance().displayImage(button.getPic_url(), imageView, getOptions(-1));
			}
		}
	}

	/**
	 * 分类标识：在后台加载每项的普通(pic_url_normal，没有时用pic_url)和选中(pic_url_active)图片，
	 * 在主线程通过EventBus发出IndexCategoryTitle；加载失败的位置为空，由接收方用默认图
	 */
	public static void setCategoryIcon(final List<ButtonIcon> buttons) {
		new AsyncTask<Void, Void, IndexCategoryTitle>() {
			@Override
			protected IndexCategoryTitle doInBackground(Void... params) {
				IndexCategoryTitle title = new IndexCategoryTitle();
				for (ButtonIcon button : buttons) {
					String normalUrl = null;
					String activeUrl = null;
					// A null button still adds one entry to each list, so positions in normal_bgs
					// and action_bgs stay aligned with buttons.
					if (button != null) {
						normalUrl = TextUtils.isEmpty(button.getPic_url_normal()) ? button.getPic_url()
								: button.getPic_url_normal();
						activeUrl = button.getPic_url_active();
					}
					// getBitmapByUrl returns null for a null or empty url, so a missing address is
					// handled the same way as a failed load.
					title.normal_bgs.add(BitmapUtil.convertBitmap2Drawable(getBitmapByUrl(normalUrl)));
					title.action_bgs.add(BitmapUtil.convertBitmap2Drawable(getBitmapByUrl(activeUrl)));
				}
				return title;
			}

			@Override
			protected void onPostExecute(IndexCategoryTitle title) {
				// onPostExecute runs on the main thread, so subscribers get the event there once
				// every image has been tried.
				EventBus.getDefault().post(title);
			}
		}.execute();
	}
}
