/*
 * Describes one day shop item by an id, a title, a description, a thumbnail string and a list of
 * ImageData. Values come through the setters or, for title and desc only, the two-argument
 * constructor.
 */
package com.quavazo.THEONE.entity;

import java.util.List;

public class DayShopData {

	private String id;
	private String title;
	private String desc;
	private String thumbnals;
	private List<ImageData> images;

	public DayShopData() {
	}

	/**
	 * Leaves id, thumbnals and images null until their setters run.
	 */
	public DayShopData(String title, String desc) {
		this.title = title;
		this.desc = desc;
	}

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

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getThumbnals() {
		return thumbnals;
	}

	public void setThumbnals(String thumbnals) {
		this.thumbnals = thumbnals;
	}

	public List<ImageData> getImages() {
		return images;
	}

	public void setImages(List<ImageData> images) {
		this.images = images;
	}
}
