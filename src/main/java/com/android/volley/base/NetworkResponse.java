/*
 * Holds the raw result of one HTTP exchange in final fields. The constructor swaps a null body for
 * an empty array and null headers for an empty map, so readers never need to check either for
 * null.
 */
package com.android.volley.base;

import java.util.Collections;
import java.util.Map;

/**
 * 网络请求返回的原始响应：状态码、Body和响应头
 */
public class NetworkResponse {

    /** HTTP状态码 */
    public final int statusCode;

    /** 响应Body，没有Body时为空数组 */
    public final byte[] data;

    /** 响应头，每个名字只保留第一个值 */
    public final Map<String, String> headers;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data != null ? data : new byte[0];
        this.headers = headers != null ? headers : Collections.<String, String>emptyMap();
    }
}
