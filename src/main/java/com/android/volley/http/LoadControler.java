package com.android.volley.http;

/**
 * 控制一个已发出的加载请求
 */
public interface LoadControler {

	/**
	 * 取消这个请求，之后不再回调LoadListener
	 */
	void cancel();
}
