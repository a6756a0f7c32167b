/*
 * One nutrient row of a food's ingredient tab: name, value and percent, plus two flags, all kept
 * as strings. It is Serializable so it can travel inside M_FoodInfo's parcel through
 * M_FoodElementTab.
 */
package com.raldeto.myfooddirectoryapp.dto;

import java.io.Serializable;

/**
 * 食品成分：一行营养素
 */
public class M_FoodElement implements Serializable {

	/**
	 * Fixed so the serialized form keeps its version when the class is rebuilt.
	 */
	private static final long serialVersionUID = 1L;

	private String elementExpandFlag;
	private String elementFlag;
	private String elementName;
	private String elementValue;
	private String elementPercent;

	public String getElementExpandFlag() {
		return elementExpandFlag;
	}

	public void setElementExpandFlag(String elementExpandFlag) {
		this.elementExpandFlag = elementExpandFlag;
	}

	public String getElementFlag() {
		return elementFlag;
	}

	public void setElementFlag(String elementFlag) {
		this.elementFlag = elementFlag;
	}

	public String getElementName() {
		return elementName;
	}

	public void setElementName(String elementName) {
		this.elementName = elementName;
	}

	public String getElementValue() {
		return elementValue;
	}

	public void setElementValue(String elementValue) {
		this.elementValue = elementValue;
	}

	public String getElementPercent() {
		return elementPercent;
	}

	public void setElementPercent(String elementPercent) {
		this.elementPercent = elementPercent;
	}
}
