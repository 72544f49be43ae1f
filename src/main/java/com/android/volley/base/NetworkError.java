/*
 * Signals a network failure while running a request, optionally wrapping the exception that caused
 * it.
 */
package com.android.volley.base;

/**
 * 执行请求时发生的网络错误
 */
public class NetworkError extends VolleyError {
    public NetworkError() {
        super();
    }

    public NetworkError(Throwable cause) {
        super(cause);
    }
}
