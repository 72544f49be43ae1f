/*
 * Network error kind for a failed connection, optionally wrapping its cause.
 */
package com.android.volley.base;

/**
 * 由于无连接错误
 */
public class NoConnectionError extends NetworkError {
    public NoConnectionError() {
        super();
    }

    public NoConnectionError(Throwable reason) {
        super(reason);
    }
}
