/*
 * Base checked exception for request failures; networkResponse keeps the server's response when
 * one came back, and is null for the other constructors.
 */
package com.android.volley.base;

/**
 * 所有Volley错误的基类
 */
public class VolleyError extends Exception {

    /** 出错时服务器的响应，没有响应时为空 */
    public final NetworkResponse networkResponse;

    public VolleyError() {
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        networkResponse = response;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }
}
