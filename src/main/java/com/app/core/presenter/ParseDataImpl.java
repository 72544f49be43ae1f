package com.app.core.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.http.LoadListener;
import com.android.volley.http.RequestManager;
import com.app.core.configuration.Constants;
import com.app.core.util.LogUtils;
import com.welnevan.hg.activities.MainActivity;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 发送请求：把请求JSON POST到Constants.COMMON_URL，结果在主线程回调
 */
public class ParseDataImpl implements ParseData {

    private static final String TAG = "ParseDataImpl";

    private static final String CONTENT_TYPE = "application/json; charset=utf-8";

    /**
     * url is the request JSON from HttpUtils.createRequestJson. The body of any 2xx answer goes
     * to handleData unchanged, whatever its err_code; only a network failure or a non-2xx status
     * reaches handleErrorMessage. An err_code of 10079 (no token) also tells MainActivity to open
     * login.
     */
    @Override
    public void commonRequest(final DataCallback dataCallback, int requestId, String url) {
        RequestManager.getInstance().post(Constants.COMMON_URL, url, CONTENT_TYPE, new LoadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(String errorCode, String msg, int connId) {
                LogUtils.e(TAG, "request " + connId + " failed: " + errorCode + " " + msg);
                dataCallback.handleErrorMessage(connId, Constants.NET_ERROR);
            }

            @Override
            public void onSuccess(byte[] data, Map<String, String> responseHeaders, String statusCode, int connId) {
                String body = new String(data, StandardCharsets.UTF_8);
                if (isNoToken(body) && MainActivity.mHandler != null) {
                    MainActivity.mHandler.sendEmptyMessage(Constants.NO_TOKEN);
                }
                dataCallback.handleData(connId, body);
            }
        }, requestId);
    }

    /**
     * 返回的err_code是否为没有token
     */
    private static boolean isNoToken(String body) {
        try {
            Object json = JSON.parse(body);
            return json instanceof JSONObject
                    && ((JSONObject) json).getIntValue("err_code") == Constants.NO_TOKEN;
        } catch (RuntimeException e) {
            // A body that is not a JSON object cannot carry err_code.
            return false;
        }
    }
}
