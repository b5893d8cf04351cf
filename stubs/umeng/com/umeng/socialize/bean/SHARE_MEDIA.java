// A plain stand-in of the social sign-in/share SDK: everything happens on this device and nothing leaves the machine.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
