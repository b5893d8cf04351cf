/*
 * Mutable holder for a single thumbnals string. toString wraps the value as ImageData
 * [thumbnals=value].
 */
package com.quavazo.THEONE.entity;

public class ImageData {

	private String thumbnals;


	public String getThumbnals() {
		return thumbnals;
	}

	public void setThumbnals(String thumbnals) {
		this.thumbnals = thumbnals;
	}

	@Override
	public String toString() {
		return "ImageData [thumbnals=" + thumbnals +  "]";
	}

}
