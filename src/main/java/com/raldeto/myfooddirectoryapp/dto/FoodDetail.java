/*
 * Holds a recent comment: its id, its text, the commented food's id and that food's image URL; the
 * comment id can be set but has no getter.
 */
package com.raldeto.myfooddirectoryapp.dto;

/**
 * 最新评论：评论内容和所评食品
 */
public class FoodDetail {

	private String commentId;
	private String comment;
	private String foodId;
	private String foodImageUrl;

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getFoodId() {
		return foodId;
	}

	public void setFoodId(String foodId) {
		this.foodId = foodId;
	}

	public String getFoodImageUrl() {
		return foodImageUrl;
	}

	public void setFoodImageUrl(String foodImageUrl) {
		this.foodImageUrl = foodImageUrl;
	}
}
