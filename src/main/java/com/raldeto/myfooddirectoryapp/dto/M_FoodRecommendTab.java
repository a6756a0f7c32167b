/*
 * One food in a list: id, name, image URL, grade, scores and popularity, all kept as strings. It
 * is Serializable so a list of them can be written into M_FoodInfo's parcel. CaptureActivity reads
 * the foodId of the first item to ask for the detail.
 */
package com.raldeto.myfooddirectoryapp.dto;

import java.io.Serializable;

/**
 * 食品列表项：推荐、收藏、搜索结果
 */
public class M_FoodRecommendTab implements Serializable {

	/**
	 * Fixed so serialized items keep a stable version across rebuilds of the class.
	 */
	private static final long serialVersionUID = 1L;

	private String foodId;
	private String foodName;
	private String foodImageUrl;
	private String foodGrade;
	private String foodScore;
	private String standardScore;
	private String popularity;

	public String getFoodId() {
		return foodId;
	}

	public void setFoodId(String foodId) {
		this.foodId = foodId;
	}

	public String getFoodName() {
		return foodName;
	}

	public void setFoodName(String foodName) {
		this.foodName = foodName;
	}

	public String getFoodImageUrl() {
		return foodImageUrl;
	}

	public void setFoodImageUrl(String foodImageUrl) {
		this.foodImageUrl = foodImageUrl;
	}

	public String getFoodGrade() {
		return foodGrade;
	}

	public void setFoodGrade(String foodGrade) {
		this.foodGrade = foodGrade;
	}

	public String getFoodScore() {
		return foodScore;
	}

	public void setFoodScore(String foodScore) {
		this.foodScore = foodScore;
	}

	public String getStandardScore() {
		return standardScore;
	}

	public void setStandardScore(String standardScore) {
		this.standardScore = standardScore;
	}

	public String getPopularity() {
		return popularity;
	}

	public void setPopularity(String popularity) {
		this.popularity = popularity;
	}
}
