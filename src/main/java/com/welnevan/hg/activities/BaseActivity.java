/*
 * Abstract base for the app's activities: onCreate sets the subclass layout, builds the HTTP
 * client, progress dialog and view finder, registers the activity with the App, then calls
 * initUtils, initView and initListener in that order. The GET and POST helpers send requests
 * through HttpUtils and turn each callback into a Message on baseHandler, which calls the
 * overridable onHttpStart, onHttpSuccess and onHttpFailure hooks with the caller's task id.
 * Loading, error and no-data layouts are inflated once and swapped into two frame containers of
 * the subclass layout. Title-bar helpers, toasts and one static progress dialog complete it.
 */
package com.welnevan.hg.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.base.RequestQueue;
import com.app.core.configuration.Constants;
import com.app.core.configuration.MyApp;
import com.app.core.presenter.DataCallback;
import com.app.core.presenter.ParseData;
import com.app.core.presenter.ParseDataImpl;
import com.app.core.util.ProgressbarDialog;
import com.github.kevinsawicki.wishlist.ViewFinder;
import com.github.kevinsawicki.wishlist.ViewUtils;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.common.CommDialogActivity;
import com.welnevan.hg.utils.AppUtil;
import com.welnevan.hg.utils.LUtils;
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
 * 基类
 * ClassName:BaseActivity
 */
public abstract class BaseActivity extends FragmentActivity implements DataCallback {
    /**
     * Assigned in onCreate, so every request helper below must only run after onCreate.
     */
    protected HttpUtils httpUtils;
    protected ViewFinder finder;
    protected String params;
    protected Context mContext;
    /**
     * Per-activity parser; onCreate recreates it if a subclass init step left it null.
     */
    protected ParseData paData = new ParseDataImpl();
    protected LayoutInflater inflater;
    protected boolean is_refresh;

    protected RelativeLayout rl_commtitle_bg;
    protected FrameLayout loading_frameLayout, error_framLayout;
    protected Button btn_refresh, bt_comm_bottom;
    protected LinearLayout loading_LinearLayout, errorNetwork_LinearLayout, notData_LinearLayout;
    protected TextView tv_loading_prompt, tv_no_data_txt, tv_comm_edit, tv_no_network_txt;
    protected ImageView iv_comm_back, iv_no_network;
    protected TextView text_user_public_title;
    /**
     * Taken from the App instance in onCreate, so all activities share one queue.
     */
    protected RequestQueue mVolleyQueue;
    protected CustomProgressDialog customProgressDialog;
    protected RelativeLayout rl_all_data;
    protected Intent intent = new Intent();

    /**
     * 错误和加载Layout
     */
    protected void initViewError(Context context) {
        // Inflated with a null parent, so each view stays detached until a show method adds it to
        // a frame container.
        inflater = LayoutInflater.from(context);
        errorNetwork_LinearLayout = (LinearLayout) inflater
                .inflate(R.layout.error_network_instability, null);
        tv_no_network_txt = (TextView) errorNetwork_LinearLayout
                .findViewById(R.id.tv_no_network_txt);
        iv_no_network = (ImageView) errorNetwork_LinearLayout
                .findViewById(R.id.iv_no_network);

        loading_LinearLayout = (LinearLayout) inflater
                .inflate(R.layout.loading_message, null);
        notData_LinearLayout = (LinearLayout) inflater
                .inflate(R.layout.message_not_data, null);
        tv_no_data_txt = (TextView) notData_LinearLayout
                .findViewById(R.id.tv_no_data_txt);
        tv_loading_prompt = (TextView) loading_LinearLayout
                .findViewById(R.id.tv_loading_prompt);
        btn_refresh = (Button) errorNetwork_LinearLayout.findViewById(R.id.btn_refresh);
        // The refresh button is forced visible; subclasses attach its click handling themselves.
        btn_refresh.setVisibility(View.VISIBLE);
        // findViewById needs the content view, so call this from initView or later, never before
        // setContentView in onCreate.
        loading_frameLayout = (FrameLayout) findViewById(R.id.home_loading_frameLayout);
        error_framLayout = (FrameLayout) findViewById(R.id.home_error_frameLayout);
        // The error container starts hidden; only the show methods reveal it.
        error_framLayout.setVisibility(View.GONE);
    }

