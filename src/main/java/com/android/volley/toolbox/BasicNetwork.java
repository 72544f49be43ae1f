/*
 * Maps transport failures from HurlStack onto VolleyError subtypes and rejects any status outside
 * 200 to 299. As a result, callers see only 2xx responses as successes.
 */
package com.android.volley.toolbox;

import com.android.volley.base.Network;
import com.android.volley.base.NetworkResponse;
import com.android.volley.base.NoConnectionError;
import com.android.volley.base.Request;
import com.android.volley.base.ServerError;
import com.android.volley.base.TimeoutError;
import com.android.volley.base.VolleyError;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * 通过HurlStack执行请求，把失败转换成VolleyError
 */
public class BasicNetwork implements Network {

    private final HurlStack mHttpStack;

    public BasicNetwork(HurlStack httpStack) {
        mHttpStack = httpStack;
    }

    /**
     * 超时抛TimeoutError，其他IO失败抛NoConnectionError，非2xx状态码抛ServerError
     */
    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        NetworkResponse response;
        try {
            response = mHttpStack.performRequest(request);
        } catch (SocketTimeoutException e) {
            throw new TimeoutError();
        } catch (IOException e) {
            throw new NoConnectionError(e);
        }
        // Example: 204 passes, while 304 and 404 both throw ServerError carrying the full
        // response.
        if (response.statusCode < 200 || response.statusCode > 299) {
            throw new ServerError(response);
        }
        return response;
    }
}
