/*
 * Holds the request given to bindRequest and cancels it on demand. Cancel before binding does
 * nothing, and getOriginUrl needs a bound request.
 */
package com.android.volley.http;

import com.android.volley.base.Request;

/**
 * http加载控制的基础实现
 */
class AbsLoadControler implements LoadControler {

	protected Request<?> mRequest;
	
	public void bindRequest(Request<?> request){
		mRequest = request;
	}
	
	/**
	 * 当在一个HTTP请求的执行，取消这个request请求
	 */
	@Override
	public void cancel() {
		if (mRequest != null) {
			mRequest.cancel();
		}
	}
	
	protected String getOriginUrl(){
		return mRequest.getOriginUrl();
	}

}
