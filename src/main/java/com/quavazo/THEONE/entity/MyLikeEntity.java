/*
 * Carries a status code, message text and a list of HobbyEntity interests; the list is stored as
 * given, so a null or empty list passes through unchanged.
 */
package com.quavazo.THEONE.entity;

import java.util.List;

public class MyLikeEntity {

	private int code;
	private String msg;
	private List<HobbyEntity> data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<HobbyEntity> getData() {
		return data;
	}

	public void setData(List<HobbyEntity> data) {
		this.data = data;
	}
}
