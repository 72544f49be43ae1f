/*
 * One piece of header prompt text with its colour string; both fields are set and read
 * independently, without validation.
 */
package com.welnevan.hg.model.search;

import java.io.Serializable;

/**
 * 列表头部提示的一段文字及其颜色（"#RRGGBB"）。
 */
public class Prompt implements Serializable {

	private static final long serialVersionUID = 1L;
	private String words;
	private String color;

	public String getWords() {
		return words;
	}

	public void setWords(String words) {
		this.words = words;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
}
