/*
 * Holds one user's id, key, user name, nickname, email, mobile, icon URL, liked interests and an
 * int offerLoginStatus, each behind a plain getter and setter. Some accessor names differ from
 * their fields, as getUserName for username and getUserIconURL for usericon.
 */
package com.quavazo.THEONE.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in user. Field names are the keys of the server's user object, so Gson fills them.
 */
public class StyleUserEntity implements Serializable {

	/**
	 * Fixed so a copy serialized earlier still reads back after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A String even when numeric; Integer.parseInt on it throws if it is not a number.
	 */
	private String id;
	private String key;
	private String username;
	private String nickname;
	private String email;
	private String mobile;
	private String usericon;
	private List<HobbyEntity> likes;
	private int offerLoginStatus;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getUserName() {
		return username;
	}

	public void setUserName(String username) {
		this.username = username;
	}

	public String getNickName() {
		return nickname;
	}

	public void setNickName(String nickname) {
		this.nickname = nickname;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getUserIconURL() {
		return usericon;
	}

	public void setUserIconURL(String usericon) {
		this.usericon = usericon;
	}

	public List<HobbyEntity> getLikes() {
		return likes;
	}

	public void setLikes(List<HobbyEntity> likes) {
		this.likes = likes;
	}

	public int getOfferLoginStatus() {
		return offerLoginStatus;
	}

	public void setOfferLoginStatus(int offerLoginStatus) {
		this.offerLoginStatus = offerLoginStatus;
	}
}
