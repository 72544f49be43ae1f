/*
 * Application object that, on creation, builds the shared services the rest of the app reaches
 * through static fields and getInstance: HTTP and image loading, preferences, a file cache,
 * database tables, crash handlers and theme colours. The logged-in user is loaded from preferences
 * into currentUserBean. IsChangeUser compares it with the lastUserBean snapshot and refreshes that
 * snapshot through a delayed handler message. A Volley queue is created lazily on first use. A
 * registry keeps weak references to contexts, keyed by class name.
 */
package com.welnevan.hg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.base.Request;
import com.android.volley.base.RequestQueue;
import com.android.volley.base.VolleyLog;
import com.android.volley.http.RequestManager;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.app.core.configuration.MyApp;
import com.app.core.db.DatabaseHelper;
import com.app.core.util.CrashHandlerUtil;
import com.app.core.util.Sputil;
import com.welnevan.hg.bean.user.UserBean;
import com.welnevan.hg.model.usercenter.AppSkin;
import com.welnevan.hg.utils.CrashHandler;
import com.welnevan.hg.utils.LUtils;
import com.welnevan.hg.utils.SpUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.afinal.simplecache.ACache;

/**
 * 应用程序
 */
public class App extends MyApp {

	private static final String TAG = "App";

	private static App app;

	public static BitmapUtils bitmapUtils;

	public static BitmapUtils head;

	private Sputil sp;

	public static Context context;

	private ACache aCache;

	/**
	 * Disk cap for the image loader, 104,857,600 bytes.
	 */
	private static final int MAXCACHESIZE = 100 * 1024 * 1024;// 100MB

	public static HttpUtils httpUtils;

	public static DbUtils dbUtils;

	private RequestQueue mRequestQueue;

	public static String[] loading_text;

	public static int screenWidth = -1;

	public static int screenHeight = -1;

	public static boolean isCurrentMain = false;
	public static boolean isCurrentMainDestroy = false;

	public static UserBean currentUserBean;

	public static String total_count = "0";
	public static String category_top_bgcolor = "#f3f3f3";
	public static String category_title_color = "#707070";
	public static String category_title_icon_color = "#c11920";
	public static String activity_top_bgcolor = "#ffffff";

	public static String cart_change;

	// 全局颜色
	public static int com_c11920;
	public static int com_40454c;
	public static int com_white;

	public static String back;

	public static boolean is_onClick = false;

	public static String service_telphone = null;

	public static AppSkin app_skin;

	public static String data_change;

	public static String loadImage;

	public static boolean is_token_valid = true;

	/**
	 * Weak references let registered contexts be collected while still listed; lookups prune such
	 * entries.
	 */
	private HashMap<String, WeakReference<Context>> contextObjects = new HashMap<String, WeakReference<Context>>();

	public static String my_head_decorate = "";

	// ****************切换用户同步相关参数********************
	// 判断用户信息是否改变
	public static UserBean lastUserBean;// 登录或用户改变后当前用户的备份
	// 判断用户是否改变定时所等待的时间 毫秒数
	private static final int USER_SYN_TIME_OUT = 1000 * 5;
	// 用户同步刷新标致
	private static boolean userSynchronizationStartFlag = false;

