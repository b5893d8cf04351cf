/*
 * Holds the int values type and p; both read 0 until set.
 */
package com.quavazo.THEONE.api.params;

public class EveryDayParams {

	private int type;
	private int p;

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
