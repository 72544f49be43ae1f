/*
 * Runs requests on four daemon worker threads and hands every outcome back to the main looper. add
 * records a request in mCurrentRequests and puts it on a blocking queue. Each worker takes one
 * request at a time, runs it through Network, parses the response, and posts the result or error
 * to a main-thread Handler. That Handler calls the request's callback and then removes the request
 * from mCurrentRequests. cancelAll only sets flags, so a cancelled request is dropped either
 * before the network call or at delivery.
 */
package com.android.volley.base;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 请求队列：工作线程通过Network执行请求，在主线程交付结果
 */
public class RequestQueue {

    private static final String TAG = "RequestQueue";

    /** 网络工作线程数 */
    private static final int NETWORK_THREAD_POOL_SIZE = 4;

    /** 已加入且还没交付完的请求 */
    private final Set<Request<?>> mCurrentRequests = new HashSet<Request<?>>();

    /** 等待工作线程执行的请求 */
    private final BlockingQueue<Request<?>> mNetworkQueue = new LinkedBlockingQueue<Request<?>>();

    private final Cache mCache;

    private final Network mNetwork;

    private final ResponseDelivery mDelivery = new MainThreadDelivery();

    private boolean mStarted;

    public RequestQueue(Cache cache, Network network) {
        mCache = cache;
        mNetwork = network;
    }

    /**
     * 启动工作线程。start之前加入的请求在启动后执行，重复调用无效
     */
    public synchronized void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        for (int i = 0; i < NETWORK_THREAD_POOL_SIZE; i++) {
            // Only thread 0 initialises the cache, so initialize runs once per start; the other
            // workers begin taking requests without waiting for it.
            final boolean first = i == 0;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The cache is initialised once, off the main thread, before the first
                    // worker takes requests.
                    if (first) {
                        mCache.initialize();
                    }
                    while (true) {
                        try {
                            // take blocks until a request arrives, so requests added before start
                            // simply wait in the queue; interrupting a worker ends its loop.
                            dispatch(mNetworkQueue.take());
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            }, "Volley-NetworkDispatcher-" + i);
            // Daemon threads do not keep the process alive on their own.
            thread.setDaemon(true);
            thread.start();
        }
    }

    /**
     * 加入一个请求
     */
    public <T> Request<T> add(Request<T> request) {
        // The request is recorded before it is queued; in the other order a fast worker could call
        // finish first, and the later add would leave a stale entry behind.
        synchronized (mCurrentRequests) {
            mCurrentRequests.add(request);
        }
        mNetworkQueue.add(request);
        return request;
    }

    /**
     * 取消所有标签等于tag的请求
     */
    public void cancelAll(Object tag) {
        // A null tag cancels nothing, even requests whose own tag is null.
        if (tag == null) {
            return;
        }
        List<Request<?>> requests;
        synchronized (mCurrentRequests) {
            // Copying under the lock lets cancel run without holding it and keeps iteration safe
            // while workers remove finished requests.
            requests = new ArrayList<Request<?>>(mCurrentRequests);
        }
        for (Request<?> request : requests) {
            if (tag.equals(request.getTag())) {
                request.cancel();
            }
        }
    }

    private void finish(Request<?> request) {
        synchronized (mCurrentRequests) {
            mCurrentRequests.remove(request);
        }
    }

    /**
     * 在工作线程执行一个请求，把结果或错误交给主线程
     */
    private void dispatch(Request<?> request) {
        // A request cancelled while still queued never reaches the network and gets no callback.
        if (request.isCanceled()) {
            finish(request);
            return;
        }
        try {
            NetworkResponse networkResponse = mNetwork.performRequest(request);
            // Parsing also runs on the worker thread; a RuntimeException from it or from the
            // network is logged and delivered as a VolleyError that wraps it.
            mDelivery.postResponse(request, request.parseNetworkResponse(networkResponse));
        } catch (VolleyError error) {
            mDelivery.postError(request, error);
        } catch (RuntimeException e) {
            Log.e(TAG, "Unhandled exception performing " + request.getUrl(), e);
            mDelivery.postError(request, new VolleyError(e));
        }
    }

    /**
     * 通过主线程的Looper交付
     */
    private class MainThreadDelivery implements ResponseDelivery {

        /**
         * Bound to the main looper, so callbacks run on the main thread whichever worker posts
         * them.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        @Override
        public void postResponse(Request<?> request, Response<?> response) {
            postResponse(request, response, null);
        }

        @Override
        public void postResponse(final Request<?> request, final Response<?> response, final Runnable runnable) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(request, response);
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            });
        }

        @Override
        public void postError(Request<?> request, VolleyError error) {
            // The error is wrapped in a failed Response, so success and error share one delivery
            // path.
            postResponse(request, Response.error(error), null);
        }

        @SuppressWarnings("unchecked")
        private <T> void deliver(Request<T> request, Response<?> response) {
            // A request cancelled while it was on the network gets no callback at all.
            if (!request.isCanceled()) {
                if (response.isSuccess()) {
                    // The unchecked cast relies on the result having come from this same request's
                    // parseNetworkResponse.
                    request.deliverResponse((T) response.result);
                } else {
                    request.deliverError(response.error);
                }
            }
            // finish runs for cancelled requests too, so every request that reaches delivery
            // leaves mCurrentRequests.
            finish(request);
        }
    }
}
