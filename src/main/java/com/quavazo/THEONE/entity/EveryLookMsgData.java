/*
 * Describes one look message as four strings: id, title, thumbnail and content. Unlike
 * EveryDayLookData it is not Serializable, so DoCache.put cannot take it.
 */
package com.quavazo.THEONE.entity;

public class EveryLookMsgData {

	private String id;
	private String title;
	private String thumbnals;
	private String content;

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

	public String getThumbnals() {
		return thumbnals;
	}

	public void setThumbnals(String thumbnals) {
		this.thumbnals = thumbnals;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
