/*
 * Holds the server address parts and the relative endpoint paths used for network calls. Every
 * member is a public static final String, so callers read the constants directly without creating
 * an instance.
 */
package com.quavazo.THEONE.api.params;

public class Urls {
	public static final String HOST = "www.appserver.example";
	public static final String PORT = "8048";
	public static final String PROTOCOL = "http";
	public static final String SITE = "site";
	/**
	 * Repeats PROTOCOL and HOST as one base address, without PORT, so changing any of those three
	 * constants does not update this value.
	 */
	public static final String WEB_SERVER_PATH = "http://www.appserver.example";

	public static final String APP = "/app/";

	// 首页每日一看
	public static final String GETTHEONE = "/gettheone";
	// 文章详情
	public static final String ARTICLEDETAIL = "/articledetail";
	// 用户登录
	public static final String LOGIN = "/login";
	// 第三方登录
	public static final String OFFERLOGIN = "/offerlogin";
	// 注册
	public static final String REGISTER = "/register";
	// 我的资料 个人中心
	public static final String MYINFO = "/myinfo";
	// 用户资料更新
	public static final String UPINFO = "/upinfo";
	// 获取手机验证码
	public static final String GETMOBILEVERIFYCODE = "/getmobileverifycode";
	// 头像上传
	public static final String UPAVATAR = "/upavatar";
	// 喜欢列表
	public static final String LIKELIST = "/likelist";
	// 收藏列表
	public static final String MYCOLLECT = "/mycollect";
	// 收藏
	public static final String ADDCOLLECT = "/addcollect";
	// 取消收藏
	public static final String CANCELCOLLECT = "/cancelcollect";

}
