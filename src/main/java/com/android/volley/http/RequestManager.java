/*
 * Wraps one process-wide RequestQueue in a singleton. init builds that queue with a disk cache
 * under the app cache directory and an HttpURLConnection-based network. post turns a URL, string
 * body and content type into a POST whose outcome reaches a LoadListener. init must run before
 * post, and both are synchronized on the instance. The returned AbsLoadControler is bound to the
 * request before the request is queued.
 */
package com.android.volley.http;

import android.content.Context;

import com.android.volley.base.NetworkResponse;
import com.android.volley.base.Request;
import com.android.volley.base.RequestQueue;
import com.android.volley.base.Response;
import com.android.volley.base.ServerError;
import com.android.volley.base.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * 请求管理：持有一个RequestQueue，发出请求并通过LoadListener回调
 */
public class RequestManager {

	/**
	 * 5 * 1024 * 1024 = 5,242,880 bytes.
	 */
	private static final int DISK_CACHE_SIZE = 5 * 1024 * 1024;

	private static final RequestManager INSTANCE = new RequestManager();

	private RequestQueue mRequestQueue;

	private RequestManager() {
	}

	public static RequestManager getInstance() {
		return INSTANCE;
	}

	/**
	 * 创建并启动请求队列。只有第一次调用生效
	 */
	public synchronized void init(Context context) {
		if (mRequestQueue == null) {
			File cacheDir = new File(context.getCacheDir(), "volley");
			mRequestQueue = new RequestQueue(new DiskBasedCache(cacheDir, DISK_CACHE_SIZE),
					new BasicNetwork(new HurlStack()));
			mRequestQueue.start();
		}
	}

	/**
	 * POST一个Body到url。onStart在调用线程立即回调，onSuccess/onError在主线程回调，
	 * connId原样带回；非2xx状态码和网络失败都走onError
	 */
	public synchronized LoadControler post(String url, final String body, final String contentType,
			final LoadListener listener, final int connId) {
		// Fails at once instead of building a request that has no queue to run on.
		if (mRequestQueue == null) {
			throw new IllegalStateException("RequestManager.init(Context) has not been called");
		}
		Request<NetworkResponse> request = new Request<NetworkResponse>(Request.Method.POST, url,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A server error carries the HTTP status as its code; anything else is
						// named by its error type.
						String errorCode = error instanceof ServerError && error.networkResponse != null
								? String.valueOf(error.networkResponse.statusCode)
								: error.getClass().getSimpleName();
						// Example: a ServerError for status 404 that has no message gives
						// errorCode "404" and msg "404"; a TimeoutError without a message gives
						// "TimeoutError" for both.
						String msg = error.getMessage() != null ? error.getMessage() : errorCode;
						listener.onError(errorCode, msg, connId);
					}
				}) {
			@Override
			public byte[] getBody() {
				// Encoded as UTF-8 on each call; a null body makes the POST go out empty.
				return body != null ? body.getBytes(StandardCharsets.UTF_8) : null;
			}

			@Override
			public String getBodyContentType() {
				return contentType;
			}

			@Override
			protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
				// The raw response passes through unparsed; by this point BasicNetwork has already
				// turned any non-2xx status into an error.
				return Response.success(response, null);
			}

			@Override
			protected void deliverResponse(NetworkResponse response) {
				listener.onSuccess(response.data, response.headers,
						String.valueOf(response.statusCode), connId);
			}
		};
		AbsLoadControler controler = new AbsLoadControler();
		controler.bindRequest(request);
		// onStart fires on the calling thread before the request is queued, so it comes before
		// onSuccess or onError.
		listener.onStart();
		mRequestQueue.add(request);
		return controler;
	}
}
