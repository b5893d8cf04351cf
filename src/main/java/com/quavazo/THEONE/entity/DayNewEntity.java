/*
 * Carries a status code, message text, a total count and one DayNewData value; the setters store
 * whatever they are given, and data stays null until set.
 */
package com.quavazo.THEONE.entity;

public class DayNewEntity {

	private int code;
	private String msg;
	private int total;
	private DayNewData data;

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

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public DayNewData getData() {
		return data;
	}

	public void setData(DayNewData data) {
		this.data = data;
	}
}
