/*
 * Sends access_token, openid and platform by POST through ThirdRegisterAPI, carried in
 * ThirdRegisterParams. The response is returned as a ThirdLoginEntity, so the request and result
 * types have different names.
 */
package com.quavazo.THEONE.service;

import android.content.Context;

import com.quavazo.THEONE.api.ThirdRegisterAPI;
import com.quavazo.THEONE.api.params.ThirdRegisterParams;
import com.quavazo.THEONE.entity.ThirdLoginEntity;

import net.cydatix.api.BaseAPI;
import net.cydatix.service.BaseService;

/**
 * 第三方登陆
 * 
 */

public class ThirdLoginService extends BaseService {

	public ThirdLoginService(Context context) {
		super(context); 
	}

	/**
	 * The three strings are not checked for null or empty here. A false doPost or any exception
	 * gives null, so callers must check for null before reading the entity.
	 */
	public ThirdLoginEntity getThirdLoginEntity(String access_token,String openid,String platform) {
		ThirdRegisterParams pm = new ThirdRegisterParams();
		pm.setAccess_token(access_token);
		pm.setOpenid(openid);
		pm.setPlatform(platform); 
		
		BaseAPI api = new ThirdRegisterAPI(context, pm);
		try {
			if (api.doPost()) {
				return (ThirdLoginEntity)api.getHandleResult();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
