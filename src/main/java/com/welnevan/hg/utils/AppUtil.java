/*
 * Static helpers that launch the shared dialog and share screens, keep guest favourites as a JSON
 * list in SharedPreferences and broadcast each change, and track the screens of a flow so they can
 * be closed together. Small tools cover list height, button enabling, version name and image
 * encoding. The favourites helpers read the whole list, change it and write it back on each call,
 * so the stored JSON is the only state kept between calls. updateButton also writes the shared
 * App.is_onClick flag.
 */
package com.welnevan.hg.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.app.core.configuration.Constants;
import com.welnevan.hg.App;
import com.welnevan.hg.activities.common.CommDialogActivity;
import com.welnevan.hg.activities.common.CommShareActivity;
import com.welnevan.hg.bean.WebDetailBean;
import com.welnevan.hg.model.search.Search;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 应用工具：公共对话框和分享页的启动、未登录时的本地收藏、页面栈、其他小工具。所有成员都是静态的。
 */
public class AppUtil {

	/** 列表显示方式：0 小图列表，1 大图 */
	public static int LIST_VIEW_MODE = 0;

	/** 下单、支付流程中打开的页面，支付完成后一起关闭 */
	public static List<Activity> activities = new ArrayList<Activity>();

	/** 首页的 Handler，HomeFragment 创建时设置 */
	public static Handler homeFragmentHandler;

	/** 本地收藏存放的 SharedPreferences 文件和键 */
	private static final String COLLECT_SP_NAME = "local_collect";
	private static final String COLLECT_KEY = "collect_list";

	/**
	 * Private so that the class is used only through its static methods.
	 */
	private AppUtil() {
	}

	/**
	 * 打开公共对话框 CommDialogActivity，type 决定按钮和动作（见 CommDialogActivity），msg 是提示内容。
	 * context 不是 Activity 时（如 App）以新任务启动。
	 */
	public static void common_start_intent(Context context, Integer type, String msg) {
		Intent intent = dialogIntent(context, type, msg);
		if (!(context instanceof Activity)) {
			// Starting an activity from a non-Activity context such as the application requires a
			// new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		// Zero animation ids switch the transition off so the dialog appears without sliding; only
		// an Activity offers this call.
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(0, 0);
		}
	}

	/**
	 * 以 requestCode 打开公共对话框，结果回到 activity.onActivityResult。
	 */
	public static void common_forResult_intent(Activity activity, Integer type, String msg, int requestCode) {
		activity.startActivityForResult(dialogIntent(activity, type, msg), requestCode);
		activity.overridePendingTransition(0, 0);
	}

	/**
	 * 以 requestCode 打开公共对话框，结果回到 fragment.onActivityResult。
	 */
	public static void common_forResult_intent(Fragment fragment, Activity activity, Integer type, String msg,
			int requestCode) {
		fragment.startActivityForResult(dialogIntent(activity, type, msg), requestCode);
		// The Fragment call routes the result to the fragment, while the transition is switched
		// off on its host activity.
		activity.overridePendingTransition(0, 0);
	}

	/**
	 * Shared by all three dialog launchers, so type and message always use the same extra keys.
	 */
	private static Intent dialogIntent(Context context, Integer type, String msg) {
		Intent intent = new Intent(context, CommDialogActivity.class);
		intent.putExtra(Constants.EXTRA_TYPE, type);
		intent.putExtra(Constants.EXTRA_CONTENT, msg);
		return intent;
	}

