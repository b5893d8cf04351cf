// A plain stand-in of the social sign-in/share SDK: everything happens on this device and nothing leaves the machine.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	/** No single-sign-on app is installed here, so there is never a handler. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
