package com.quavazo.THEONE.entity;

import java.io.Serializable;

/**
 * One interest of the like list; is_like is "1" when the user picked it.
 */
public class HobbyEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String is_like;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean getIsSelected() {
		return "1".equals(is_like);
	}

	public void setIsSelected(boolean isSelected) {
		this.is_like = isSelected ? "1" : "0";
	}
}
