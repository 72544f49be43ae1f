/*
 * Static helpers used across the app. They read connectivity and screen metrics from system
 * services, and lazily create xUtils HTTP, image and database objects that are cached in static
 * fields of App. They also mask, validate and format text, and handle file sizes, directory
 * cleanup and the share image. Each synchronized getter checks and fills its App field under the
 * class lock, so concurrent first calls through it create one instance. getSharePath relies on
 * writeShareImage to create its file on first use.
 */
package com.welnevan.hg.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.welnevan.hg.App;
import com.welnevan.hg.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具：网络状态、屏幕尺寸、xUtils 对象、文本打码与校验、文件操作。所有成员都是静态的。
 */
public class LUtils {

	private static final String TAG = "LUtils";

	/** 分享时使用的本地图片（应用图标），放在 Const.SystemPath 下 */
	private static final String SHARE_IMAGE_NAME = "share_icon.png";

	private LUtils() {
	}

	// ********************* 网络 *********************

	/**
	 * 当前是否有已连接的网络。
	 */
	public static boolean getNetState(Context context) {
		// A missing connectivity service is reported as offline instead of throwing.
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, and isConnected also
		// excludes networks that are still connecting.
		return info != null && info.isConnected();
	}

	/**
	 * 同 getNetState。
	 */
	public static boolean isNetworkConnected(Context context) {
		return getNetState(context);
	}

	// ********************* 屏幕 *********************

