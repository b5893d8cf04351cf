/*
 * Requests a PhoneCodeEntity for one mobile number by POST through PhoneCodeAPI, with the number
 * carried in GetPhoneCodeParams.
 */
package com.quavazo.THEONE.service;

import android.content.Context;

import com.quavazo.THEONE.api.PhoneCodeAPI;
import com.quavazo.THEONE.api.params.GetPhoneCodeParams;
import com.quavazo.THEONE.entity.PhoneCodeEntity;

import net.cydatix.api.BaseAPI;
import net.cydatix.service.BaseService;

public class GetPhoneCodeService extends BaseService {

	public GetPhoneCodeService(Context context) {
		super(context);
	}

	/**
	 * The mobile value is not checked for null or format here. A false doPost, or any exception,
	 * which is printed and not rethrown, returns null.
	 */
	public PhoneCodeEntity getPhoneCodeEntity(String mobile) {
		GetPhoneCodeParams pm = new GetPhoneCodeParams();
		pm.setMobile(mobile);
		BaseAPI api = new PhoneCodeAPI(context, pm);
		try {
			if (api.doPost()) {
				return (PhoneCodeEntity) api.getHandleResult();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
