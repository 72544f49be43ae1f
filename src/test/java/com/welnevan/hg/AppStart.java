package com.welnevan.hg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.welnevan.hg.activities.LauncherPagerActivity;
import com.welnevan.hg.activities.MainActivity;
import com.welnevan.hg.view.CustomListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): the shop stand-in runs, the app starts from its launcher, the home screen
 * fills from the stand-in; its visible texts are printed and a picture is written to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestSupport {
	@Test
	public void start() throws Exception {
		LauncherPagerActivity splash = Robolectric.buildActivity(LauncherPagerActivity.class).setup().get();
		idleFor(2000);
		MainActivity main = next(splash, MainActivity.class);
		CustomListView list = (CustomListView) main.findViewById(R.id.home_customListView1);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + 2);
		idleFor(1000);
		View screen = main.getWindow().getDecorView();
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		System.out.println("Visible texts: " + texts(screen));
		Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture of the screen: target/start.png");
	}
}
