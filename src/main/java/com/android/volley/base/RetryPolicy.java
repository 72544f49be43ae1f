package com.android.volley.base;

/**
 * 内部重试策略
 */
public interface RetryPolicy {

    /**
     * 获得当前超时时间
     */
    public int getCurrentTimeout();

    //得到重试次数
    public int getCurrentRetryCount();

    //判断是否需要重试，如果不允许重试，抛出异常，直接阻止发送请求。
    public void retry(VolleyError error) throws VolleyError;
}
