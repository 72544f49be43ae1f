/*
 * Starts a request to url and reports the result through dataCallback under requestId.
 */
package com.app.core.presenter;

/**
 * 发送请求
 */
public interface ParseData {

    public void commonRequest(DataCallback dataCallback, int requestId, String url);
}
