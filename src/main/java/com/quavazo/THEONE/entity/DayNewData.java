/*
 * Holds one item's id, title, content, thumbnals, copywriter, publishtime and source, all as
 * Strings. DayNewAdapter shows its title and loads its content as a URL.
 */
package com.quavazo.THEONE.entity;

public class DayNewData {

	private String id;
	private String title;
	private String content;
	private String thumbnals;
	private String copywriter;
	private String publishtime;
	private String source;

	public DayNewData() {
	}

	/**
	 * This constructor takes content last and never sets thumbnals, which stays null until
	 * setThumbnals. For example, new DayNewData("1","T","C","P","S","x") gives content "x",
	 * copywriter "C" and thumbnals null.
	 */
	public DayNewData(String id, String title, String copywriter,
			String publishtime, String source, String content) {
		this.id = id;
		this.title = title;
		this.copywriter = copywriter;
		this.publishtime = publishtime;
		this.source = source;
		this.content = content;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getThumbnals() {
		return thumbnals;
	}

	public void setThumbnals(String thumbnals) {
		this.thumbnals = thumbnals;
	}

	public String getCopywriter() {
		return copywriter;
	}

	public void setCopywriter(String copywriter) {
		this.copywriter = copywriter;
	}

	public String getPublishtime() {
		return publishtime;
	}

	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
