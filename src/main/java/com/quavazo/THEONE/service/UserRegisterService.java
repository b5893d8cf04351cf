/*
 * Registers a user by POST, sending mobile, password, a likes array and verify_code through
 * RegisterParams to UserRegisterAPI, and returns a RegisterEntity.
 */
package com.quavazo.THEONE.service;

import android.content.Context;

import com.quavazo.THEONE.api.UserRegisterAPI;
import com.quavazo.THEONE.api.params.RegisterParams;
import com.quavazo.THEONE.entity.RegisterEntity;

import net.cydatix.api.BaseAPI;
import net.cydatix.service.BaseService;

/**
 * 注册服务
 * 
 */
public class UserRegisterService extends BaseService {

	public UserRegisterService(Context context) {
		super(context);
	}

	/**
	 * No argument is checked here, and the likes array is set as given. A false doPost or any
	 * exception, which is printed and not rethrown, gives null.
	 */
	public RegisterEntity getUserRegisterEntity(String mobile, String password,
			String[] likes,String verify_code) {
		RegisterParams pm = new RegisterParams();
		pm.setMobile(mobile);
		pm.setPassword(password);
		pm.setLikes(likes);
		pm.setVerify_code(verify_code);
		BaseAPI api = new UserRegisterAPI(context, pm);
		try {
			if (api.doPost()) {
				return (RegisterEntity) api.getHandleResult();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
