/*
 * Builds a UserLoginService from a Context and forwards getList(mobile, password) to
 * getUserLoginEntity, returning its UserLoginEntity directly.
 */
package com.quavazo.THEONE.model;

import android.content.Context;

import com.quavazo.THEONE.entity.UserLoginEntity;
import com.quavazo.THEONE.service.UserLoginService;

import net.cydatix.model.Model;

public class UserLoginModel extends Model {
	UserLoginService mUserLoginService;


	public UserLoginModel(Context context) {
		super();
		mUserLoginService=new UserLoginService(context);
	}

	public UserLoginEntity getList(String mobile, String password) {
		return mUserLoginService.getUserLoginEntity(mobile, password);
	}
}
