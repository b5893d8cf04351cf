package com.quavazo.THEONE.entity;

/**
 * An entry of the user's collection of that type: the same fields as CollectNewsEntity.
 */
public class CollectShopEntity extends CollectNewsEntity {

	private static final long serialVersionUID = 1L;
}
