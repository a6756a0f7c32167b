/*
 * Carries a food's detail between screens as a Parcelable: nine strings, then the ingredient tab
 * and the evaluation and recommendation lists. writeToParcel writes the fields in a fixed order,
 * and the private Parcel constructor, reached through CREATOR, reads them back in that same order.
 * The three non-string members travel by writeValue, which stores them as Serializable objects, so
 * their classes must stay Serializable.
 */
package com.raldeto.myfooddirectoryapp.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 食品详情，随 Bundle 传给详情页的各个分页
 */
public class M_FoodInfo implements Parcelable {

	private String foodId;
	private String foodName;
	private String foodImageUrl;
	private String foodGrade;
	private String foodScore;
	private String standardScore;
	private String foodSpec;
	private String foodEnergy;
	private String classifyName;
	private M_FoodElementTab foodElementTab;
	private List<M_FoodEvaluateTab> evaluateTabs;
	private List<M_FoodRecommendTab> recommendTabs;

	public M_FoodInfo() {
	}

	/**
	 * The cast of readValue's result to a typed list cannot be checked at runtime, hence the
	 * suppression.
	 */
	@SuppressWarnings("unchecked")
	private M_FoodInfo(Parcel in) {
		// Reads must match writeToParcel field for field; swapping two lines here would silently
		// put one string into the other's field.
		foodId = in.readString();
		foodName = in.readString();
		foodImageUrl = in.readString();
		foodGrade = in.readString();
		foodScore = in.readString();
		standardScore = in.readString();
		foodSpec = in.readString();
		foodEnergy = in.readString();
		classifyName = in.readString();
		// 成分页、评价和推荐列表按 Serializable 写入
		foodElementTab = (M_FoodElementTab) in.readValue(M_FoodInfo.class.getClassLoader());
		// A list written by writeValue comes back as a new list whose elements are read with this
		// class loader, so the app's element classes resolve.
		evaluateTabs = (List<M_FoodEvaluateTab>) in.readValue(M_FoodInfo.class.getClassLoader());
		recommendTabs = (List<M_FoodRecommendTab>) in.readValue(M_FoodInfo.class.getClassLoader());
	}

	/**
	 * Android finds the Parcelable factory through this public static field named CREATOR.
	 */
	public static final Parcelable.Creator<M_FoodInfo> CREATOR = new Parcelable.Creator<M_FoodInfo>() {
		@Override
		public M_FoodInfo createFromParcel(Parcel in) {
			return new M_FoodInfo(in);
		}

		@Override
		public M_FoodInfo[] newArray(int size) {
			// Returns an array of nulls for the caller to fill.
			return new M_FoodInfo[size];
		}
	};

	@Override
	public int describeContents() {
		// Zero: the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(foodId);
		dest.writeString(foodName);
		dest.writeString(foodImageUrl);
		dest.writeString(foodGrade);
		dest.writeString(foodScore);
		dest.writeString(standardScore);
		dest.writeString(foodSpec);
		dest.writeString(foodEnergy);
		dest.writeString(classifyName);
		// A null tab or list is written as a null value and read back as null.
		dest.writeValue(foodElementTab);
		dest.writeValue(evaluateTabs);
		dest.writeValue(recommendTabs);
	}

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

	public String getFoodSpec() {
		return foodSpec;
	}

	public void setFoodSpec(String foodSpec) {
		this.foodSpec = foodSpec;
	}

	public String getFoodEnergy() {
		return foodEnergy;
	}

	public void setFoodEnergy(String foodEnergy) {
		this.foodEnergy = foodEnergy;
	}

	public String getClassifyName() {
		return classifyName;
	}

	public void setClassifyName(String classifyName) {
		this.classifyName = classifyName;
	}

	public M_FoodElementTab getFoodElementTab() {
		return foodElementTab;
	}

	public void setFoodElementTab(M_FoodElementTab foodElementTab) {
		this.foodElementTab = foodElementTab;
	}

	public List<M_FoodEvaluateTab> getEvaluateTabs() {
		return evaluateTabs;
	}

	public void setEvaluateTabs(List<M_FoodEvaluateTab> evaluateTabs) {
		this.evaluateTabs = evaluateTabs;
	}

	public List<M_FoodRecommendTab> getRecommendTabs() {
		return recommendTabs;
	}

	public void setRecommendTabs(List<M_FoodRecommendTab> recommendTabs) {
		this.recommendTabs = recommendTabs;
	}
}
