/*
 * A nutrition article passed between screens as a Parcelable: id, name, image URL and article URL.
 * writeToParcel writes the four strings, and the private Parcel constructor, reached through
 * CREATOR, reads them back in the same order.
 */
package com.raldeto.myfooddirectoryapp.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 营养文章，随 Bundle 传给文章页
 */
public class M_NutriArticleInfo implements Parcelable {

	private String infoId;
	private String infoName;
	private String infoImageUrl;
	private String infoUrl;

	public M_NutriArticleInfo() {
	}

	private M_NutriArticleInfo(Parcel in) {
		// The read order must mirror writeToParcel; reordering either side swaps fields without
		// any error.
		infoId = in.readString();
		infoName = in.readString();
		infoImageUrl = in.readString();
		infoUrl = in.readString();
	}

	/**
	 * Android looks up this public static CREATOR field to rebuild the object.
	 */
	public static final Parcelable.Creator<M_NutriArticleInfo> CREATOR = new Parcelable.Creator<M_NutriArticleInfo>() {
		@Override
		public M_NutriArticleInfo createFromParcel(Parcel in) {
			return new M_NutriArticleInfo(in);
		}

		@Override
		public M_NutriArticleInfo[] newArray(int size) {
			return new M_NutriArticleInfo[size];
		}
	};

	@Override
	public int describeContents() {
		// Zero: no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(infoId);
		dest.writeString(infoName);
		dest.writeString(infoImageUrl);
		dest.writeString(infoUrl);
	}

	public String getInfoId() {
		return infoId;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}

	public String getInfoName() {
		return infoName;
	}

	public void setInfoName(String infoName) {
		this.infoName = infoName;
	}

	public String getInfoImageUrl() {
		return infoImageUrl;
	}

	public void setInfoImageUrl(String infoImageUrl) {
		this.infoImageUrl = infoImageUrl;
	}

	public String getInfoUrl() {
		return infoUrl;
	}

	public void setInfoUrl(String infoUrl) {
		this.infoUrl = infoUrl;
	}
}