    /**
     * 显示错误信息界面
     */
    protected void showWebErrorView(String txt) {
        // removeAllViews runs before addView because the same inflated view is reused, and adding
        // a view that already has a parent throws IllegalStateException.
        if (error_framLayout != null && errorNetwork_LinearLayout != null) {
            error_framLayout.removeAllViews();
            error_framLayout.addView(errorNetwork_LinearLayout);
            error_framLayout.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(txt) && tv_no_network_txt != null) {
            tv_no_network_txt.setText(txt);
        }
        // Unlike showNoNetWorkView, this swaps the image immediately and leaves the loading view
        // as it is.
        if (iv_no_network != null) {
            iv_no_network.setImageResource(R.drawable.img_404);
        }
    }

    /**
     * 标识错误界面
     */
    protected void initViewWebError(Context context) {
        // Lighter variant of initViewError: it sets up only the error views, so showLoadingView
        // and showNoDataView stay no-ops afterwards because their layouts remain null.
        inflater = LayoutInflater.from(context);
        errorNetwork_LinearLayout = (LinearLayout) inflater
                .inflate(R.layout.error_network_instability, null);
        tv_no_network_txt = (TextView) errorNetwork_LinearLayout.findViewById(R.id.tv_no_network_txt);
        iv_no_network = (ImageView) errorNetwork_LinearLayout
                .findViewById(R.id.iv_no_network);
        btn_refresh = (Button) errorNetwork_LinearLayout.findViewById(R.id.btn_refresh);
        btn_refresh.setVisibility(View.VISIBLE);
        error_framLayout = (FrameLayout) findViewById(R.id.home_error_frameLayout);
        error_framLayout.setVisibility(View.GONE);
    }


    /**
     * 显示加载界面
     */
    protected void showLoadingView() {
        // Needs initViewError; with initViewWebError alone the loading layout is null and nothing
        // is shown.
        if (loading_frameLayout != null && loading_LinearLayout != null) {
            loading_frameLayout.removeAllViews();
            loading_frameLayout.addView(loading_LinearLayout);
            loading_frameLayout.setVisibility(View.VISIBLE);

            // The length check matters because Random.nextInt(0) throws; with three prompts
            // nextInt(3) yields index 0, 1 or 2.
            if (App.loading_text != null && App.loading_text.length >= 1) {
                int num = new Random().nextInt(App.loading_text.length);
                tv_loading_prompt.setText(App.loading_text[num]);
            }
        }
        // Hides any error page so loading and error never show together.
        goneErrorView();
    }

    /**
     * 隐藏错误信息界面
     */
    protected void goneErrorView() {
        if (error_framLayout != null)
            error_framLayout.setVisibility(View.GONE);
    }

    /**
     * 显示错误信息界面
     */
    protected void showErrorView() {
        // Inherits the one-second delay of showNoNetWorkView.
        showNoNetWorkView();
    }

    /**
     * 隐藏加载界面
     */
    protected void goneLoadingView() {
        if (loading_frameLayout != null)
            loading_frameLayout.setVisibility(View.GONE);
    }

    /**
     * 隐藏错误界面和加载界面
     */
    protected void goneAllView() {
        goneErrorView();
        goneLoadingView();
    }

