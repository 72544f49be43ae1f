/*
 * Ties TabHost switching to a FragmentManager. Each tab keeps a TabInfo with its fragment class
 * and arguments. onTabChanged hides the previous tab's fragment and shows, or first instantiates,
 * the new one in a single transaction. setup must run before addTab, because addTab queries the
 * FragmentManager. mLastTab records which fragment is visible.
 */
package com.welnevan.hg.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * 底部标签的TabHost：每个标签对应一个Fragment，放在容器containerId中。
 * 切换标签时隐藏/显示Fragment而不是detach，所以各标签页的状态（列表位置、已加载数据）都会保留，
 * 被切走的Fragment收到onHiddenChanged(true)。
 */
public class CustomFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

	private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
	private Context mContext;
	private FragmentManager mFragmentManager;
	private int mContainerId;
	/**
	 * The tab whose fragment is shown. It stays null until the first switch, which lets addTab and
	 * onAttachedToWindow see that nothing is displayed yet.
	 */
	private TabInfo mLastTab;

	/** 一个标签：tag、Fragment类、参数，以及创建后的Fragment */
	static final class TabInfo {
		final String tag;
		final Class<?> clss;
		final Bundle args;
		/**
		 * Null until first shown, unless a fragment with this tag already exists in the
		 * FragmentManager.
		 */
		Fragment fragment;

		TabInfo(String tag, Class<?> clss, Bundle args) {
			this.tag = tag;
			this.clss = clss;
			this.args = args;
		}
	}

	public CustomFragmentTabHost(Context context) {
		super(context);
	}

	public CustomFragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 布局中须有android.R.id.tabs（TabWidget）和android.R.id.tabcontent。
	 */
	public void setup(Context context, FragmentManager manager, int containerId) {
		super.setup();
		mContext = context;
		mFragmentManager = manager;
		mContainerId = containerId;
		super.setOnTabChangedListener(this);
	}

	/**
	 * 添加标签。当前标签（第一个）的Fragment随即或在显示到窗口时创建并显示；
	 * 其余标签的Fragment在第一次切换到时才创建。Activity重建时沿用FragmentManager中已有的同tag Fragment。
	 */
	public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
		tabSpec.setContent(new TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				// 标签内容由Fragment提供，这里只给一个空View
				return new View(mContext);
			}
		});
		String tag = tabSpec.getTag();
		TabInfo info = new TabInfo(tag, clss, args);
		info.fragment = mFragmentManager.findFragmentByTag(tag);
		// A fragment restored after recreation may still be visible; it is hidden so that only the
		// current tab's fragment ends up shown.
		if (info.fragment != null && !info.fragment.isHidden()) {
			mFragmentManager.beginTransaction().hide(info.fragment).commitAllowingStateLoss();
		}
		// mTabs is filled before TabHost.addTab, so a tab change fired for this tab already finds
		// its TabInfo.
		mTabs.add(info);
		addTab(tabSpec);
		// Shows the current tab's fragment when the host is already attached but no switch has
		// shown one.
		if (mLastTab == null && getWindowToken() != null) {
			onTabChanged(getCurrentTabTag());
		}
	}

	/**
	 * 添加标签时若还没有显示任何Fragment（TabHost未触发切换），在这里显示当前标签的Fragment。
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mLastTab == null && mFragmentManager != null && getCurrentTabTag() != null) {
			onTabChanged(getCurrentTabTag());
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		TabInfo newTab = null;
		for (TabInfo tab : mTabs) {
			if (tab.tag.equals(tabId)) {
				newTab = tab;
				break;
			}
		}
		// Unknown tags and reselection of the visible tab are ignored, so no empty transaction is
		// committed.
		if (newTab == null || newTab == mLastTab) {
			return;
		}
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		if (mLastTab != null && mLastTab.fragment != null) {
			ft.hide(mLastTab.fragment);
		}
		if (newTab.fragment == null) {
			// The fragment is created with the stored arguments and added under the tab's tag,
			// which lets findFragmentByTag in addTab find it after recreation.
			newTab.fragment = Fragment.instantiate(mContext, newTab.clss.getName(), newTab.args);
			ft.add(mContainerId, newTab.fragment, newTab.tag);
		} else {
			ft.show(newTab.fragment);
		}
		mLastTab = newTab;
		// commitAllowingStateLoss lets a switch happen after the state has been saved, though such
		// a change is not kept if the activity is later restored.
		ft.commitAllowingStateLoss();
	}
}
