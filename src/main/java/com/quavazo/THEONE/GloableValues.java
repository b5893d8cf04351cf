/*
 * Process-wide mutable static state shared between screens: login status and user, the daily item
 * key, share details and the avatar waiting for upload. Nothing here synchronizes access, and the
 * values last only as long as the process.
 */
package com.quavazo.THEONE;

import android.graphics.Bitmap;

import com.quavazo.THEONE.entity.StyleUserEntity;

public class GloableValues {
	public static String evertyDayMsgtid;// 每日一件Key
	public static boolean currentUserStatus = false;// 当前用户登陆状态
	public static StyleUserEntity currentUserBean;// 当前登陆信息
	public static Bitmap postToServerAvatar;// 要上传到服务器的头像
	public static String sharePhotoUrl, shareTitle, shareUrl;
	public static int offerLoginStatus;

	public static String avatarFileName;// 头像文件名称
}
