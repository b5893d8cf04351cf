/*
 * Serializable class holding only a private int _id, with no accessors.
 */
package com.quavazo.THEONE.entity;

import java.io.Serializable;

public class UpdataHeadData implements Serializable {

	private static final long serialVersionUID = 1L;

	private int _id;
}
