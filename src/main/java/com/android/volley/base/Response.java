package com.android.volley.base;

/**
 * 封装一个已经序列化的Response
 */
public class Response<T> {

    /**
     * 返回响应内容的Callback
     */
    public interface Listener<T> {

        /** 成功返回响应 */
        public void onResponse(T response);
    }

    /**
     *返回错误信息的Callback接口interface.
     */
    public interface ErrorListener {
        /**
         * 回调失败后的错误信息
         */
        public void onErrorResponse(VolleyError error);
    }

    /**
     * 创建一个装有一个成功的响应内容的Response
     *
     */
    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        // cacheEntry may be null, in which case the response carries nothing to cache.
        return new Response<T>(result, cacheEntry);
    }

    /**
     * 创建一个表明错误的Response
     * @param error Error details.
     */
    public static <T> Response<T> error(VolleyError error) {
        // An error response always has a null result and a null cacheEntry.
        return new Response<T>(error);
    }

    /** 返回的实体类回调 */
    public final T result;

    /** 实体类的缓存信息，或者为空 */
    public final Cache.Entry cacheEntry;

    /** 异常细节，或者为空 */
    public final VolleyError error;

    /** True 表示这种反应是中间，表示更多正在下来 */
    public boolean intermediate = false;

    /**
     * 成功, 返回 response.
     * @param result the parsed result of this request
     * @param cacheEntry the cache entry for this request, or null 这个请求的缓存实体类或者为空
     */
    private Response(T result, Cache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        // error stays null, so isSuccess() is true even when result is null.
        this.error = null;
    }

    /**
     * 失败, 返回 error.
     */
    private Response(VolleyError error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }

    /**
     * 返回是否没有异常错误
     */
    public boolean isSuccess() {
        // Success depends only on error. A null result or a null cacheEntry does not make a
        // response fail.
        return error == null;
    }



}
