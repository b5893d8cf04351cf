/*
 * Passes UserLoginParams to BaseAPI and targets the login endpoint constant. handlerResult turns
 * the JSON reply into a UserLoginEntity through a newly created Gson instance.
 */
package com.quavazo.THEONE.api;

import com.quavazo.THEONE.ConstansValues;
import android.content.Context;

import com.quavazo.THEONE.api.params.UserLoginParams;
import com.quavazo.THEONE.entity.UserLoginEntity;
import com.google.gson.Gson;

import net.cydatix.api.BaseAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginAPI extends BaseAPI {

	public UserLoginAPI(Context context, UserLoginParams pm) {
		super(context, pm);
		setMethod(ConstansValues.login);
	}

	@Override
	public UserLoginEntity handlerResult(JSONObject json) throws JSONException {
		Gson gson  = new Gson();
		return gson.fromJson(json.toString(),UserLoginEntity.class);
	}

}
