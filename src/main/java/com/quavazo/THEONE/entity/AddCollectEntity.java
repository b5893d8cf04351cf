/*
 * Holds a response's int code, its msg text and an AddCollectData payload. code reads 0 and the
 * others read null until set.
 */
package com.quavazo.THEONE.entity;

public class AddCollectEntity {

	private int code;
	private String msg;
	private AddCollectData data;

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

	public AddCollectData getData() {
		return data;
	}

	public void setData(AddCollectData data) {
		this.data = data;
	}
}
