/*
 * Pages a list of banner images in a ViewPager, each page a LinearLayout that wraps one ImageView
 * filled asynchronously by Universal Image Loader. Once a bitmap arrives, the image view gets
 * layout params with a width computed from the bitmap and a fixed 360dp height, centered in its
 * page. Pages are added in instantiateItem and removed in destroyItem, and the LinearLayout itself
 * is the page key that isViewFromObject compares by identity.
 */
package com.welnevan.hg.adapter.product;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.core.util.ImageUtils;
import com.app.core.util.ScreenUtils;
import com.app.core.view.WrapContentHeightViewPager;
import com.welnevan.hg.model.productdetail.Imgs;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class BannerAdapter extends PagerAdapter{
	private static final String TAG = BannerAdapter.class.getSimpleName();
	private Context context;
	private List<Imgs> banners;
	private Handler handler;
	private WrapContentHeightViewPager pager;
	
	public BannerAdapter(Context context,List<Imgs> banners,Handler handler) {
		this.context=context;
		this.banners=banners;
		this.handler=handler;
	}
	
	public void setPager(WrapContentHeightViewPager pager) {
		this.pager = pager;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The key is cast back to the LinearLayout made in instantiateItem; any other object type
		// would throw ClassCastException.
		if (object != null) {
			((ViewPager)container).removeView((LinearLayout)object);
		}
	}
	
	@Override
	public int getCount() {
		// A null or empty list yields zero pages, so instantiateItem is never asked for a
		// position.
		return banners!=null&&banners.size()>0?banners.size():0;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		final Imgs topbanner=banners.get(position);
		LinearLayout ll=new LinearLayout(context);
		final ImageView img=new ImageView(context);
		// Until the load completes the image view keeps its default params; the listener resizes
		// it only once the bitmap is available.
		ImageLoader.getInstance().displayImage(topbanner.getImg_url(), img,ImageUtils.getOptions(-1),new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				// Only the first value of the returned array is used, as the width in pixels.
				float[] cons=ScreenUtils.getBitmapConfiguration(loadedImage, img, 1.0f);
				// The height stays at 360dp converted to pixels for the screen density, whatever
				// the bitmap's proportions.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)cons[0], ScreenUtils.dpToPx(context, 360));
				layoutParams.gravity = Gravity.CENTER;
				img.setLayoutParams(layoutParams);
			}
		});
		ll.addView(img);
		ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//在这里可以任意设定跳转..
			}
		});
		((ViewPager) container).addView(ll, 0);        
		// This same layout is the page key, so isViewFromObject matches it and destroyItem removes
		// it.
		return ll;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}

}
