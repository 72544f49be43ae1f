package com.welnevan.hg.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * fastjson 封装。
 */
public class FastJsonTools {

	private FastJsonTools() {
	}

	/**
	 * 把 JSON 数组解析为 cls 的列表；json 为 null 时返回 null，格式错误时抛出 fastjson 的 JSONException。
	 */
	public static <T> List<T> getBeans(String json, Class<T> cls) {
		return JSON.parseArray(json, cls);
	}
}
