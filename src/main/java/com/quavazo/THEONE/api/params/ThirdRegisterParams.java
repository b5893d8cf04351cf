/*
 * Holds three Strings, access_token, openid and platform, with plain getters and setters; each
 * reads null until its setter runs.
 */
package com.quavazo.THEONE.api.params;

public class ThirdRegisterParams {

	private String access_token;
	private String openid;
	private String platform;

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}
}
