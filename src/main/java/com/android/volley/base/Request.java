/*
 * Base for a network request that carries a method, a URL that a redirect can replace, an optional
 * tag and a cancel flag, and leaves parsing and success delivery to subclasses. In RequestQueue,
 * worker threads read the URL, body and content type and call parseNetworkResponse. The main
 * thread then calls deliverResponse or deliverError. The redirect URL and the cancel flag are
 * volatile because one thread sets them while another reads them.
 */
package com.android.volley.base;

/**
 * 所有网络请求的基类
 *
 * @param <T> 解析后的响应类型
 */
public abstract class Request<T> {

    private static final String DEFAULT_CONTENT_TYPE = "application/x-www-form-urlencoded; charset=UTF-8";

    /**
     * 支持的请求方式
     */
    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private final int mMethod;

    /** 创建请求时的URL */
    private final String mOriginUrl;

    /** 重定向后的URL，没有重定向时为空 */
    private volatile String mRedirectUrl;

    private final Response.ErrorListener mErrorListener;

    private Object mTag;

    private volatile boolean mCanceled;

    public Request(int method, String url, Response.ErrorListener listener) {
        mMethod = method;
        mOriginUrl = url;
        mErrorListener = listener;
    }

    public int getMethod() {
        return mMethod;
    }

    /**
     * 设置标签，RequestQueue.cancelAll(tag)按它取消请求
     */
    public Request<?> setTag(Object tag) {
        mTag = tag;
        return this;
    }

    public Object getTag() {
        return mTag;
    }

    /**
     * 当前要请求的URL：重定向后为新地址，否则为原地址
     */
    public String getUrl() {
        // Uses the original URL until setRedirectUrl is given a non-null value; setting null again
        // restores the original.
        return mRedirectUrl != null ? mRedirectUrl : mOriginUrl;
    }

    /**
     * 创建请求时的URL，不受重定向影响
     */
    public String getOriginUrl() {
        return mOriginUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        mRedirectUrl = redirectUrl;
    }

    /**
     * 取消请求：还没发出的不再发出，已返回的结果不再交付
     */
    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    /**
     * POST的Body，默认没有
     */
    public byte[] getBody() {
        // Null means no body; HurlStack still opens the output stream for a POST but writes
        // nothing to it.
        return null;
    }

    public String getBodyContentType() {
        return DEFAULT_CONTENT_TYPE;
    }

    /**
     * 在工作线程把网络响应解析成结果
     */
    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    /**
     * 在主线程交付解析后的结果
     */
    protected abstract void deliverResponse(T response);

    /**
     * 在主线程交付错误
     */
    public void deliverError(VolleyError error) {
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }
}
