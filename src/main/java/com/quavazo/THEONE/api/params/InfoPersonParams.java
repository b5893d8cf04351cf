/*
 * Holds the user_id and key pair, an int and a String, with plain accessors.
 */
package com.quavazo.THEONE.api.params;

public class InfoPersonParams {

	private int user_id;
	private String key;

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
}
