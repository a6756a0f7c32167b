/*
 * A comment held as a key and value pair; only the value has a getter.
 */
package com.raldeto.myfooddirectoryapp.dto;

/**
 * 用户评论：key 为评论ID，value 为评论内容
 */
public class FoodLabel {

	private String key;
	private String value;

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
