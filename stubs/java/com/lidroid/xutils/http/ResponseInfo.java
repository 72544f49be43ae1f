// Stand-in for xUtils 2 ResponseInfo: the result of a successful HttpUtils request.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    /** The response body. */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
