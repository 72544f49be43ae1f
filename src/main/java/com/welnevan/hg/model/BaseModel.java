package com.welnevan.hg.model;

import java.io.Serializable;

/**
 * 所有接口返回的根模型：{err_code, message, data}。err_code 为 "0" 表示成功，其他值时 message 是给用户看的提示。
 * 分享字段和 bought_text 由商品类返回（列表项、商品详情），其他接口不带。
 */
public class BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 服务器返回的是数字，fastjson 转成文本，例如 0 → "0" */
	private String err_code;
	/** 提示信息；公开字段，同时保留 getter/setter 供 fastjson 使用 */
	public String message;

	/** 分享标题 */
	public String share_title;
	/** 分享描述 */
	public String share_desc;
	/** 分享图片地址 */
	public String share_pic;
	/** 分享链接 */
	public String share_url;
	/** 详情页显示的购买提示 */
	public String bought_text;

	public BaseModel() {
		super();
	}

	public String getErr_code() {
		return err_code;
	}

	public void setErr_code(String err_code) {
		this.err_code = err_code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
