/*
 * Logs in by POST, sending mobile and password through UserLoginParams to UserLoginAPI, and
 * returns the parsed UserLoginEntity.
 */
package com.quavazo.THEONE.service;

import android.content.Context;

import com.quavazo.THEONE.api.UserLoginAPI;
import com.quavazo.THEONE.api.params.UserLoginParams;
import com.quavazo.THEONE.entity.UserLoginEntity;

import net.cydatix.api.BaseAPI;
import net.cydatix.service.BaseService;

/**
 * 登陆服务
 * 
 */
public class UserLoginService extends BaseService {

	public UserLoginService(Context context) {
		super(context);
	}

	/**
	 * Neither argument is checked here. A false doPost and a caught exception both return null, so
	 * callers cannot tell a refused login from a failed request.
	 */
	public UserLoginEntity getUserLoginEntity(String mobile, String password) {
		UserLoginParams pm = new UserLoginParams();
		pm.setMobile(mobile);
		pm.setPassword(password);
		BaseAPI api = new UserLoginAPI(context, pm);
		try {
			if (api.doPost()) {
				return (UserLoginEntity) api.getHandleResult();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