    /**
     * 显示无网络界面
     */
    protected void showNoNetWorkView() {
        // Runs on baseHandler after 1000 ms, so an error page arriving quickly after
        // showLoadingView still leaves the loading view up for a moment; the posted message
        // carries what 0 and matches no dispatch case.
        baseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (error_framLayout != null && errorNetwork_LinearLayout != null) {
                    error_framLayout.removeAllViews();
                    error_framLayout.addView(errorNetwork_LinearLayout);
                    error_framLayout.setVisibility(View.VISIBLE);
                }
                goneLoadingView();
            }
        }, 1000);

    }

    /**
     * 显示没有数据界面
     */
    protected void showNoDataView() {
        // Shares error_framLayout with the network error page; whichever show call came last
        // replaces the other.
        if (error_framLayout != null && notData_LinearLayout != null) {
            error_framLayout.removeAllViews();
            error_framLayout.addView(notData_LinearLayout);
            error_framLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示没有数据界面
     *
     * @param promp_txt
     */
    protected void showNoDataView(String promp_txt) {
        // Passing null or an empty string sets that text, replacing the default prompt.
        showNoDataView();
        if (tv_no_data_txt != null)
            tv_no_data_txt.setText(promp_txt);
    }


    /**
     * Called first of the three init hooks in onCreate, after the HTTP client and finder exist.
     */
    protected abstract void initUtils();

    /**
     * Called after initUtils; the content view is already set, so view lookups work here.
     */
    protected abstract void initView();

    /**
     * Called last, once initView has created the views listeners attach to.
     */
    protected abstract void initListener();

    /**
     * 通用消息提示框
     *
     * @param message 消息提示内容
     */
    public static void commMessageShow(Context context, int statusWhat, String message) {
        // Skipped while CommDialogActivity.commDialogActivity is non-null, so a second message
        // cannot open while one is showing; statusWhat is not read.
        if (context != null && CommDialogActivity.commDialogActivity == null) {
            AppUtil.common_start_intent(context, Integer.valueOf(3), message);
        }
    }

    /**
     * 通用消息提示框
     *
     * @param message 消息提示内容
     */
    public static void commErrorMessageShow(Context context, int statusWhat, String message) {
        // Same as commMessageShow but without the open-dialog check, so it can open even while
        // another message is showing.
        if (context != null) {
            AppUtil.common_start_intent(context, Integer.valueOf(3), message);
        }
    }

    /**
     * Static and shared by all activities, so only one progress dialog is tracked at a time.
     */
    private static ProgressbarDialog pd;

    /**
     * 获得默认的通用进度条框
     */
    public static ProgressbarDialog getProgress(Context context, String text) {
        // Cancels any earlier dialog first, so calling twice never leaves an untracked dialog
        // open.
        closeProgress();
        if (TextUtils.isEmpty(text)) {
            // An empty or null prompt falls back to a fixed default text.
            text = "请稍等...";
        }
        if (context != null) {
            pd = new ProgressbarDialog(context, text);
        } else {
            // With a null context the dialog is built on MainActivity.mainActivity instead.
            pd = new ProgressbarDialog(MainActivity.mainActivity, text);
        }
        return pd;
    }

    /**
     * 采取cancel的方式,把pd对象充值为null
     */
    public static void closeProgress() {
        // Nulling after cancel makes repeated calls harmless.
        if (pd != null) {
            pd.cancel();
            pd = null;
        }
    }

    /**
     * Value 0; used as the start index of the loops below and matched by no case in baseHandler.
     */
    protected static final int MSG_CODE_ZERO = 0;
    // 发送请求成功后的消息
    private static final int MSG_CODE_SUCCESS = 1;
    // 发送请求失败后的消息
    private static final int MSG_CODE_FAILURE = 2;
    // 发送请求开始的消息
    private static final int MSG_CODE_START = 3;
    // 发送请求结束的消息
    private static final int MSG_CODE_STOP = 4;


    // 把请求结果分发到对应的回调
    protected final Handler baseHandler = new Handler() {
        // The Handler is built during activity construction without a Looper argument, so it binds
        // to the main thread and every hook below runs there and may touch views.
        @Override
        public void dispatchMessage(Message msg) {
            // super.dispatchMessage runs the Runnable of posted messages first; those carry what
            // 0, so the switch ignores them.
            super.dispatchMessage(msg);
            switch (msg.what) {
                case MSG_CODE_SUCCESS:
                    // obj is set only on the success path with a non-null result, so toString
                    // yields the response body.
                    onHttpSuccess(msg.arg1, msg.obj.toString());
                    break;
                case MSG_CODE_FAILURE:
                    onHttpFailure(msg.arg1);
                    break;
                case MSG_CODE_START:
                    BaseActivity.this.onHttpStart(msg.arg1);
                    break;
                case MSG_CODE_STOP:
                    onHttpStop(msg.arg1);
                    break;

            }
        }
    };

    /**
     * Default no-op; override to read the response body of the request tagged taskId.
     */
    protected void onHttpSuccess(int taskId, String responeData) {
    }

    /**
     * Reached both on transport errors and on replies whose result is null; no body is passed.
     */
    protected void onHttpFailure(int taskId) {
    }

    /**
     * Sent from the request's onStart before any success or failure message for the same taskId.
     */
    protected void onHttpStart(int taskId) {
    }

    /**
     * Dispatched only for MSG_CODE_STOP messages.
     */
    protected void onHttpStop(int taskId) {
    }

    // POST请求，显示加载视图
    protected final void postRequest(final View loadingView, final int taskId,
                                     String url, final NameValuePair... params) {
        // A null loadingView falls through to the overload without a view, so callers need not
        // branch.
        if (loadingView != null) {
            RequestParams reqParams = new RequestParams();
            final List<NameValuePair> requestParams = new ArrayList<NameValuePair>();

            // Copies the varargs in order; an empty array sends a POST with no body parameters.
            for (int i = MSG_CODE_ZERO; i < params.length; i++) {
                requestParams.add(params[i]);
            }
            reqParams.addBodyParameter(requestParams);
            httpUtils.send(HttpRequest.HttpMethod.POST, url, reqParams,
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException error, String responseStr) {
                            // The view is hidden before the failure message is queued, so
                            // onHttpFailure already sees it gone.
                            loadingView.setVisibility(View.GONE);
                            error.printStackTrace();
                            Message msg = baseHandler.obtainMessage();
                            msg.what = MSG_CODE_FAILURE;
                            msg.arg1 = taskId;
                            baseHandler.sendMessage(msg);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> resInfo) {
                            loadingView.setVisibility(View.GONE);
                            // A reply with a null result is reported as a failure with the same
                            // taskId rather than an empty success.
                            if (resInfo != null && resInfo.result != null) {
                                Message msg = baseHandler.obtainMessage();
                                msg.what = MSG_CODE_SUCCESS;
                                msg.obj = resInfo.result;
                                msg.arg1 = taskId;
                                baseHandler.sendMessage(msg);
                            } else {
                                Message msg = baseHandler.obtainMessage();
                                msg.what = MSG_CODE_FAILURE;
                                msg.arg1 = taskId;
                                baseHandler.sendMessage(msg);
                            }
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            // Shows the caller's view as the request starts; success and failure
                            // hide it again.
                            loadingView.setVisibility(View.VISIBLE);
                            for (NameValuePair pair : requestParams) {
                            }
                            // Messages travel through baseHandler, so hooks run in the order
                            // START, then SUCCESS or FAILURE.
                            Message msg = baseHandler.obtainMessage();
                            msg.what = MSG_CODE_START;
                            msg.arg1 = taskId;
                            baseHandler.sendMessage(msg);
                        }
                    });
        } else {
            postRequest(taskId, url, params);
        }
    }


    protected final void postRequest(final int taskId, String url,
                                     final NameValuePair... params) {
        // Same flow as the loadingView overload but touches no view; only the hooks report
        // progress.
        RequestParams reqParams = new RequestParams();
        final List<NameValuePair> requestParams = new ArrayList<NameValuePair>();

        for (int i = MSG_CODE_ZERO; i < params.length; i++) {
            requestParams.add(params[i]);
        }
        reqParams.addBodyParameter(requestParams);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, reqParams,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String responseStr) {
                        error.printStackTrace();
                        Message msg = baseHandler.obtainMessage();
                        msg.what = MSG_CODE_FAILURE;
                        msg.arg1 = taskId;
                        baseHandler.sendMessage(msg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> resInfo) {
                        // A null result again maps to onHttpFailure.
                        if (resInfo != null && resInfo.result != null) {
                            Message msg = baseHandler.obtainMessage();
                            msg.what = MSG_CODE_SUCCESS;
                            msg.obj = resInfo.result;
                            msg.arg1 = taskId;
                            baseHandler.sendMessage(msg);
                        } else {
                            Message msg = baseHandler.obtainMessage();
                            msg.what = MSG_CODE_FAILURE;
                            msg.arg1 = taskId;
                            baseHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        for (NameValuePair pair : requestParams) {
                        }
                        // Start message for the same taskId, queued before the response messages.
                        Message msg = baseHandler.obtainMessage();
                        msg.what = MSG_CODE_START;
                        msg.arg1 = taskId;
                        baseHandler.sendMessage(msg);
                    }
                });
    }

    // GET请求，显示加载视图；loadingView为null时改用不带加载视图的请求
    protected final void getRequest(View loadingView, final int taskId,
                                    String url, String params) {
        // A null view delegates to the plain GET overload.
        if (loadingView == null) {
            getRequest(taskId, url, params);
        } else {
            // Query parameters are merged into the URL by LUtils.GetCombinationURL; the request
            // itself carries an empty RequestParams.
            String tmpUrl = LUtils.GetCombinationURL(url, params);
            RequestParams reqParams = new RequestParams();
            httpUtils.send(HttpRequest.HttpMethod.GET, tmpUrl, reqParams,
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException error, String responseStr) {
                            // Hides the view first, matching the POST variant.
                            loadingView.setVisibility(View.GONE);
                            error.printStackTrace();
                            Message msg = baseHandler.obtainMessage();
                            msg.what = MSG_CODE_FAILURE;
                            msg.arg1 = taskId;
                            baseHandler.sendMessage(msg);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> resInfo) {
                            loadingView.setVisibility(View.GONE);
                            // Null result is reported as failure, as in the POST helpers.
                            if (resInfo != null && resInfo.result != null) {
                                Message msg = baseHandler.obtainMessage();
                                msg.what = MSG_CODE_SUCCESS;
                                msg.obj = resInfo.result;
                                msg.arg1 = taskId;
                                baseHandler.sendMessage(msg);
                            } else {
                                Message msg = baseHandler.obtainMessage();
                                msg.what = MSG_CODE_FAILURE;
                                msg.arg1 = taskId;
                                baseHandler.sendMessage(msg);
                            }
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            // View shown on start, hidden by whichever terminal callback fires.
                            loadingView.setVisibility(View.VISIBLE);

                            Message msg = baseHandler.obtainMessage();
                            msg.what = MSG_CODE_START;
                            msg.arg1 = taskId;
                            baseHandler.sendMessage(msg);
                        }
                    });
        }
    }


    //GET请求
    protected final void getRequest(final int taskId, String url) {
        // Delegates with an empty params string to the URL-combining overload.
        getRequest(taskId, url, "");
    }

    //GET请求，拼接字符url+params
    protected final void getRequest(final int taskId, String url, String params) {
        // URL built the same way as the loadingView variant; this send call passes no
        // RequestParams.
        String tmpUrl = LUtils.GetCombinationURL(url, params);
        httpUtils.send(HttpRequest.HttpMethod.GET, tmpUrl,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String responseStr) {
                        error.printStackTrace();
                        Message msg = baseHandler.obtainMessage();
                        msg.what = MSG_CODE_FAILURE;
                        msg.arg1 = taskId;
                        baseHandler.sendMessage(msg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> resInfo) {
                        // Success only when a result string exists; otherwise failure with the
                        // same taskId.
                        if (resInfo != null && resInfo.result != null) {
                            Message msg = baseHandler.obtainMessage();
                            msg.what = MSG_CODE_SUCCESS;
                            msg.obj = resInfo.result;
                            msg.arg1 = taskId;
                            baseHandler.sendMessage(msg);
                        } else {
                            Message msg = baseHandler.obtainMessage();
                            msg.what = MSG_CODE_FAILURE;
                            msg.arg1 = taskId;
                            baseHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();

                        // Start message lets subclasses show their own progress UI in onHttpStart.
                        Message msg = baseHandler.obtainMessage();
                        msg.what = MSG_CODE_START;
                        msg.arg1 = taskId;
                        baseHandler.sendMessage(msg);
                    }
                });
    }

    /**
     * Hides the soft keyboard using the focused view's window token.
     */
    protected void closeImg() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus can return null when nothing has focus; the resulting exception is
            // caught and ignored, so the call is a no-op then.
            imm.hideSoftInputFromWindow(BaseActivity.this.getCurrentFocus()
                            .getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {

        }
    }

    /**
     * Dismisses only dialogs currently showing; others are left untouched.
     */
    protected final void dismissAllDialog(Dialog... dialogs) {
        for (int i = MSG_CODE_ZERO; i < dialogs.length; i++) {
            Dialog dialog = dialogs[i];
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * 设置整个标题栏头背景
     */
    protected void setHeadBg(Integer color) {
        // A null color leaves the title bar unchanged; the layout must contain rl_commtitle_bg.
        if (color != null) {
            rl_commtitle_bg = (RelativeLayout) finder.find(R.id.rl_commtitle_bg);
            rl_commtitle_bg.setBackgroundColor(color);
        }
    }

    /**
     * 隐藏标题头
     */
    protected void goneHead() {
        // Assumes the layout has rl_commtitle_bg; finder.find looks it up fresh each call.
        rl_commtitle_bg = (RelativeLayout) finder.find(R.id.rl_commtitle_bg);
        rl_commtitle_bg.setVisibility(View.GONE);

    }


    /**
     * 设置返回图标显示
     */
    protected void setHeadBack(Integer res) {
        iv_comm_back = (ImageView) finder.find(R.id.iv_comm_back);
        // A null resource leaves the back icon untouched, with no listener attached.
        if (res != null) {
            iv_comm_back.setImageResource(res);
            iv_comm_back.setVisibility(View.VISIBLE);
            iv_comm_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Tapping the back icon closes this activity.
                    finish();
                }
            });
        }
    }

    /**
     * 设置标题栏文字
     *
     * @param title 文字标题
     * @param color 标题颜色
     */
    protected void setHead(String title, Integer color) {
        text_user_public_title = (TextView) finder.find(R.id.text_user_public_title);
        // An empty or null title keeps whatever text the layout already has; color is applied
        // independently.
        if (!TextUtils.isEmpty(title)) {
            text_user_public_title.setText(title);
        }

        if (color != null) {
            text_user_public_title.setTextColor(color);
        }
    }

    /**
     * 修改头部的右边的文字和颜色
     */
    protected void setHeadRight(String title, Integer color) {
        tv_comm_edit = (TextView) finder.find(R.id.tv_comm_edit);
        // The right-hand text becomes visible only when a non-empty title is given; a color alone
        // restyles it without showing it.
        if (!TextUtils.isEmpty(title)) {
            tv_comm_edit.setVisibility(View.VISIBLE);
            tv_comm_edit.setText(title);
        }

        if (color != null) {
            tv_comm_edit.setTextColor(color);
        }
    }

    /**
     * Layout passed to setContentView at the very start of onCreate, so it must contain any ids
     * the helpers look up.
     */
    protected abstract int getContentViewResourceId();

    protected void showBottom(View.OnClickListener listener) {
        // Makes the bottom button visible and replaces any previous click listener.
        bt_comm_bottom = (Button) finder.find(R.id.bt_comm_bottom);
        bt_comm_bottom.setVisibility(View.VISIBLE);
        bt_comm_bottom.setOnClickListener(listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set first so the finder, findViewById and the init hooks below can resolve views.
        setContentView(getContentViewResourceId());
        // Built from the application context, so it does not hold on to this activity.
        httpUtils = LUtils.getHttpUtils(this.getApplicationContext());
        customProgressDialog = new CustomProgressDialog(this);
        customProgressDialog.setCancelable(true);
        // mContext is the App instance, not this activity; use this where an activity context is
        // required.
        mContext = App.getInstance();
        finder = new ViewFinder(this);
        // Registers the activity with the App under its canonical class name; onDestroy removes
        // the same key.
        if ((getApplication() instanceof MyApp)) {
            ((App) getApplication()).setActiveContext(getClass()
                    .getCanonicalName(), this);
        }
        mVolleyQueue = App.getInstance().getRequestQueue();
        // Lazily creates the static parser shared by all activities before subclass init runs.
        createParseDataImpl();
        // Subclass hooks run in this fixed order, after all base fields above are ready.
        initUtils();
        initView();
        initListener();
        // Restores the per-activity parser if a subclass init step cleared it.
        if (paData == null) {
            paData = new ParseDataImpl();
        }

    }


    public Boolean checkNet(Context context) {
        Boolean b = true;
        // The connectivity check uses the given context, but the message is always shown from this
        // activity; returns false only when offline.
        if (!LUtils.isNetworkConnected(context)) {
            commMessageShow(this, 0, Constants.NET_ERROR);
            b = false;
        }
        return b;
    }

    // 调用验证接口，返回的数据处理的方法
    @Override
    public void handleData(int tab, String response) {
    }


    // 调用验证接口，返回的消息处理方法
    @Override
    public void handleErrorMessage(int tag, String errorMessage) {
    }

    /**
     * Shared by every BaseActivity, created once by createParseDataImpl.
     */
    protected static ParseData pData;

    /**
     * Called from both onCreate and onResume; creates the parser only while none exists.
     */
    private void createParseDataImpl() {
        if (pData == null) {
            pData = new ParseDataImpl();
        }
    }

    /**
     * Safe to call when no dialog is showing; dismiss is a no-op then.
     */
    public void dismissDialog() {
        if (customProgressDialog != null) {
            customProgressDialog.dismiss();
        }
    }

    public void showDialog(String text) {
        if (customProgressDialog != null) {
            // A null text shows the dialog with its default message; any other string, even empty,
            // is passed to show(text).
            if (text == null) {
                customProgressDialog.show();
            } else {
                customProgressDialog.show(text);
            }
        }
    }

    /**
     * Returns this so calls can chain, e.g. show(a).hide(b).
     */
    protected BaseActivity show(View view) {
        ViewUtils.setGone(view, false);
        return this;
    }

    /**
     * Hides via ViewUtils.setGone, i.e. GONE, so the view takes no layout space.
     */
    protected BaseActivity hide(View view) {
        ViewUtils.setGone(view, true);
        return this;
    }

    /**
     * Short toast using this activity as context.
     */
    public void alertToast(String text) {
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Static form for callers that have no BaseActivity at hand.
     */
    public static void alertToast(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Takes a string resource id instead of text.
     */
    public void alertToast(int resId) {
        Toast toast = Toast.makeText(this, resId, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    protected void onDestroy() {
        // Deregistration uses the same canonical-name key that onCreate registered.
        super.onDestroy();
        // 清除App中记录的当前Activity
        if ((getApplication() instanceof App)) {
            ((App) getApplication()).resetActiveContext(getClass()
                    .getCanonicalName());
        }
    }

    @Override
    protected void onResume() {
        // Recreates the shared parser before resuming in case it was cleared while the activity
        // was paused.
        createParseDataImpl();
        super.onResume();
    }
}
