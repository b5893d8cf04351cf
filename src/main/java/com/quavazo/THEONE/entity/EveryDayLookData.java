/*
 * Describes one every-day look entry by five strings: id, tid, thumbnail, title and time. It is
 * Serializable, so it can be handed to DoCache.put.
 */
package com.quavazo.THEONE.entity;

import java.io.Serializable;

public class EveryDayLookData implements Serializable {

	/**
	 * Kept fixed so an instance serialized earlier still reads back after compatible changes to
	 * the class.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String tid;
	private String thumbnals;
	private String title;
	private String time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getThumbnals() {
		return thumbnals;
	}

	public void setThumbnals(String thumbnals) {
		this.thumbnals = thumbnals;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
