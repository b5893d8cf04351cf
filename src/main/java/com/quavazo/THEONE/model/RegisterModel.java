/*
 * Wraps a UserRegisterService created from a Context and forwards registration data to it.
 */
package com.quavazo.THEONE.model;

import android.content.Context;

import com.quavazo.THEONE.entity.RegisterEntity;
import com.quavazo.THEONE.service.UserRegisterService;

import net.cydatix.model.Model;

public class RegisterModel extends Model {
	UserRegisterService mUserRegisterService;


	public RegisterModel(Context context) {
		super();
		mUserRegisterService=new UserRegisterService(context);
	}

	/**
	 * mobile, password, the likes array and verify_code go to getUserRegisterEntity in that order,
	 * and its RegisterEntity is returned unchanged.
	 */
	public RegisterEntity getList(String mobile, String password,
			String[] likes, String verify_code) {
		return mUserRegisterService.getUserRegisterEntity(mobile, password,
				likes, verify_code);
	}
}
