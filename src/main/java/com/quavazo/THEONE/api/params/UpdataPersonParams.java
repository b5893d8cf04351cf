/*
 * Holds user_id and key together with the nickname, email and likes to be sent. The likes are kept
 * as an array and joined only when read.
 */
package com.quavazo.THEONE.api.params;

import android.text.TextUtils;

/**
 * getLikes gives the likes comma-separated, as the server reads them in one field.
 */
public class UpdataPersonParams {

	private int user_id;
	private String key;
	private String nickname;
	private String email;
	private String[] likes;

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getLikes() {
		// setLikes must have run with a non-null array first; {"x","y","z"} comes back as "x,y,z".
		return TextUtils.join(",", likes);
	}

	public void setLikes(String[] likes) {
		this.likes = likes;
	}
}
