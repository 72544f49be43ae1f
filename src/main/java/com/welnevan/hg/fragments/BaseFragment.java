/*
 * Base for fragments that inflate their layout once, send HTTP requests, and swap loading,
 * network-error and no-data panels into fixed frame layouts. onCreate sets up the context, request
 * tools, progress dialog and shared parser, then calls initUtils. onCreateView inflates the
 * subclass layout on first use, builds the ViewFinder, then calls initView and initListener, so
 * helpers that use finder must run from initView or later. Each request callback becomes a Message
 * carrying the caller's tag in arg1, and baseHandler turns it into onHttpStart, onHttpSuccess or
 * onHttpFailure, which subclasses override. The panel helpers put one panel at a time into
 * error_framLayout or loading_frameLayout and hide the other frame or any views passed in.
 */
package com.welnevan.hg.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.base.RequestQueue;
import com.app.core.fragment.FixedOnActivityResultBugFragment;
import com.app.core.presenter.ParseData;
import com.app.core.presenter.ParseDataImpl;
import com.github.kevinsawicki.wishlist.ViewFinder;
import com.github.kevinsawicki.wishlist.ViewUtils;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.adapter.HomeListAdapter;
import com.welnevan.hg.adapter.HomeListBigImageAdapter;
import com.welnevan.hg.model.search.Search;
import com.welnevan.hg.utils.LUtils;
import com.welnevan.hg.view.CustomListView;
import com.welnevan.hg.view.CustomProgressDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;

/**
 * fragment 基类 主要对通用的部分代码进行封装
 */
public abstract class BaseFragment extends FixedOnActivityResultBugFragment {
    /**
     * fragment上下文
     */
    protected Context fContext;
    /**
     * volley 请求队列
     */
    protected RequestQueue fVolleyQueue;
    /**
     * json工具类
     */
    protected static ParseData psData;
    /**
     * ViewFinder 工具类
     */
    protected ViewFinder finder;
    /**
     * 意图
     */
    protected Intent intent = new Intent();
    /**
     * 每页数量
     */
    protected static final int PAGE_COUNT = 12;
    /**
     * 网络错误、加载、无数据视图
     */
    protected LinearLayout errorNetwork_LinearLayout, loading_LinearLayout, notData_LinearLayout;
    /**
     * 此是否是清空数据
     */
    protected boolean is_clear = true;
    /**
     * 加载
     */
    protected boolean show_loading;
    /**
     * Cached content view, reused by onCreateView so the layout and its listeners are built once
     * per fragment instance.
     */
    private View rootView;
    /**
     * 没有数据按钮、刷新按钮
     */
    protected Button bt_no_data, btn_refresh;
    /**
     * 没有网络提示语
     */
    protected TextView tv_no_network_txt;
    /**
     * 没有数据提示语、加载提示语
     */
    protected TextView tv_no_data_txt, tv_loading_prompt;
    /**
     * 标题
     */
    protected TextView text_user_public_title, tv_comm_edit;
    /**
     * 公用标题背景
     */
    protected RelativeLayout rl_commtitle_bg;
    /**
     * httpUtils
     */
    protected HttpUtils httpUtils;
    /**
     * 没有网络图标
     */
    protected ImageView iv_no_network;
    /**
     * 对话框
     */
    protected CustomProgressDialog customProgressDialog;
    /**
     * 错误视图
     */
    protected FrameLayout error_framLayout;
    /**
     * 加载布局
     */
    protected FrameLayout loading_frameLayout;
    /**
     * 布局加载器
     */
    protected LayoutInflater inflater;
    /**
     * 公用请求参数
     */
    protected String params;

    /**
     * 初始化网络错误布局
     */
    protected void initViewWebError(Context fContext) {
        // Inflates only the network-error panel and leaves loading_LinearLayout and
        // notData_LinearLayout as they were, so showLoadingView and showNoDataView show nothing
        // unless initViewError also ran. finder must already be set by onCreateView.
        inflater = LayoutInflater.from(fContext);
        errorNetwork_LinearLayout = (LinearLayout) inflater
                .inflate(R.layout.error_network_instability, null);
        tv_no_network_txt = (TextView) errorNetwork_LinearLayout.findViewById(R.id.tv_no_network_txt);
        iv_no_network = (ImageView) errorNetwork_LinearLayout.findViewById(R.id.iv_no_network);
        btn_refresh = (Button) errorNetwork_LinearLayout.findViewById(R.id.btn_refresh);
        btn_refresh.setVisibility(View.VISIBLE);
        // The frame is only looked up and hidden here; the show methods attach a panel to it
        // later.
        error_framLayout = finder.find(R.id.home_error_frameLayout);
        error_framLayout.setVisibility(View.GONE);
    }

