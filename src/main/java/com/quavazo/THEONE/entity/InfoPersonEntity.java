package com.quavazo.THEONE.entity;

public class InfoPersonEntity {

	private int code;
	private String msg;
	private StyleUserEntity data;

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

	public StyleUserEntity getData() {
		return data;
	}

	public void setData(StyleUserEntity data) {
		this.data = data;
	}
}
