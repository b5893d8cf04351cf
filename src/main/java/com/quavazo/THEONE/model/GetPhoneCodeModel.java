/*
 * Wraps a GetPhoneCodeService made from the given Context; getList sends the mobile string on to
 * getPhoneCodeEntity and returns the PhoneCodeEntity it gives back.
 */
package com.quavazo.THEONE.model;

import android.content.Context;

import com.quavazo.THEONE.entity.PhoneCodeEntity;
import com.quavazo.THEONE.service.GetPhoneCodeService;

import net.cydatix.model.Model;

public class GetPhoneCodeModel extends Model {
	GetPhoneCodeService mGetPhoneCodeService;


	public GetPhoneCodeModel(Context context) {
		super();
		mGetPhoneCodeService=new GetPhoneCodeService(context);
	}

	public PhoneCodeEntity getList(String mobile) {
		return mGetPhoneCodeService.getPhoneCodeEntity( mobile);
	}
}