    /**
     * Inflates all three panels with no parent so the show methods can add them to the frames
     * later. Unlike initViewWebError, it does not look up tv_no_network_txt or iv_no_network, so
     * showWebErrorView can change those only after initViewWebError has run.
     */
    protected void initViewError(Context fContext) {
        inflater = LayoutInflater.from(fContext);
        errorNetwork_LinearLayout = (LinearLayout) inflater
                .inflate(R.layout.error_network_instability, null);
        loading_LinearLayout = (LinearLayout) inflater.inflate(
                R.layout.loading_message, null);
        notData_LinearLayout = (LinearLayout) inflater.inflate(
                R.layout.message_not_data, null);

        tv_no_data_txt = (TextView) notData_LinearLayout
                .findViewById(R.id.tv_no_data_txt);
        tv_loading_prompt = (TextView) loading_LinearLayout
                .findViewById(R.id.tv_loading_prompt);

        bt_no_data = (Button) notData_LinearLayout
                .findViewById(R.id.bt_no_data);
        btn_refresh = (Button) errorNetwork_LinearLayout.findViewById(R.id.btn_refresh);
        btn_refresh.setVisibility(View.VISIBLE);

        error_framLayout = finder.find(R.id.home_error_frameLayout);
        error_framLayout.setVisibility(View.GONE);

        // The loading frame keeps its layout visibility here; showLoadingView fills it and makes
        // it visible.
        loading_frameLayout = finder.find(R.id.home_loading_frameLayout);
    }

    /**
     * 显示加载的动画
     */
    protected void showLoadingView() {
        // Before initViewError has run, no loading panel is shown. goneErrorView below still runs
        // either way, so an error panel never stays up beside the loading panel.
        if (loading_frameLayout != null && loading_LinearLayout != null) {
            // The panel may still be a child from an earlier call, and adding a view that already
            // has a parent throws IllegalStateException, so the frame is emptied first.
            loading_frameLayout.removeAllViews();
            loading_frameLayout.addView(loading_LinearLayout);
            loading_frameLayout.setVisibility(View.VISIBLE);

            // Picks one prompt at random. With three texts, nextInt(3) returns 0, 1 or 2. A null
            // or empty array leaves the current prompt text unchanged.
            if (App.loading_text != null && App.loading_text.length >= 1) {
                Random rand = new Random();
                int index = rand.nextInt(App.loading_text.length);
                tv_loading_prompt.setText(App.loading_text[index]);
            }
        }
        goneErrorView();
    }