	/**
	 * 打开分享页 CommShareActivity。imageUrl 为空时分享本地图片（LUtils.getSharePath）。
	 */
	public static void common_share_intent(Context context, String title, String text, String imageUrl, String url) {
		Intent intent = new Intent(context, CommShareActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("content", text);
		intent.putExtra("img_url", imageUrl);
		intent.putExtra("url", url);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	// ********************* 未登录时的本地收藏 *********************

	/**
	 * 切换商品的本地收藏状态：已收藏则取消（is_cang 置 "0"），否则加到最前面（is_cang 置 "1"）。
	 * 然后以 Const.BROADCAST_FAVORITE 广播新的状态（WebDetailBean 的 gid、isFav），各列表据此刷新。
	 */
	public static void operationCollect(Context context, Search search) {
		// A missing product id cannot be matched, so nothing is stored or broadcast.
		if (search == null || TextUtils.isEmpty(search.getProduct_id())) {
			return;
		}
		List<Search> collects = getLocalCollects();
		boolean removed = false;
		// Removes every entry with the same product id, not just the first, so duplicates saved
		// earlier are cleaned up too.
		Iterator<Search> iterator = collects.iterator();
		while (iterator.hasNext()) {
			if (search.getProduct_id().equals(iterator.next().getProduct_id())) {
				iterator.remove();
				removed = true;
			}
		}
		if (removed) {
			search.setIs_cang("0");
		} else {
			search.setIs_cang("1");
			// Inserting at index 0 keeps the newest favourite first, the order getLocalCollects
			// and getLocalCollProdIds return.
			collects.add(0, search);
		}
		// The whole list is rewritten on each toggle; an added item is saved with is_cang already
		// set to "1".
		saveLocalCollects(collects);

		WebDetailBean webDetailBean = new WebDetailBean();
		webDetailBean.gid = search.getProduct_id();
		// isFav is true after adding and false after removing; e.g. toggling an item not yet saved
		// sends isFav true.
		webDetailBean.isFav = !removed;
		Intent intent = new Intent();
		intent.putExtra("WebDetailBean", webDetailBean);
		intent.setAction(Const.BROADCAST_FAVORITE);
		// LocalBroadcastManager delivers only to receivers inside this app process.
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * 本地收藏的商品 id，顺序同 getLocalCollects。
	 */
	public static List<String> getLocalCollProdIds() {
		List<String> ids = new ArrayList<String>();
		for (Search search : getLocalCollects()) {
			ids.add(search.getProduct_id());
		}
		return ids;
	}

	/**
	 * 本地收藏的商品，最近收藏的在前；没有时返回空列表。
	 */
	public static List<Search> getLocalCollects() {
		// No stored value, an empty string or a parse that yields null all end in an empty,
		// modifiable list, so callers may add to it.
		String json = collectSp().getString(COLLECT_KEY, null);
		List<Search> collects = null;
		if (!TextUtils.isEmpty(json)) {
			collects = JSON.parseArray(json, Search.class);
		}
		return collects != null ? collects : new ArrayList<Search>();
	}

	/**
	 * 清空本地收藏。
	 */
	public static void clearLocalCollect() {
		// commit writes synchronously before returning.
		collectSp().edit().remove(COLLECT_KEY).commit();
	}

	private static void saveLocalCollects(List<Search> collects) {
		collectSp().edit().putString(COLLECT_KEY, JSON.toJSONString(collects)).commit();
	}

	private static SharedPreferences collectSp() {
		// Uses the application instance, so no caller context is needed; private mode keeps the
		// file to this app.
		return App.getInstance().getSharedPreferences(COLLECT_SP_NAME, Context.MODE_PRIVATE);
	}

	// ********************* 页面栈 *********************

	public static void addActivity(Activity activity) {
		// An activity already recorded is skipped, so addActivity can be called more than once for
		// it.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 只清空记录，不关闭页面。
	 */
	public static void clearActivity() {
		activities.clear();
	}

	/**
	 * 关闭记录的所有页面并清空记录。
	 */
	public static void finishActivity() {
		// Copies and clears before finishing, so the loop runs on a snapshot even if the shared
		// list changes during it.
		List<Activity> list = new ArrayList<Activity>(activities);
		activities.clear();
		for (Activity activity : list) {
			// Null entries and activities already finishing are skipped.
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	// ********************* 其他 *********************

	/**
	 * 是否安装了包名为 packageName 的应用。
	 */
	public static boolean isAvilible(Context context, String packageName) {
		try {
			// Flag 0 asks only for basic package info; the lookup throws when the package is
			// absent.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 把列表的高度设为所有条目高度与分隔线之和，用于嵌在 ScrollView 中的列表；没有 adapter 时不处理。
	 */
	public static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		// Before layout the width is 0, so items are measured with unspecified width; once laid
		// out, AT_MOST the list width makes text wrap as in the real rows.
		int widthSpec = listView.getWidth() > 0
				? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// Unspecified height lets each item report its full natural height.
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int totalHeight = 0;
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			// A null convertView makes the adapter build a new view for every item, so all rows
			// are created once more just to be measured.
			View item = adapter.getView(i, null, listView);
			item.measure(widthSpec, heightSpec);
			totalHeight += item.getMeasuredHeight();
		}
		if (count > 1) {
			// Dividers sit only between items: 3 items of 100px with a 2px divider give 300 + 2 ×
			// 2 = 304px.
			totalHeight += listView.getDividerHeight() * (count - 1);
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null) {
			// A list not yet in a layout has no params, so new ones are created with full width
			// and the computed height.
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight);
		} else {
			params.height = totalHeight;
		}
		listView.setLayoutParams(params);
	}

	/**
	 * 所有输入框都有内容时按钮才可用，App.is_onClick 随之（各页面提交前检查它）；立即按当前内容设置一次，之后随输入更新。
	 */
	public static void addEditTextWhater(final Button button, final EditText... editTexts) {
		// One watcher is shared by all fields, and each change rechecks every field, not only the
		// edited one.
		TextWatcher watcher = new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateButton(button, editTexts);
			}
		};
		for (EditText editText : editTexts) {
			editText.addTextChangedListener(watcher);
		}
		// App.is_onClick follows the screen in front: set again when this screen gets the focus back.
		button.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {

			@Override
			public void onWindowFocusChanged(boolean hasFocus) {
				if (hasFocus) {
					updateButton(button, editTexts);
				}
			}
		});
		// Sets the state at once, so a form opened with pre-filled fields starts enabled.
		updateButton(button, editTexts);
	}

	private static void updateButton(Button button, EditText[] editTexts) {
		boolean allFilled = true;
		for (EditText editText : editTexts) {
			// isEmpty checks length only, so a field holding just spaces counts as filled.
			if (TextUtils.isEmpty(editText.getText())) {
				allFilled = false;
				break;
			}
		}
		button.setEnabled(allFilled);
		// The screens submit only while App.is_onClick is set.
		App.is_onClick = allFilled;
	}

	/**
	 * 应用的版本名（清单中的 versionName），取不到时为 ""。
	 */
	public static String getVersionName() {
		try {
			App app = App.getInstance();
			String name = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
			// versionName can be null when the manifest sets none, so "" is returned in that case.
			return name != null ? name : "";
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean isMobileNO(String mobile) {
		return LUtils.isMobileNO(mobile);
	}

	/**
	 * 把图片压缩为 JPEG（quality 0-100）后做 Base64 编码，不换行，可直接放进 JSON；bitmap 为 null 时返回 null。
	 */
	public static String bitmapToBase64(Bitmap bitmap, int quality) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The quality value is passed straight to the encoder; JPEG keeps no alpha channel.
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// NO_WRAP leaves out the line breaks the default flag inserts every 76 characters.
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