	/**
	 * Built with no looper argument, so it runs on the looper of the thread that first initialises
	 * this class.
	 */
	@SuppressLint("HandlerLeak")
	private static Handler userSynchronizationHandle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Arrives USER_SYN_TIME_OUT after the first detected change. Copying the current user
			// into the snapshot makes later IsChangeUser calls return false until the user changes
			// again.
			if (msg.what == USER_SYNCHRONIZATION_TAG) {
				Log.e("if(msg.what==USER_SYNCHRONIZATION_TAG)", "if(msg.what==USER_SYNCHRONIZATION_TAG)");
				userSynchronizationStartFlag = false;
				lastUserBean = currentUserBean;
			}
			Log.e("handleMessage(Message msg)", "handleMessage(Message msg)");
		}
	};
	private static final int USER_SYNCHRONIZATION_TAG = 1;

	// 判断用户是否改变
	public static boolean IsChangeUser() {
		// Returns true when exactly one of the two users is null, or when both are present with
		// non-null, different uids. If one or both uids are null, the user counts as unchanged.
		// Only the first detecting call posts the reset message, so for the next 5000 ms every
		// call keeps returning true.
		boolean b = false;
		if (!(currentUserBean == null && lastUserBean == null)) {

			// 进这时，同步刷新《UserSynchronization》标致为真
			// 登出、登入的情况下，还没有刷新的延时后，改变同步刷新标致，避免有可能在广播被接受两次以上

			// 后台登入登出
			if (currentUserBean == null && lastUserBean != null) {
				if (userSynchronizationStartFlag == false) {
					userSynchronizationStartFlag = true;
					userSynchronizationHandle.sendEmptyMessageDelayed(
							USER_SYNCHRONIZATION_TAG, USER_SYN_TIME_OUT);
				}
				b = true;
			} else if (currentUserBean != null && lastUserBean == null) {
				if (userSynchronizationStartFlag == false) {
					userSynchronizationStartFlag = true;
					userSynchronizationHandle.sendEmptyMessageDelayed(
							USER_SYNCHRONIZATION_TAG, USER_SYN_TIME_OUT);
				}
				b = true;
			} else if (currentUserBean.uid != null && lastUserBean.uid != null
					&& !currentUserBean.uid.equals(lastUserBean.uid)) {// 用户是否改变
				if (userSynchronizationStartFlag == false) {
					userSynchronizationStartFlag = true;
					userSynchronizationHandle.sendEmptyMessageDelayed(
							USER_SYNCHRONIZATION_TAG, USER_SYN_TIME_OUT);
				}
				b = true;
			}
		}

		return b;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		init();
	}

	private void init() {

		LUtils.createDir(this.getApplicationContext());

		httpUtils = LUtils.getNewHttpUtils(this.getApplicationContext());

		// Restores the user saved in preferences; null means nobody is logged in, which WebUrl and
		// IsChangeUser both check.
		currentUserBean = SpUtil.getInstance(getApplicationContext())
				.getLoginData();

		// Starting the snapshot equal to the restored user keeps the first IsChangeUser call after
		// launch from reporting a change.
		lastUserBean = currentUserBean;// 赋予初值

		Resources res = getResources();
		// Applies a default Configuration, so values such as font scale start from their defaults
		// rather than from the device settings.
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		// app and context are set here, before the helpers below that take context.
		app = this;
		context = getApplicationContext();

		RequestManager.getInstance().init(context);

		sp = new Sputil(context, "welnevan");

		// 初始化ImageLoader
		initImageLoader(getApplicationContext());

		// 设置缓存目录
		aCache = ACache.get(context);

		// 创建数据库表
		DatabaseHelper helper = DatabaseHelper.getHelper(context);
		// Called directly with a writable database so the tables are created during start-up.
		helper.onCreate(helper.getWritableDatabase());

		CrashHandlerUtil.getInstance().init(context);

		com_c11920 = res.getColor(R.color.common_c11920);
		com_40454c = res.getColor(R.color.common_40454c);
		com_white = res.getColor(R.color.white);

		CrashHandler.active(this);
	}

	/**
	 * 获取RequestQueue的引用
	 * 
	 * @return RequestQueue
	 */
	public RequestQueue getRequestQueue() {

		// Locks on MyApp.class so concurrent first calls build only one queue. The 50 MB disk
		// cache is 52,428,800 bytes, and the queue is started before it is handed out.
		synchronized (MyApp.class) {
			if (mRequestQueue == null) {
				DiskBasedCache cache = new DiskBasedCache(getCacheDir(),
						50 * 1024 * 1024);
				mRequestQueue = new RequestQueue(cache, new BasicNetwork(
						new HurlStack()));
				mRequestQueue.start();
			}
			return mRequestQueue;
		}

	}

	public static synchronized App getInstance() {
		// Returns the instance stored by init; before onCreate has run, a bare instance is
		// constructed instead.
		if (app == null) {
			app = new App();
		}
		return app;
	}

	/**
	 * 图片异步加载框架初始化
	 * 
	 * @param context
	 */
	private void initImageLoader(Context context) {

		// One eighth of the heap limit: a maxMemory of 256 MB gives a 32 MB memory cache.
		int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);

		// LIFO serves the most recently requested images first; loading threads run at priority 3,
		// two below normal.
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.diskCacheSize(MAXCACHESIZE)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs().memoryCacheSize(memoryCacheSize);

		ImageLoaderConfiguration config = builder.build();
		ImageLoader.getInstance().init(config);
	}

	public synchronized Context getActiveContext(String classname) {
		WeakReference<Context> reference = contextObjects.get(classname);
		Context context = null;

		// Returns null both for an unknown class name and for a context that has been collected;
		// in the second case the entry is also removed.
		if (reference == null) {
			return null;
		}

		context = reference.get();

		if (context == null) {
			contextObjects.remove(classname);
		}

		return context;
	}

	public synchronized void setActiveContext(String classname, Context context) {
		// A later call with the same class name replaces the earlier reference.
		WeakReference<Context> reference = new WeakReference<Context>(context);
		contextObjects.put(classname, reference);
	}

	public synchronized void resetActiveContext(String classname) {
		contextObjects.remove(classname);
	}

	/**
	 * Adds the specified request to the global queue, if tag is specified then
	 * it is used else Default TAG is used.
	 * 
	 * @param req
	 * @param tag
	 */
	public <T> void addToRequestQueue(Request<T> req, String tag) {
		// A null or empty tag falls back to TAG, the same tag the one-argument overload sets, so
		// cancelling by TAG covers requests from both.
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		VolleyLog.d("Adding request to queue: %s", req.getUrl());
		getRequestQueue().add(req);
	}

	/**
	 * Adds the specified request to the global queue using the Default TAG.
	 * 
	 * @param req
	 */
	public <T> void addToRequestQueue(Request<T> req) {
		req.setTag(TAG);
		getRequestQueue().add(req);
	}

	/**
	 * Cancels all pending requests by the specified TAG, it is important to
	 * specify a TAG so that the pending/ongoing requests can be cancelled.
	 * 
	 * @param tag
	 */
	public void cancelPendingRequests(Object tag) {
		// Does nothing if no request was ever queued, since the queue is not created here.
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(tag);
		}
	}

	public Sputil getSp() {
		return sp;
	}

	public ACache getaCache() {
		return aCache;
	}

}
