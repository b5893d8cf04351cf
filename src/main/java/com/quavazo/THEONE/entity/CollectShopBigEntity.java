/*
 * Serializable wrapper for a CollectShopEntity list. getList returns null until setList has run.
 */
package com.quavazo.THEONE.entity;

import java.io.Serializable;
import java.util.List;

public class CollectShopBigEntity implements Serializable {

	private List<CollectShopEntity> list;

	public List<CollectShopEntity> getList() {
		return list;
	}

	public void setList(List<CollectShopEntity> list) {
		this.list = list;
	}

}
