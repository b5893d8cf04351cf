/*
 * Holds a ThirdLoginService built from the constructor's Context; getList passes access_token,
 * openid and platform through to getThirdLoginEntity and returns its ThirdLoginEntity.
 */
package com.quavazo.THEONE.model;

import android.content.Context;

import com.quavazo.THEONE.entity.ThirdLoginEntity;
import com.quavazo.THEONE.service.ThirdLoginService;

import net.cydatix.model.Model;

public class ThirdLoginModel extends Model {
	ThirdLoginService mThirdLoginService;


	public ThirdLoginModel(Context context) {
		super();
		mThirdLoginService=new ThirdLoginService(context);
	}

	public ThirdLoginEntity getList(String access_token, String openid, String platform) {
		return mThirdLoginService.getThirdLoginEntity( access_token,  openid,  platform);
	}
}
