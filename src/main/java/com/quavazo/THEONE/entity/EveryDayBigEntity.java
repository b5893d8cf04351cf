/*
 * Serializable wrapper for a map from String keys to EveryDayLookData. getMap returns null until
 * setMap is called.
 */
package com.quavazo.THEONE.entity;

import java.io.Serializable;
import java.util.Map;

public class EveryDayBigEntity implements Serializable {


	private Map<String, EveryDayLookData> map;

	public Map<String, EveryDayLookData> getMap() {
		return map;
	}

	public void setMap(Map<String, EveryDayLookData> map) {
		this.map = map;
	}

}
