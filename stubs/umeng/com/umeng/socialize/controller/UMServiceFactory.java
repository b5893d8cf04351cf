// A plain stand-in of the social sign-in/share SDK: everything happens on this device and nothing leaves the machine.
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {
	private static final Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();

	public static synchronized UMSocialService getUMSocialService(String descriptor) {
		if (!services.containsKey(descriptor)) services.put(descriptor, new UMSocialService());
		return services.get(descriptor);
	}
}
