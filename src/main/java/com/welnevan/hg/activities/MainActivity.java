/*
 * Runs the app's main screen: a tab host of five fragments driven by a bottom radio group, plus a
 * static Handler that other code can use to switch tabs or open login. onCreate registers the
 * activity, starts analytics and push, adds the tabs and sends a "get_settings" request. Its
 * response arrives in handleData with tag 0, which fills app-wide fields on App, may restyle the
 * bottom buttons and may open an update screen through updateApp. onCheckedChanged records the
 * previously checked button, so onActivityResult can re-check it when a login started from a tab
 * does not complete.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.app.core.configuration.Constants;
import com.app.core.configuration.ParamUtils;
import com.app.core.presenter.ParseData;
import com.app.core.presenter.ParseDataImpl;
import com.app.core.util.ActivitiesManager;
import com.app.core.util.BitmapUtil;
import com.app.core.util.ImageUtils;
import com.app.core.util.ScreenUtils;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.bean.BaseResultBean;
import com.welnevan.hg.bean.CommonBean;
import com.welnevan.hg.bean.user.UserConf;
import com.welnevan.hg.eventbus.RefreshCategoryMore;
import com.welnevan.hg.eventbus.RefreshRedPacket;
import com.welnevan.hg.fragments.HomeFragment;
import com.welnevan.hg.fragments.RedPacketFragment;
import com.welnevan.hg.fragments.ShopCartFragment;
import com.welnevan.hg.fragments.UserCenterFragmentV3;
import com.welnevan.hg.fragments.product.TeMaiFragment;
import com.welnevan.hg.model.usercenter.BottomMenu;
import com.welnevan.hg.utils.AppUtil;
import com.welnevan.hg.utils.Const;
import com.welnevan.hg.utils.SpUtil;
import com.welnevan.hg.view.CustomFragmentTabHost;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Main activity
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	private static final String TAG = "MainActivity";
	/**
	 * Tags given to addTab in onCreate; onCheckedChanged and the handler select tabs by these
	 * strings, so each must match its addTab tag exactly.
	 */
	private static final String TABTAG_HOME = "tabHome";
	private static final String TABTAG_SEARCH = "tabSearch";
	private static final String TABTAG_EARN = "tabEarn";
	private static final String TABTAG_COLLECT = "tabCollect";
	private static final String TABTAG_USER = "tabUser";
	private static final String TABTAG_INTERGRATION = "tabIntegration";
	private CustomFragmentTabHost tabHost;
	private RadioGroup radioGroupTab;
	private RadioButton tab_home, tab_today, tab_earn, tab_collect,
			tab_user_center;

	/**
	 * Static reference to the most recently created instance, assigned in onCreate.
	 */
	public static MainActivity mainActivity;
	/**
	 * Static and shared across instances: created in createHandler only while null, and set back
	 * to null in onDestroy.
	 */
	public static Handler mHandler = null;
	public static int RECORD_COUNT;
	/**
	 * Both start on the home button; onCheckedChanged moves the current id into this field before
	 * storing the new one.
	 */
	private int lastCheckRadioButton = R.id.tab_home;
	private int currentCheckRadioButtion = R.id.tab_home;
	/**
	 * Each back press posts its own reset to 0 one second later, so exiting needs two presses
	 * within that second.
	 */
	private int mBackClickCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The manager's popAllActivities is later called from onDestroy and from the exiting back
		// press.
		ActivitiesManager.getInstance().pushActivity(this);

		// Android requires window features to be requested before content is set, so this runs
		// ahead of super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		mainActivity = this;
		MobclickAgent.updateOnlineConfig(this);// 初始化umeng

		PushManager.getInstance().initialize(this.getApplicationContext()); // 初始化个推

		// The stored loading text is used until the settings response in handleData replaces and
		// saves a newer one.
		App.loading_text = SpUtil.getInstance(App.context).getLoadingTxt();
		// Drops the fullscreen flag set above, so it only covers the setup steps in between.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		createHandler();
		tabHost = (CustomFragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must run before any addTab call.
		tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		radioGroupTab = (RadioGroup) findViewById(R.id.main_radio);
		radioGroupTab.setOnCheckedChangeListener(this);
		// The tag-to-fragment pairs fixed here are what the tag constants select later, e.g.
		// TABTAG_SEARCH shows TeMaiFragment and TABTAG_COLLECT shows ShopCartFragment.
		tabHost.addTab(tabHost.newTabSpec(TABTAG_HOME).setIndicator(getResources().getString(R.string.bottom_home)), HomeFragment.class, null);
		tabHost.addTab(tabHost.newTabSpec(TABTAG_SEARCH).setIndicator(getResources().getString(R.string.bottom_search)), TeMaiFragment.class, null);
		tabHost.addTab(tabHost.newTabSpec(TABTAG_EARN).setIndicator(getResources().getString(R.string.bottom_earn_bonus)), RedPacketFragment.class, null);
		tabHost.addTab(tabHost.newTabSpec(TABTAG_COLLECT).setIndicator(getResources().getString(R.string.bottom_collect)), ShopCartFragment.class, null);
		tabHost.addTab(tabHost.newTabSpec(TABTAG_USER).setIndicator(getResources().getString(R.string.bottom_usercenter)), UserCenterFragmentV3.class, null);
		
		ParseData pdData = new ParseDataImpl();
		// Request tag 0 is the case handleData parses as the settings response.
		pdData.commonRequest(this, 0, ParamUtils.comm_uid_req_data("get_settings"));

		findViewById(R.id.tab_home).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 首页底部标签点击监听
			}
		});
		}

	/**
	 * 创建消息处理器
	 */
	private void createHandler() {
		// A later instance reuses an existing handler; only after onDestroy clears it does a new
		// onCreate build one bound to the new activity.
		if (mHandler == null) {
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					// The direct call switches tabs even when home is already checked, because
					// setChecked on a checked button does not fire the listener.
					case 1:
						onCheckedChanged(radioGroupTab, R.id.tab_home);
						((RadioButton) radioGroupTab.findViewById(R.id.tab_home)).setChecked(true);
						// HomeFragment.handler is static and may not exist yet, hence the check
						// before sending message 0.
						if (HomeFragment.handler != null)
							HomeFragment.handler.sendEmptyMessage(0);
						break;
					case 100:
						onCheckedChanged(radioGroupTab, R.id.tab_today);
						((RadioButton) radioGroupTab.findViewById(R.id.tab_today)).setChecked(true);
						break;
					// Same effect as GoZhuanFenHong: switch to the earn tab and post
					// RefreshRedPacket.
					case 200:
						tabHost.setCurrentTabByTag(TABTAG_EARN);
						((RadioButton) radioGroupTab.findViewById(R.id.tab_earn)).setChecked(true);
						EventBus.getDefault().post(new RefreshRedPacket());
						break;
					// Opens the login screen and writes the current App.currentUserBean through
					// saveLoginData.
					case Constants.NO_TOKEN:// 未登录
						intent = new Intent(MainActivity.this, LoginActivityV2.class);
						startActivity(intent);
						SpUtil.getInstance(MainActivity.this).saveLoginData(App.currentUserBean);
						break;
					}
					super.handleMessage(msg);
				}
			};
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// App.isCurrentMain is true only between onResume and onPause of this screen.
		App.isCurrentMain = false;
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Clearing the static handler makes the next created instance build a fresh one.
		mHandler = null;
		App.isCurrentMainDestroy = true;
		super.onDestroy();
		ActivitiesManager.getInstance().popAllActivities();
	}

	@Override
	protected void onResume() {
		super.onResume();
		App.isCurrentMain = true;
		App.isCurrentMainDestroy = false;
		MobclickAgent.onResume(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		/**
		 * 底部标签点击事件监听
		 * @param checkedId 点中标签id
		 */

		/* 记录上一个按下的RadioButtion */
		lastCheckRadioButton = currentCheckRadioButtion;
		currentCheckRadioButtion = checkedId;

		// Leaving the collect tab triggers a broadcast; e.g. collect then home gives last =
		// collect and current = home, so BROADCAST_HOME_COLLECT is sent.
		if (currentCheckRadioButtion != R.id.tab_collect && lastCheckRadioButton == R.id.tab_collect) {
			Intent intent = new Intent(Const.BROADCAST_HOME_COLLECT);
			sendBroadcast(intent);
		}
		switch (checkedId) {
		case R.id.tab_home:
			tabHost.setCurrentTabByTag(TABTAG_HOME);
			break;
		case R.id.tab_today:
			tabHost.setCurrentTabByTag(TABTAG_SEARCH);
			EventBus.getDefault().post(new RefreshCategoryMore());
			break;
		case R.id.tab_earn:
			// The earn tab opens with no login check, unlike the collect tab.
			GoZhuanFenHong();
			break;
		case R.id.tab_collect:
			// The collect tab requires a logged-in user and otherwise goes through login first.
			GoShouCang();
			break;
		case R.id.tab_user_center:
			tabHost.setCurrentTabByTag(TABTAG_USER);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		mBackClickCount++;
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mBackClickCount = 0;
			}
		}, 1000);
		// First press: count 1, a toast asks for another press. A second press within one second:
		// count 2, exit path.
		if (mBackClickCount < 2) {
			Toast.makeText(this, "再按一次就退出汇购", Toast.LENGTH_SHORT).show();
		} else {
			if (App.currentUserBean != null) {
				SpUtil.getInstance(MainActivity.this).saveLoginData(App.currentUserBean);
			}
			// Drops pending count resets and queued messages before all activities are popped and
			// the screen finishes.
			mHandler.removeCallbacksAndMessages(null);// 移除handler队列消息
			ActivitiesManager.getInstance().popAllActivities();
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Checked for any request code; checking tab_today fires onCheckedChanged, which shows the
		// TABTAG_SEARCH tab.
		if (resultCode == Const.GO_TODAY_SALE_RESULT) {
			((RadioButton) radioGroupTab.findViewById(R.id.tab_today)).setChecked(true);
		}
		// After login for the collect tab: on LOGIN_COMPLETE show it, otherwise re-check the
		// previous button, whose listener returns to that tab.
		if (requestCode == Const.LOGIN_COLLECT_REQUEST) {
			if (resultCode == Const.LOGIN_COMPLETE) {
				GoShouCang();
			} else {
				((RadioButton) radioGroupTab.findViewById(lastCheckRadioButton)).setChecked(true);
			}
		}

		// Same pattern as the collect request, for the earn tab.
		if (requestCode == Const.LOGIN_EARN_BONUS_REQUEST) {
			if (resultCode == Const.LOGIN_COMPLETE) {
				GoZhuanFenHong();
			} else {
				((RadioButton) radioGroupTab.findViewById(lastCheckRadioButton)).setChecked(true);
			}
		}
	}

	private void GoZhuanFenHong() {
		tabHost.setCurrentTabByTag(TABTAG_EARN);
		EventBus.getDefault().post(new RefreshRedPacket());
	}

	private void GoShouCang() {
		// A non-null App.currentUserBean is the test for being logged in; otherwise login starts
		// with LOGIN_COLLECT_REQUEST, answered in onActivityResult.
		if (App.currentUserBean != null) {
			tabHost.setCurrentTabByTag(TABTAG_COLLECT);
		} else {
			Intent intent = new Intent(this,LoginActivityV2.class);
			startActivityForResult(intent, Const.LOGIN_COLLECT_REQUEST);
		}
	}

	@Override
	protected int getContentViewResourceId() {
		// Layout supplied to BaseActivity; it must contain the tab host, android.R.id.tabcontent
		// and the radio group looked up in onCreate.
		return R.layout.act_main;
	}

	@Override
	protected void initUtils() {
	}

	@Override
	protected void initView() {
		// initListener uses tab_home, so these lookups must run before it.
		tab_home = (RadioButton) findViewById(R.id.tab_home);
		tab_today = (RadioButton) findViewById(R.id.tab_today);
		tab_earn = (RadioButton) findViewById(R.id.tab_earn);
		tab_collect = (RadioButton) findViewById(R.id.tab_collect);
		tab_user_center = (RadioButton) findViewById(R.id.tab_user_center);
	}

	@Override
	protected void initListener() {
		tab_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clicking home, even when it is already checked, sends message 0 to
				// HomeFragment.handler.
				HomeFragment.handler.sendEmptyMessage(0);
			}
		});
	}
	
	/**
	 * The background step loads the normal icon from bm.icon and returns the active image from
	 * bm.icon_act; params index 0 is the button and index 2 the menu, while index 1 is not read.
	 */
	private void setButtomIcon(RadioButton rb_view,int icon_default,BottomMenu bm){
		new AsyncTask<Object, Void, Bitmap>(){
			RadioButton rb_view;
			BottomMenu bm;
			Drawable icon;
			@Override
			protected Bitmap doInBackground(Object... params) {
				bm = (BottomMenu) params[2];
				rb_view = (RadioButton)params[0];
				icon = BitmapUtil.convertBitmap2Drawable(ImageUtils.getBitmapByUrl(bm.icon));
				return ImageUtils.getBitmapByUrl(bm.icon_act);
			}
			@Override
			protected void onPostExecute(Bitmap result) {
				StateListDrawable drawable = new StateListDrawable(); 
	            Drawable d = BitmapUtil.convertBitmap2Drawable(result);
	            drawable.addState(new int[]{android.R.attr.state_focused}, d);  
	            drawable.addState(new int[]{android.R.attr.state_pressed}, d);
	            drawable.addState(new int[]{android.R.attr.state_selected}, d);
	            drawable.addState(new int[]{android.R.attr.state_checked}, d);
	            // StateListDrawable picks the first matching entry, so the empty state set must
	            // come last to act as the default for the normal icon.
	            drawable.addState(new int[]{}, icon);
	            
				// setCompoundDrawables uses the drawable's bounds as given, so a 22dp square is
				// set first.
				drawable.setBounds(0, 0, ScreenUtils.dpToPx(mContext, 22), ScreenUtils.dpToPx(mContext, 22));   
				rb_view.setCompoundDrawables(null, drawable, null, null);
				rb_view.setText(bm.title);
				super.onPostExecute(result);
			}
		}.execute(rb_view,icon_default,bm);
	}
	
	/**
	 * The list position picks the button: 0 home, 1 search, 2 earn, 3 collect, 4 user center.
	 * Entries past index 4 are ignored and null entries keep their current icons; e.g. a list of
	 * three restyles only the first three buttons.
	 */
	private void setBottomColor(List<BottomMenu> bottom_menu_list) {
		for (int i = 0; i < bottom_menu_list.size(); i++) {
			BottomMenu bottomMenu = bottom_menu_list.get(i);
			if(bottomMenu!=null){
				switch (i) {
				case 0:
					ImageUtils.setNetIcon(this, tab_home, R.drawable.tag_home_normal,
							R.drawable.tag_home_process, bottomMenu);
					break;
				case 1:
					ImageUtils.setNetIcon(this, tab_today, R.drawable.tag_search_nor,
							R.drawable.tag_search_process, bottomMenu);
					break;
				case 2:
					ImageUtils.setNetIcon(this, tab_earn, R.drawable.tag_earn_nor,
							R.drawable.tag_earn_process, bottomMenu);
					break;
				case 3:
					ImageUtils.setNetIcon(this, tab_collect, R.drawable.tag_collect_nor,
							R.drawable.tag_collect_process, bottomMenu);
					break;
				case 4:
					ImageUtils.setNetIcon(this, tab_user_center, R.drawable.tag_user_center_nor,
							R.drawable.tag_user_center_process, bottomMenu);
					break;
				}
			}
		}
	}

	@Override
	protected void onHttpSuccess(int tag, String jsonResult) {
		super.onHttpSuccess(tag, jsonResult);
		// A tag 1015 body is parsed as BaseResultBean; if parsing fails, the raw JSON is logged.
		if (tag == 1015) {
			try {
				BaseResultBean bean = JSONObject.parseObject(jsonResult, BaseResultBean.class);
			} catch (Exception ex) {
				ex.printStackTrace();
				Log.e(getClass().getName(), jsonResult);
			}
		}
	}
	
	@Override
	public void handleData(int tag, String response) {
		super.handleData(tag, response);
		switch (tag) {
		case 0:
			if (tag == 0) {
				try {
					// Each part of the settings is applied only when present. An exception prints
					// its stack trace and keeps whatever was already applied.
					CommonBean<UserConf> userBean = JSONObject.parseObject(response, new TypeReference<CommonBean<UserConf>>() {});
					if(userBean!=null&&userBean.data!=null){
						if(userBean.data.client_env!=null){
							App.service_telphone = userBean.data.client_env.service_telphone;
						}
						updateApp(userBean.data.app_version);
						// Replaced only when the array has at least one entry; it is also saved so
						// the next onCreate starts with it.
						if(userBean.data.loading_text != null && userBean.data.loading_text.length >= 1) {
							App.loading_text = userBean.data.loading_text;
							SpUtil.getInstance(MainActivity.this).saveLoadingTxt(App.loading_text);
						}
						
						if(userBean.data.app_skin!=null){
							// Bottom menus are applied only when the list is non-empty, but the
							// skin colours below are copied whenever app_skin exists.
							if(userBean.data.app_skin.bottom_menu_list!=null&&userBean.data.app_skin.bottom_menu_list.size()>0){
								List<BottomMenu> bottom_menu_list = userBean.data.app_skin.bottom_menu_list;
								setBottomColor(bottom_menu_list);
							}
							
							// 主页头部背景-皮肤装扮颜色
							App.app_skin = userBean.data.app_skin;
							App.getInstance().my_head_decorate = userBean.data.app_skin.my_head_decorate;
							App.getInstance().category_top_bgcolor = userBean.data.app_skin.category_top_bgcolor;
							App.getInstance().category_title_color = userBean.data.app_skin.category_title_color;
							App.getInstance().category_title_icon_color = userBean.data.app_skin.category_title_icon_color;
							App.getInstance().activity_top_bgcolor = userBean.data.app_skin.activity_top_bgcolor;
						}
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	/**
	 * Builds "title\nbody lines\n&&footer&&url"; e.g. title T, body [a, b], footer F, url U gives
	 * "T\na\nb\n&&F&&U". With no body lines, a fixed default line is used. Missing parts leave
	 * only their separators.
	 */
	private void updateApp(UserConf userconf) {
		if (userconf != null && userconf.version_desc != null) {
			String str = "";
			if (!TextUtils.isEmpty(userconf.version_desc.title)) {
				str += userconf.version_desc.title + "\n";
			}

			String[] strs = userconf.version_desc.body;
			if (strs != null && strs.length >= 1) {
				for (int i = 0; i < strs.length; i++) {
					str += strs[i] + "\n";
				}
			} else {
				str += "有新功能更新了";
			}
			str += "&&";
			if (!TextUtils.isEmpty(userconf.version_desc.footer)) {
				str += userconf.version_desc.footer;
			}
			str += "&&";
			if (!TextUtils.isEmpty(userconf.url)) {
				str += userconf.url;
			}
			// Only update_status 1 or 2 opens the screen, and both make the same call with 2; null
			// or other values show nothing.
			if (userconf.update_status != null && userconf.update_status == 1) {
				AppUtil.common_start_intent(this, 2, str);
			} else if (userconf.update_status != null && userconf.update_status == 2) {
				AppUtil.common_start_intent(this, 2, str);
			}
		}
	}
}
