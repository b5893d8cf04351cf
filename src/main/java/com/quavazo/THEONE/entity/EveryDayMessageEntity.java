/*
 * Carries a status code, message text and one EveryLookMsgData with an entry's id, title,
 * thumbnail and content; it has no total field.
 */
package com.quavazo.THEONE.entity;

public class EveryDayMessageEntity {

	private int code;
	private String msg;
	private EveryLookMsgData data;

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

	public EveryLookMsgData getData() {
		return data;
	}

	public void setData(EveryLookMsgData data) {
		this.data = data;
	}
}
