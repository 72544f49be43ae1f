/*
 * Volley error kind for server failures, optionally carrying the received NetworkResponse.
 */
package com.android.volley.base;

/**
 *通过HTTP Status Code 来返回服务器错误
 */
public class ServerError extends VolleyError {
    public ServerError(NetworkResponse response) {
        super(response);
    }

    public ServerError() {
        super();
    }
}
