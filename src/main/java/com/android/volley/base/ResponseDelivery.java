package com.android.volley.base;

/**
 * 在主线程上交付响应和错误的接口.
 */
public interface ResponseDelivery {
    /**
     * 请求正常
     */
    public void postResponse(Request<?> request, Response<?> response);

    /**
     * 请求正常，交付后运行给定的runnable
     */
    public void postResponse(Request<?> request, Response<?> response, Runnable runnable);

    /**
     * 请求发生异常
     */
    public void postError(Request<?> request, VolleyError error);
}
