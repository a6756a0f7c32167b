/*
 * The ingredient tab of a food: a tab name and its nutrient rows. It is Serializable so M_FoodInfo
 * can write it into a parcel with writeValue.
 */
package com.raldeto.myfooddirectoryapp.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 食品成分页：配料说明和成分列表
 */
public class M_FoodElementTab implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tabName;
	private List<M_FoodElement> elements;

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public List<M_FoodElement> getElements() {
		return elements;
	}

	public void setElements(List<M_FoodElement> elements) {
		this.elements = elements;
	}
}
