/*
 * Carries a status code, message text, a total count and one DayShopData item; the setters store
 * whatever they are given without checks.
 */
package com.quavazo.THEONE.entity;

public class DayShopEntity {

	private int code;
	private String msg;
	private int total;
	private DayShopData data;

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

	public DayShopData getData() {
		return data;
	}

	public void setData(DayShopData data) {
		this.data = data;
	}
}
