/*
 * Holds user_id and key together with the int values type and p, behind plain getters and setters.
 * Unset ints read 0 and an unset key reads null.
 */
package com.quavazo.THEONE.api.params;

public class MyCollectParams {

	private int user_id;
	private String key;
	private int type;
	private int p;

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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getP() {
		return p;
	}

	public void setP(int p) {
		this.p = p;
	}
}