	public static int getWidthPixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getHeightPixels(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 状态栏高度（px）：窗口可见区域的顶部；窗口还没布局时取系统的 status_bar_height。
	 */
	public static int getStatusHeight(Activity activity) {
		Rect frame = new Rect();
		// Once the window is laid out, the top of the visible frame equals the status bar height;
		// before layout it can be 0, hence the fallback below.
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		if (frame.top > 0) {
			return frame.top;
		}
		// Looks up the platform's status_bar_height dimension by name; 0 is returned when it is
		// not found.
		int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
	}

	// ********************* xUtils *********************

	/**
	 * 全局共用的 HttpUtils（App.httpUtils），没有时创建。
	 */
	public static synchronized HttpUtils getHttpUtils(Context context) {
		// Created on the first call and reused afterwards; the context argument plays no part in
		// the result.
		if (App.httpUtils == null) {
			App.httpUtils = getNewHttpUtils(context);
		}
		return App.httpUtils;
	}

	/**
	 * 新建一个 HttpUtils，超时为 HttpConstants.VALUE_HTTP_TIMEOUT。
	 */
	public static HttpUtils getNewHttpUtils(Context context) {
		// The context is unused, and every call returns a new instance that is stored nowhere.
		return new HttpUtils().configTimeout(HttpConstants.VALUE_HTTP_TIMEOUT);
	}

	/**
	 * 商品图片用的 BitmapUtils（App.bitmapUtils）：加载中和失败时显示 img_default_list。
	 */
	public static synchronized BitmapUtils getBitmapUtils(Context context) {
		if (App.bitmapUtils == null) {
			// The same drawable is passed for both loading and failure, so both states show the
			// placeholder.
			App.bitmapUtils = getBitmapFromDefault(context, R.drawable.img_default_list, R.drawable.img_default_list);
		}
		return App.bitmapUtils;
	}

	/**
	 * 头像用的 BitmapUtils（App.head）：加载中和失败时显示 img_unlogin_head。
	 */
	public static synchronized BitmapUtils getBitmapHeadUtils(Context context) {
		if (App.head == null) {
			App.head = getBitmapFromDefault(context, R.drawable.img_unlogin_head, R.drawable.img_unlogin_head);
		}
		return App.head;
	}

	/**
	 * 不带默认图的 BitmapUtils：加载完成前和失败时保持控件原样。
	 */
	public static BitmapUtils getBitmapNoDefault(Context context) {
		// Each call creates a new instance that is not cached.
		return new BitmapUtils(context);
	}

	/**
	 * 新建一个 BitmapUtils，加载中显示 loadingRes，失败时显示 failRes。
	 */
	public static BitmapUtils getBitmapFromDefault(Context context, int loadingRes, int failRes) {
		return new BitmapUtils(context).configDefaultLoadingImage(loadingRes).configDefaultLoadFailedImage(failRes);
	}

	/**
	 * 本地数据库（Const.DB_NAME），全局共用（App.dbUtils）。
	 */
	public static synchronized DbUtils getDbUtils(Context context) {
		if (App.dbUtils == null) {
			// Opens or creates the database named Const.DB_NAME once; all later callers share the
			// cached instance.
			App.dbUtils = DbUtils.create(context, Const.DB_NAME);
		}
		return App.dbUtils;
	}

	// ********************* 文本 *********************

	/**
	 * GET 地址拼接参数：params 为空时返回 url；否则 url 已带 "?" 时用 "&" 连接，不带时用 "?"。参数不做编码。
	 */
	public static String GetCombinationURL(String url, String params) {
		// TextUtils.isEmpty treats both null and "" as empty, so url is returned unchanged.
		if (TextUtils.isEmpty(params)) {
			return url;
		}
		// A url already ending in a separator just gets params appended, which avoids "??" or
		// "&&"; for example, "/list?b=1&" + "c=2" gives "/list?b=1&c=2".
		if (url.endsWith("?") || url.endsWith("&")) {
			return url + params;
		}
		// For example, ("/list", "a=1") gives "/list?a=1", and ("/list?x=0", "a=1") gives
		// "/list?x=0&a=1".
		return url + (url.contains("?") ? "&" : "?") + params;
	}

	/**
	 * 手机号打码：13812345678 → 138****5678。不足 11 位的文本保留首尾各一个字符，其余换成 "*"；null 返回 ""。
	 */
	public static String TelAsteriskFormat(String tel) {
		if (tel == null) {
			return "";
		}
		// Text of 11 or more characters keeps its first 3 and last 4 characters, with exactly four
		// stars between them whatever the length; a 12-character input therefore yields 11
		// characters.
		if (tel.length() >= 11) {
			return tel.substring(0, 3) + "****" + tel.substring(tel.length() - 4);
		}
		// Shorter text keeps one character at each end; for example, "12345" becomes "1***5".
		return maskMiddle(tel, 1, 1);
	}

	/**
	 * 姓名打码：只显示最后一个字，如 张三 → *三；null 返回 ""。
	 */
	public static String NameAsteriskFormat(String name) {
		if (name == null) {
			return "";
		}
		return maskMiddle(name, 0, 1);
	}

	/**
	 * 身份证号打码：保留前 3 位和后 4 位，如 110101199003071234 → 110***********1234；null 返回 ""。
	 */
	public static String idNumAsteriskFormat(String idNum) {
		if (idNum == null) {
			return "";
		}
		return maskMiddle(idNum, 3, 4);
	}

	/** 保留前 head 个、后 tail 个字符，中间每个字符换成 "*"；太短时只保留最后一个 */
	private static String maskMiddle(String text, int head, int tail) {
		int length = text.length();
		// Empty and one-character texts are returned unchanged, since there is nothing to hide.
		if (length <= 1) {
			return text;
		}
		// When the kept ends would cover the whole text, only the last character stays; for
		// example, ("ab", 1, 1) gives "*b", and ("123456", 3, 4) gives "*****6".
		if (head + tail >= length) {
			head = 0;
			tail = 1;
		}
		StringBuilder sb = new StringBuilder(text.substring(0, head));
		// The loop emits length - head - tail stars, so the masked text keeps the original length.
		for (int i = head; i < length - tail; i++) {
			sb.append('*');
		}
		return sb.append(text.substring(length - tail)).toString();
	}

	/**
	 * 中国大陆手机号：1 开头，第二位 3-9，共 11 位数字。
	 */
	public static boolean isMobileNO(String mobile) {
		// The pattern must match the whole string, so a leading "+86" or any spaces fail.
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	public static boolean isEmail(String email) {
		return email != null && email.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	}

	/**
	 * 只保留字母、数字和汉字，其他字符（标点、空格、表情等）都去掉。
	 */
	public static String stringFilter(String str) {
		if (str == null) {
			return "";
		}
		return str.replaceAll("[^a-zA-Z0-9\u4E00-\u9FA5]", "");
	}

	/**
	 * 把 Unix 秒按 pattern 格式化，如 ("yyyy年MM月dd日", 1420070400) → "2015年01月01日"（本地时区）。
	 */
	@SuppressLint("SimpleDateFormat")
	public static String TimestampFormatChange(String pattern, long seconds) {
		// Seconds are multiplied by 1000 in long arithmetic to get Date's milliseconds. A new
		// formatter is built per call, so no SimpleDateFormat instance is shared between threads.
		// Formatting uses the default time zone and locale.
		return new SimpleDateFormat(pattern).format(new Date(seconds * 1000L));
	}

	// ********************* 文件 *********************

	/**
	 * 文件大小转文本：不足 1KB 显示字节数（"0B"），否则保留两位小数，如 "1.50KB"、"2.00MB"、"1.00GB"。
	 */
	public static String FormetFileSize(long size) {
		// Units step by 1024; for example, 1023 gives "1023B" and 1536 gives "1.50KB". Locale.US
		// keeps the decimal separator a dot.
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024L * 1024) {
			return String.format(Locale.US, "%.2fKB", size / 1024.0);
		} else if (size < 1024L * 1024 * 1024) {
			return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
		}
		return String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024));
	}

	/**
	 * 文件或目录（含所有子目录）的总字节数；不存在时为 0。
	 */
	public static long getFileSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			// A plain file contributes its length; directories add nothing themselves, only the
			// sizes of their nested files.
			return file.length();
		}
		long size = 0;
		// listFiles returns null on an I/O error or a denied read, and that case is treated as an
		// empty directory.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFileSize(child);
			}
		}
		return size;
	}

	/**
	 * 删除目录下（含子目录中）的所有文件，目录本身保留，应用之后仍可往里写。
	 */
	public static void deleteFilesByDirectory(File directory) {
		if (directory == null || !directory.isDirectory()) {
			return;
		}
		File[] children = directory.listFiles();
		if (children == null) {
			return;
		}
		// Subdirectories are recursed into but not deleted, so the folder tree remains. A failed
		// delete is logged and the walk continues.
		for (File child : children) {
			if (child.isDirectory()) {
				deleteFilesByDirectory(child);
			} else if (!child.delete()) {
				Log.w(TAG, "删除失败：" + child.getAbsolutePath());
			}
		}
	}

	/**
	 * 创建应用的目录（Const.FILEDIR 及其下的系统、照片、临时目录）；外部存储不可写时什么也不做。
	 */
	public static void createDir(Context context) {
		// mkdirs creates any missing parents, so the order of the entries does not matter.
		// Failures are logged, not thrown, and the context is unused.
		String[] dirs = { Const.FILEDIR, Const.SystemPath, Const.PhotoPath, Const.TempFilePath };
		for (String dir : dirs) {
			File file = new File(dir);
			if (!file.exists() && !file.mkdirs()) {
				Log.w(TAG, "无法创建目录：" + dir);
			}
		}
	}

	/**
	 * 分享用的本地图片路径（应用图标）。图片不存在时先生成；生成失败时仍返回该路径。
	 */
	public static String getSharePath(Context context) {
		// The image is generated only once; an existing file at this path is reused as it is.
		File file = new File(Const.SystemPath, SHARE_IMAGE_NAME);
		if (!file.exists()) {
			writeShareImage(context, file);
		}
		return file.getAbsolutePath();
	}

	private static void writeShareImage(Context context, File file) {
		Drawable drawable = context.getResources().getDrawable(R.drawable.icon_hg);
		// A drawable with no intrinsic size (reported as a non-positive value) is drawn onto a
		// 144×144 bitmap instead.
		int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 144;
		int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 144;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// setBounds must come before draw, so the drawable fills the whole bitmap.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		FileOutputStream out = null;
		try {
			File parent = file.getParentFile();
			// The result of mkdirs is ignored; a failure shows up as the FileOutputStream
			// IOException logged below.
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality argument 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			Log.w(TAG, "无法写入分享图片：" + file.getAbsolutePath(), e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// 已写入的内容不受影响
				}
			}
			// The bitmap is recycled in finally, so its pixel memory is released whether or not
			// the write succeeded.
			bitmap.recycle();
		}
	}

	/**
	 * 把文本复制到剪贴板。
	 */
	public static void copyText(Context context, String text) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboard != null) {
			// "text" is only the clip's label; the content goes in as plain text and replaces the
			// current primary clip.
			clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
		}
	}

	/**
	 * 应用的版本号（清单中的 versionCode），取不到时为 0。
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
