/*
 * A node in a food category tree with its id, title and icon URL; children holds the next level of
 * categories.
 */
package com.raldeto.myfooddirectoryapp.dto;

import java.util.List;

/**
 * 食品分类，children 为下一级分类
 */
public class FoodCategory {

	private String id;
	private String title;
	private String iconUrl;
	/**
	 * Null until setChildren is called.
	 */
	private List<FoodCategory> children;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public List<FoodCategory> getChildren() {
		return children;
	}

	public void setChildren(List<FoodCategory> children) {
		this.children = children;
	}
}
