/*
 * Holds five request values: user_id, key, outer_id, outer_type and type. All are int except the
 * String key, and all sit behind plain getters and setters. The ints read 0 and key reads null
 * until set.
 */
package com.quavazo.THEONE.api.params;

public class AddCollectParams {

	private int user_id;
	private String key;
	private int outer_id;
	private int outer_type;
	private int type;

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getOuter_id() {
		return outer_id;
	}

	public void setOuter_id(int outer_id) {
		this.outer_id = outer_id;
	}

	public int getOuter_type() {
		return outer_type;
	}

	public void setOuter_type(int outer_type) {
		this.outer_type = outer_type;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
