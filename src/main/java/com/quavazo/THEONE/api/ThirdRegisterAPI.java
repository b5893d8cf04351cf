/*
 * Passes ThirdRegisterParams to BaseAPI and targets the offerlogin endpoint constant. The reply is
 * parsed with Gson into a ThirdLoginEntity, the same result type a login produces, not a separate
 * registration type.
 */
package com.quavazo.THEONE.api;

import com.quavazo.THEONE.ConstansValues;
import android.content.Context;

import com.quavazo.THEONE.api.params.ThirdRegisterParams;
import com.quavazo.THEONE.entity.ThirdLoginEntity;
import com.google.gson.Gson;

import net.cydatix.api.BaseAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdRegisterAPI extends BaseAPI {

	public ThirdRegisterAPI(Context context, ThirdRegisterParams pm) {
		super(context, pm);
		setMethod(ConstansValues.offerlogin);
	}

	@Override
	public ThirdLoginEntity handlerResult(JSONObject json) throws JSONException {
		Gson gson  = new Gson();
		return gson.fromJson(json.toString(),ThirdLoginEntity.class);
	}

}
