package com.android.volley.base;

/**
 * 一个真实的网络请求
 */
public interface Network {

    /**
     * 执行一个网络请求
     *
     * @param request 要发起的请求
     * @return 一个completed请求的响应内容
     * @throws VolleyError 在给定的 {@link Request}中有错误.
     */
    public NetworkResponse performRequest(Request<?> request) throws VolleyError;
}
