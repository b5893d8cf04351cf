/*
 * Holds the mobile number as a String, null until set.
 */
package com.quavazo.THEONE.api.params;

public class GetPhoneCodeParams {

	private String mobile;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
