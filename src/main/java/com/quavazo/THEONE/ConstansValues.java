/*
 * Holds app-wide constants: the server base address, a folder on external storage for app files,
 * and endpoint addresses built by appending fixed paths to that base. Interface fields are
 * implicitly static and final, so every value is computed once, when the interface is first used.
 * Any change to the "theone.server" system property after that point has no effect.
 */
package com.quavazo.THEONE;

import android.os.Environment;

public interface ConstansValues {

	/**
	 * Reads the "theone.server" system property and uses the literal only when the property is
	 * unset; every endpoint below is built from this value.
	 */
	String URL = System.getProperty("theone.server", "https://www.fashion-service.example");

	String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
	String APPS = "/com.quavazo.THEONE/";
	/**
	 * ROOT already lacks a trailing slash, and APPS supplies the separators, so PATH ends in a
	 * slash and callers can append a file name directly.
	 */
	String PATH = ROOT + APPS;

	String offerlogin = URL + "/app/site/offerlogin";// 第三方登录
	String login = URL + "/app/site/login";// 登录接口
	String checkresetcode = URL + "/app/site/checkresetcode";// 第一步重置密码
	String resetpwd = URL + "/app/site/resetpwd";// 第二步重置密码
	String getmobileverifycode = URL + "/app/site/getmobileverifycode";// 获取验证码接口
	String register = URL + "/app/site/register";// 注册
	String theOne = URL + "/app/site/gettheone";// 获取每日一件
	String mycollect = URL + "/app/site/mycollect";// 获取已收藏文章列表
	String addcollect = URL + "/app/site/addcollect";// 添加收藏
	String cancelcollect = URL + "/app/site/cancelcollect";// 取消收藏
	String likelist = URL + "/app/site/likelist";// 猜你喜欢文章列表
	String articledetail = URL + "/app/site/articledetail";// 文章详情
	String upinfo = URL + "/app/site/upinfo";// 修改个人的资料
	String myinfo = URL + "/app/site/myinfo";// 获取个人的资料

	/**
	 * Unlike the endpoints above, this path is relative and has no leading slash, so a caller must
	 * join it to a base and an id.
	 */
	String sharePath = "app/site/getcontent/id/";// 分享

}
