// A plain stand-in of the social sign-in/share SDK: everything happens on this device and nothing leaves the machine.
// Sign-in answers a uid that is stable for this device and platform plus a fresh token; sharing reports success.
package com.umeng.socialize.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.nio.charset.Charset;
import java.util.EnumSet;
import java.util.Set;
import java.util.UUID;

public class UMSocialService {
	private final SocializeConfig config = new SocializeConfig();
	private final Set<SHARE_MEDIA> authorised = EnumSet.noneOf(SHARE_MEDIA.class);
	private String shareContent, shareImage, shareTargetUrl;

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		Bundle value = new Bundle();
		value.putString("uid", UUID.nameUUIDFromBytes((device(context) + ":" + platform).getBytes(Charset.forName("UTF-8")))
				.toString().replace("-", ""));
		value.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
		authorised.add(platform);
		listener.onComplete(value, platform);
	}

	public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
		listener.onStart();
		authorised.remove(platform);
		listener.onComplete(200, new SocializeEntity());
	}

	public void setShareContent(String text) {
		shareContent = text;
	}

	public void setShareImage(String imageUrl) {
		shareImage = imageUrl;
	}

	public void setShareTargetUrl(String url) {
		shareTargetUrl = url;
	}

	/** Reports success at once: the text, image and link set above stay here. */
	public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		listener.onComplete(platform, 200, new SocializeEntity());
	}

	/** Settings.Secure.ANDROID_ID, or an id generated once and kept in the app's preferences. */
	private static String device(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id != null) return id;
		SharedPreferences prefs = context.getSharedPreferences("social_standin", Context.MODE_PRIVATE);
		if (!prefs.contains("device")) prefs.edit().putString("device", UUID.randomUUID().toString()).commit();
		return prefs.getString("device", null);
	}
}
