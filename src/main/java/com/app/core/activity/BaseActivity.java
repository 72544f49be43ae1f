/*
 * Gives each screen a fixed setup order. onCreate sets the layout id returned by setContentView(),
 * creates a ViewFinder for the activity, and then calls findViewbyId, setListener, getData and
 * process in that order. Subclasses supply these hooks and the click handler.
 */
package com.app.core.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.github.kevinsawicki.wishlist.ViewFinder;

/**
 * 基类：onCreate 设置布局 setContentView()，然后依次调用 findViewbyId、setListener、getData、process
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    protected ViewFinder finder;

    /**
     * 页面名称
     */
    public abstract String getActiviyName();

    /**
     * 查找控件，finder 已可用
     */
    protected abstract void findViewbyId();

    /**
     * 设置监听
     */
    protected abstract void setListener();

    /**
     * 处理页面逻辑
     */
    protected abstract void process();

    /**
     * 获取数据
     */
    protected abstract void getData();

    /**
     * @return 页面布局的资源id
     */
    protected abstract int setContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setContentView());
        // Created after the layout is set and before findViewbyId, which depends on it.
        finder = new ViewFinder(this);
        findViewbyId();
        setListener();
        getData();
        process();
    }
}
