package com.quavazo.THEONE.api.params;

import java.io.File;

/**
 * Holds user_id and key together with a java.io.File head, so the request carries a file object
 * rather than text.
 */
public class UpdataTitlePictrueParams {

	private int user_id;
	private String key;
	private File head;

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

	public File getHead() {
		return head;
	}

	public void setHead(File head) {
		this.head = head;
	}
}
