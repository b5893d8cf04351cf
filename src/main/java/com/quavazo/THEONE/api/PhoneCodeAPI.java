/*
 * Passes GetPhoneCodeParams to BaseAPI and targets the getmobileverifycode endpoint constant.
 * handlerResult has a fresh Gson build a PhoneCodeEntity from the reply's JSON text.
 */
package com.quavazo.THEONE.api;

import com.quavazo.THEONE.ConstansValues;
import android.content.Context;

import com.quavazo.THEONE.api.params.GetPhoneCodeParams;
import com.quavazo.THEONE.entity.PhoneCodeEntity;
import com.google.gson.Gson;

import net.cydatix.api.BaseAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneCodeAPI extends BaseAPI {

	public PhoneCodeAPI(Context context, GetPhoneCodeParams pm) {
		super(context, pm);
		setMethod(ConstansValues.getmobileverifycode);
	}

	@Override
	public PhoneCodeEntity handlerResult(JSONObject json) throws JSONException {
		Gson gson  = new Gson();
		return gson.fromJson(json.toString(),PhoneCodeEntity.class);
	}

}
