/*
 * Holds one String id, null until setId is called.
 */
package com.quavazo.THEONE.api.params;

public class EveryDayLookMessageParams {

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
