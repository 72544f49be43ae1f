package com.app.core.view;

/**
 * Generic callback that takes an array of values and returns a result flag.
 */
public interface FaceCommCallBack<T> {

	/**
	 * 接收回调的值
	 * @param t 参数数组
	 * @return 执行结果
	 */
	boolean callBack(T[] t);
}
