/*
 * Holds four request values, id, key, user_id and outer_id, behind plain accessors. The int fields
 * read 0 and key reads null until their setters run.
 */
package com.quavazo.THEONE.api.params;

public class CloseCollectParams {

	private int id;
	private String key;
	private int user_id;
	private int outer_id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public int getOuter_id() {
		return outer_id;
	}

	public void setOuter_id(int outer_id) {
		this.outer_id = outer_id;
	}
}
