/*
 * Holds mobile, password, verify_code and an array of likes. Only the likes are transformed when
 * read.
 */
package com.quavazo.THEONE.api.params;

import android.text.TextUtils;

/**
 * getLikes gives the likes comma-separated, as the server reads them in one field.
 */
public class RegisterParams {

	private String mobile;
	private String password;
	private String[] likes;
	private String verify_code;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getLikes() {
		// setLikes must have been called with a non-null array first. {"a","b"} gives "a,b", and
		// an empty array gives an empty string.
		return TextUtils.join(",", likes);
	}

	public void setLikes(String[] likes) {
		this.likes = likes;
	}

	public String getVerify_code() {
		return verify_code;
	}

	public void setVerify_code(String verify_code) {
		this.verify_code = verify_code;
	}
}
