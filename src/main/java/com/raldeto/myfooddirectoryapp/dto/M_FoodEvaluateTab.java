/*
 * One evaluation entry of a food, with title, content and light kept as strings; Serializable so
 * M_FoodInfo's list of them can go into a parcel.
 */
package com.raldeto.myfooddirectoryapp.dto;

import java.io.Serializable;

/**
 * 食品评价：标题、内容和指示灯
 */
public class M_FoodEvaluateTab implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String content;
	private String light;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLight() {
		return light;
	}

	public void setLight(String light) {
		this.light = light;
	}
}
