/*
 * Signs the user out when the account is in use elsewhere: clears the global user state and its
 * cached copy, toasts, opens LoginActivity and finishes the calling activity.
 */
package com.quavazo.THEONE.util;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.quavazo.THEONE.GloableValues;
import com.quavazo.THEONE.activity.LoginActivity;
import com.quavazo.docache.DoCache;

/**
 * 账号在其他设备登录（服务器返回code 200）后的处理：清除登录状态，回到登录页
 */
public class RemoteLoginUtil {

	public static void remoteLoginToDo(Activity activity) {
		if (!GloableValues.currentUserStatus) {
			return;// 已处理过（同一次刷新的其它请求也会返回200）
		}
		GloableValues.currentUserBean = null;
		GloableValues.currentUserStatus = false;
		GloableValues.offerLoginStatus = 0;
		// Deletes the file DoCache keeps under this key, so it cannot be read back later.
		DoCache.get(activity).remove("currentUserBean");
		Toast.makeText(activity, "您的账号已在其他设备登录，请重新登录", Toast.LENGTH_SHORT).show();
		activity.startActivity(new Intent(activity, LoginActivity.class));
		activity.finish();
	}
}
