/*
 * Holds one thumbnail URL string behind a plain getter and setter.
 */
package com.quavazo.THEONE.entity;

public class DayShopImagesEntity {

	private String thumbnalsUrl;

	public String getThumbnalsUrl() {
		return thumbnalsUrl;
	}

	public void setThumbnalsUrl(String thumbnalsUrl) {
		this.thumbnalsUrl = thumbnalsUrl;
	}
}