    /**
     * 隐匿加载动画
     */
    private void goneLoadingView() {
        if (loading_frameLayout != null) {
            loading_frameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示没有网络错误提示
     */
    protected void showNoNetWorkView(final View... gone_views) {
        // The panel switch waits 1000 ms and then runs on baseHandler's thread. Until then the
        // loading panel and the passed views stay visible. The fields are read when it runs, not
        // when it is scheduled.
        baseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (error_framLayout != null && errorNetwork_LinearLayout != null) {
                    error_framLayout.removeAllViews();
                    error_framLayout.addView(errorNetwork_LinearLayout);
                    error_framLayout.setVisibility(View.VISIBLE);
                }
                goneLoadingView();
                goneView(gone_views);
            }
        }, 1000);
    }

    /**
     * 隐藏错误视图
     */
    protected void goneErrorView() {
        if (error_framLayout != null) {
            error_framLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示网络错误提示
     */
    protected void showWebErrorView(String txt) {
        // Reuses the network-error panel but swaps its image for img_404. A null or empty txt
        // keeps the existing message. The loading frame is not hidden here.
        if (error_framLayout != null && errorNetwork_LinearLayout != null) {
            error_framLayout.removeAllViews();
            error_framLayout.addView(errorNetwork_LinearLayout);
            error_framLayout.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(txt) && tv_no_network_txt != null) {
            tv_no_network_txt.setText(txt);
        }
        if (iv_no_network != null) {
            iv_no_network.setImageResource(R.drawable.img_404);
        }
    }

    /**
     * 显示没有数据的视图
     */
    protected void showNoDataView() {
        // The no-data panel goes into the same frame as the error panels, so it replaces whichever
        // panel was shown there.
        if (error_framLayout != null && notData_LinearLayout != null) {
            error_framLayout.removeAllViews();
            error_framLayout.addView(notData_LinearLayout);
            error_framLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示无数据提示
     * @param promp_txt  提示
     * @param gone_views 需要隐藏的控件
     */
    protected void showNoDataView(String promp_txt, final View... gone_views) {
        // The prompt is set even when it is null or empty, which clears the text, unlike the title
        // and button setters.
        showNoDataView();
        if (tv_no_data_txt != null) {
            tv_no_data_txt.setText(promp_txt);
        }
        goneView(gone_views);
    }

    /**
     * 隐藏传入的控件
     * @param gone_views
     */
    private void goneView(final View... gone_views) {
        // A null array or null entries are skipped, so callers can pass views that may not exist
        // yet.
        if (gone_views != null) {
            for (int i = 0; i < gone_views.length; i++) {
                if (gone_views[i] != null) {
                    gone_views[i].setVisibility(View.GONE);
                }
            }
        } else {
            return;
        }
    }

    /**
     * 显示没有数据页面，提示语和按钮，按钮需要点击事件
     * @param promp_txt 提示语
     * @param bt_txt    按钮
     */
    protected void showNoDataView(String promp_txt, final String bt_txt) {
        // Delegates with no views to hide. The button is shown and labelled only for a non-empty
        // bt_txt; otherwise its visibility is left as it was. Its click handling must be set by
        // the subclass.
        showNoDataView(promp_txt);
        if (bt_no_data != null && !TextUtils.isEmpty(bt_txt)) {
            bt_no_data.setVisibility(View.VISIBLE);
            bt_no_data.setText(bt_txt);
        }
    }

    /**
     * 清除所有界面的提示
     */
    protected void goneAllView() {
        // Hides both frames but leaves the panels attached, so the next show call still empties
        // the frame before adding its panel.
        goneErrorView();
        goneLoadingView();
    }

    /**
     * 设置头部。
     * 标题为空时不设置，颜色为null时不设置
     */
    protected void setHead(String title, Integer text_color) {
        // Looks up the title view on every call. text_color is passed to setTextColor(int), so it
        // is a colour value, not a resource id; null keeps the layout's colour.
        text_user_public_title = (TextView) finder.find(R.id.text_user_public_title);
        if (!TextUtils.isEmpty(title)) {
            text_user_public_title.setText(title);
        }
        if (text_color != null) {
            text_user_public_title.setTextColor(text_color);
        }
    }

    /**
     * 设置头部背景
     */
    protected void setHeadBg(String text_color) {
        // Only strings containing '#' are parsed; "#FF0000" becomes opaque red. Color.parseColor
        // throws IllegalArgumentException for text it cannot parse, such as "#12".
        if (!TextUtils.isEmpty(text_color) && text_color.contains("#")) {
            int int_color = Color.parseColor(text_color);
            rl_commtitle_bg = (RelativeLayout)
                    finder.find(R.id.rl_commtitle_bg);
            rl_commtitle_bg.setBackgroundColor(int_color);
        }
    }

    /**
     * 设置头部右面
     */
    protected void setHeadRight(String right, Integer text_color) {
        // The view becomes visible only for non-empty text; an empty string leaves its visibility
        // and text unchanged.
        tv_comm_edit = (TextView) finder.find(R.id.tv_comm_edit);
        if (!TextUtils.isEmpty(right)) {
            tv_comm_edit.setVisibility(View.VISIBLE);
            tv_comm_edit.setText(right);
        }
        if (text_color != null) {
            tv_comm_edit.setTextColor(text_color);
        }
    }

    /**
     * handler
     */
    protected final Handler baseHandler = new Handler() {
        // The no-argument Handler constructor binds to the Looper of the thread that constructs
        // the fragment, so the onHttp hooks run on that thread whatever thread the request
        // callbacks come from.
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // super.dispatchMessage runs first, then arg1 is passed back as the request tag. For
            // success, obj holds the response string set by the request methods.
            switch (msg.what) {
                case MSG_CODE_ZERO:
                    break;
                case MSG_CODE_SUCCESS:
                    onHttpSuccess(msg.arg1, msg.obj.toString());
                    break;
                case MSG_CODE_FAILURE:
                    onHttpFailure(msg.arg1);
                    break;
                case MSG_CODE_START:
                    onHttpStart(msg.arg1);
                    break;
                case MSG_CODE_STOP:
                    onHttpStop(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only code 0 is visible to subclasses, and the switch ignores it. None of the request methods
     * here sends MSG_CODE_STOP.
     */
    protected static final int MSG_CODE_ZERO = 0;
    private static final int MSG_CODE_SUCCESS = 1;
    private static final int MSG_CODE_FAILURE = 2;
    private static final int MSG_CODE_START = 3;
    private static final int MSG_CODE_STOP = 4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // fContext is the application instance, while the progress dialog and HttpUtils use the
        // activity. psData is static, so the first instance to reach this point creates it and
        // every later instance shares it. initUtils runs last, so subclasses can use httpUtils,
        // the dialog and psData there.
        super.onCreate(savedInstanceState);
        this.fContext = App.getInstance();
        this.fVolleyQueue = App.getInstance().getRequestQueue();
        this.httpUtils = LUtils.getHttpUtils(getActivity().getApplicationContext());
        customProgressDialog = new CustomProgressDialog(getActivity());
        customProgressDialog.setCancelable(true);

        if (psData == null) {
            psData = new ParseDataImpl();
        }
        initUtils();
    }

    /**
     * 上下菊花，可以自定义提示
     */
    public void showDialog(final String message) {
        // A null message shows the dialog's default text. Nothing happens if onCreate has not
        // created the dialog yet.
        if (customProgressDialog != null) {
            if (message != null) {
                customProgressDialog.show(message);
            } else {
                customProgressDialog.show();
            }
        }
    }

    /**
     * 取消对话框
     */
    public void dismissDialog() {
        if (customProgressDialog != null) {
            customProgressDialog.dismiss();
        }
    }

    /**
     * 启动工具类
     */
    protected abstract void initUtils();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // On a repeat call, such as returning from the back stack, the cached view is detached
        // from its old parent, because a view can have only one parent. initView and initListener
        // are not run again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(getContentViewResourceId(), container,
                    false);
            // finder is built before initView so that initView can call initViewError,
            // initViewWebError and the head setters, which all use it.
            finder = new ViewFinder(rootView);
            initView(rootView);
            initListener();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 获取要显示的视图
     */
    protected abstract int getContentViewResourceId();


    protected abstract void initListener();

    protected abstract void initView(View rootView);

    /**
     * Alert Toast
     */
    public void alertToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Alert Toast
     */
    public void alertToast(int resId) {
        Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Default hooks do nothing. Each is called on baseHandler's thread with the tag the request
     * was sent with, so one fragment can tell several requests apart.
     */
    protected void onHttpSuccess(int tag, String object) {

    }

    protected void onHttpFailure(int tag) {

    }

    protected void onHttpStart(int tag) {

    }

    protected void onHttpStop(int tag) {

    }

    /**
     * setGone with false makes the view visible and with true sets it to GONE. Both return this so
     * calls can chain, as in show(a).hide(b).
     */
    protected BaseFragment show(View Views) {
        ViewUtils.setGone(Views, false);
        return this;
    }

    protected BaseFragment hide(View Views) {
        ViewUtils.setGone(Views, true);
        return this;
    }

    /**
     * http post请求
     */
    protected final void postRequest(final int tag, final String url, final NameValuePair... httpParams) {
        // The varargs are copied into a list because addBodyParameter takes a List. Calling with
        // no pairs sends an empty body list.
        RequestParams params = new RequestParams();
        List<NameValuePair> data_params = new ArrayList<NameValuePair>();
        for (int i = 0; i < httpParams.length; i++) {
            data_params.add(httpParams[i]);
        }

        params.addBodyParameter(data_params);
        // Each outcome becomes a Message on baseHandler. A success with a null response or null
        // result is reported as a failure, so success messages always carry a non-null obj for the
        // handler's toString.
        httpUtils.send(HttpRequest.HttpMethod.POST,
                url,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        error.printStackTrace();
                        Message msgs = baseHandler.obtainMessage();
                        msgs.what = MSG_CODE_FAILURE;
                        msgs.arg1 = tag;
                        baseHandler.sendMessage(msgs);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (responseInfo != null && responseInfo.result != null) {
                            Message msg = baseHandler.obtainMessage();
                            msg.what = MSG_CODE_SUCCESS;
                            msg.obj = responseInfo.result;
                            msg.arg1 = tag;
                            baseHandler.sendMessage(msg);
                        } else {
                            Message msg = baseHandler.obtainMessage();
                            msg.what = MSG_CODE_FAILURE;
                            msg.arg1 = tag;
                            baseHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        for (NameValuePair param : data_params) {
                        }
                        Message msg = baseHandler.obtainMessage();
                        msg.what = MSG_CODE_START;
                        msg.arg1 = tag;
                        baseHandler.sendMessage(msg);
                    }
                });

    }

    /**
     * http post请求
     */
    protected final void postRequest(final View loadingView, final int tag, final String url, final NameValuePair... httpParams) {
        // Same flow as the plain POST, except loadingView is shown on start and hidden on success
        // or failure before the message is posted. A null loadingView falls back to the plain
        // variant.
        if (loadingView != null) {
            RequestParams params = new RequestParams();
            List<NameValuePair> data_params = new ArrayList<NameValuePair>();
            for (int i = 0; i < httpParams.length; i++) {
                data_params.add(httpParams[i]);
            }

            params.addBodyParameter(data_params);
            httpUtils.send(HttpRequest.HttpMethod.POST,
                    url,
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException error, String msg) {
                            loadingView.setVisibility(View.GONE);
                            error.printStackTrace();
                            Message msgs = baseHandler.obtainMessage();
                            msgs.what = MSG_CODE_FAILURE;
                            msgs.arg1 = tag;
                            baseHandler.sendMessage(msgs);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            loadingView.setVisibility(View.GONE);
                            if (responseInfo != null && responseInfo.result != null) {
                                Message msg = baseHandler.obtainMessage();
                                msg.what = MSG_CODE_SUCCESS;
                                msg.obj = responseInfo.result;
                                msg.arg1 = tag;
                                baseHandler.sendMessage(msg);

                            } else {
                                Message msg = baseHandler.obtainMessage();
                                msg.what = MSG_CODE_FAILURE;
                                msg.arg1 = tag;
                                baseHandler.sendMessage(msg);
                            }
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            loadingView.setVisibility(View.VISIBLE);
                            for (NameValuePair param : data_params) {
                            }

                            Message msg = baseHandler.obtainMessage();
                            msg.what = MSG_CODE_START;
                            msg.arg1 = tag;
                            baseHandler.sendMessage(msg);
                        }
                    });
        } else {
            postRequest(tag, url, httpParams);
        }
    }

    /**
     * When loadingView is null, the request falls back to the plain get with the same
     * parameter string.
     */
    protected final void getRequest(final View loadingView, final int tag, final String url, String httpParams) {
        if (loadingView == null) {
            getRequest(tag, url, httpParams);
        } else {
            // GET parameters travel in the URL built by LUtils.GetCombinationURL. The empty
            // RequestParams adds nothing to the request.
            String url_parms = LUtils.GetCombinationURL(url, httpParams);
            RequestParams params = new RequestParams();
            httpUtils.send(HttpRequest.HttpMethod.GET,
                    url_parms,
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException error, String msg) {
                            loadingView.setVisibility(View.GONE);
                            error.printStackTrace();
                            Message msgs = baseHandler.obtainMessage();
                            msgs.what = MSG_CODE_FAILURE;
                            msgs.arg1 = tag;
                            baseHandler.sendMessage(msgs);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            loadingView.setVisibility(View.GONE);
                            if (responseInfo != null && responseInfo.result != null) {
                                Message msg = baseHandler.obtainMessage();
                                msg.what = MSG_CODE_SUCCESS;
                                msg.obj = responseInfo.result;
                                msg.arg1 = tag;
                                baseHandler.sendMessage(msg);
                            } else {
                                Message msg = baseHandler.obtainMessage();
                                msg.what = MSG_CODE_FAILURE;
                                msg.arg1 = tag;
                                baseHandler.sendMessage(msg);
                            }
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            loadingView.setVisibility(View.VISIBLE);
                            Message msg = baseHandler.obtainMessage();
                            msg.what = MSG_CODE_START;
                            msg.arg1 = tag;
                            baseHandler.sendMessage(msg);
                        }
                    });
        }
    }

    /**
     * http get请求 无参数
     */
    protected final void getRequest(final int tag, final String url) {
        // Delegates with an empty parameter string; how that string is merged into the URL is
        // decided by LUtils.GetCombinationURL.
        getRequest(tag, url, "");

    }

    /**
     * http get请求
     */
    protected final void getRequest(final int tag, final String url, String httpParams) {
        // This variant uses the send overload without RequestParams; its callbacks post the same
        // start, success and failure messages as the other requests.
        String url_parms = LUtils.GetCombinationURL(url, httpParams);
        httpUtils.send(HttpRequest.HttpMethod.GET,
                url_parms,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        error.printStackTrace();
                        Message msgs = baseHandler.obtainMessage();
                        msgs.what = MSG_CODE_FAILURE;
                        msgs.arg1 = tag;
                        baseHandler.sendMessage(msgs);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (responseInfo != null && responseInfo.result != null) {
                            Message msg = baseHandler.obtainMessage();
                            msg.what = MSG_CODE_SUCCESS;
                            msg.obj = responseInfo.result;
                            msg.arg1 = tag;
                            baseHandler.sendMessage(msg);
                        } else {

                            Message msg = baseHandler.obtainMessage();
                            msg.what = MSG_CODE_FAILURE;
                            msg.arg1 = tag;
                            baseHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        Message msg = baseHandler.obtainMessage();
                        msg.what = MSG_CODE_START;
                        msg.arg1 = tag;
                        baseHandler.sendMessage(msg);
                    }
                });

    }

    /**
     * 关闭输入法
     */
    protected void closeImg() {
        // Any exception is swallowed. For example, when no view has focus, getCurrentFocus returns
        // null and the keyboard is left as it is.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    /**
     * 通过代码 隐藏对话框
     * @param dialogs 对话框数组 用于销毁
     */
    protected final void dismissAllDialog(Dialog... dialogs) {
        // Only dialogs that are currently showing are dismissed. Every element must be non-null,
        // since isShowing is called on each one.
        for (int i = 0; i < dialogs.length; i++) {
            Dialog dia = dialogs[i];
            if (dia.isShowing()) {
                dia.dismiss();
            }
        }
    }

    /**
     * 设置适配，以方便对列表，各种模式
     */
    protected void setAdapterData(CustomListView xlistView_home_list, HomeListBigImageAdapter bigAda, HomeListAdapter ada, List<Search> mList, ImageView id_iv_mode, int list_mode) {
        // Keeps the scroll position across the adapter swap. With no children on screen, the index
        // stays 0.
        int index = 0;
        if (xlistView_home_list.getChildCount() > 0) {
            index = xlistView_home_list.getFirstVisiblePosition();
        }

        // An adapter created here when the argument is null is used only within this call; the
        // caller's variable still holds null afterwards.
        if (bigAda == null) {
            bigAda = new HomeListBigImageAdapter(fContext, null);
        }

        if (ada == null) {
            ada = new HomeListAdapter(fContext, null);
        }

        // Mode 0 uses the big-image adapter and halves the position: a first visible position of 7
        // selects 3. Mode 1 uses the plain adapter and doubles it: 3 selects 6. Any other mode
        // leaves the list and icon unchanged.
        if (list_mode == 0) {
            bigAda.setDataList(mList);
            xlistView_home_list
                    .setAdapter(bigAda);
            bigAda.notifyDataSetChanged();
            id_iv_mode.setImageResource(R.drawable.list_item_mode);
            index = index / 2;
            xlistView_home_list.setSelection(index);
        } else if (list_mode == 1) {
            ada.setDataList(mList);
            xlistView_home_list.setAdapter(ada);
            ada.notifyDataSetChanged();
            id_iv_mode.setImageResource(R.drawable.list_large_mode);
            index = index * 2;
            xlistView_home_list.setSelection(index);
        }
    }
}
