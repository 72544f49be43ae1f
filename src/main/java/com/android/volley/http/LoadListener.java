package com.android.volley.http;

import java.util.Map;

/**
 * 设置加载监听接口，加载相应的后台数据 
 */
public interface LoadListener {
	
	/**
	 * 加载请求开始调用
	 */
	void onStart();

	/**
	 * 错误后的异常返回
	 */
	void onError(String errorCode, String msg, int connId);

	/**
	 * 成功后调用
	 * @param data response返回的internal byte数组
	 * @param responseHeaders  回调response返回的header
	 * @param statusCode [status Code]状态码
	 */
	void onSuccess(byte[] data,
                   Map<String, String> responseHeaders, String statusCode,
                   int connId);
}
