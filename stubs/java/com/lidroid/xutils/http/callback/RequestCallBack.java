// Stand-in for xUtils 2 RequestCallBack: HttpUtils request callbacks, all run on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    /** Called before the request is made. */
    public void onStart() {
    }

    /** Called with the progress of the request body upload. */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
