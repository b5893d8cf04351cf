/*
 * Passes RegisterParams to BaseAPI and targets the register endpoint constant. handlerResult
 * converts the JSON reply to text and has a fresh Gson build a RegisterEntity from it.
 */
package com.quavazo.THEONE.api;

import com.quavazo.THEONE.ConstansValues;
import android.content.Context;

import com.quavazo.THEONE.api.params.RegisterParams;
import com.quavazo.THEONE.entity.RegisterEntity;
import com.google.gson.Gson;

import net.cydatix.api.BaseAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegisterAPI extends BaseAPI {

	public UserRegisterAPI(Context context, RegisterParams pm) {
		super(context, pm);
		setMethod(ConstansValues.register);
	}

	@Override
	public RegisterEntity handlerResult(JSONObject json) throws JSONException {
		Gson gson = new Gson();
		return gson.fromJson(json.toString(),
				RegisterEntity.class);
	}
}
