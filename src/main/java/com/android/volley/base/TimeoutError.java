package com.android.volley.base;

/**
 * 请求时间超出
 */
public class TimeoutError extends VolleyError {

}
