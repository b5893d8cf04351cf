package com.quavazo.THEONE.entity;

import java.io.Serializable;

public class CollectShopEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String outer_id;
	private String addtime;
	private String title;
	private String thumbnalsUrl;
	private String desc;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOuter_id() {
		return outer_id;
	}

	public void setOuter_id(String outer_id) {
		this.outer_id = outer_id;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumbnalsUrl() {
		return thumbnalsUrl;
	}

	public void setThumbnalsUrl(String thumbnalsUrl) {
		this.thumbnalsUrl = thumbnalsUrl;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
