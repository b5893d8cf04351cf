/*
 * Passes AddCollectParams to BaseAPI and points the call at the addcollect endpoint constant.
 * handlerResult has a fresh Gson instance fill an AddCollectEntity from the whole JSON reply,
 * converted to a string first.
 */
package com.quavazo.THEONE.api;

import com.quavazo.THEONE.ConstansValues;
import android.content.Context;

import com.quavazo.THEONE.api.params.AddCollectParams;
import com.quavazo.THEONE.entity.AddCollectEntity;
import com.google.gson.Gson;

import net.cydatix.api.BaseAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCollectAPI extends BaseAPI {

	public AddCollectAPI(Context context, AddCollectParams pm) {
		super(context, pm);
		setMethod(ConstansValues.addcollect);
	}

	@Override
	public AddCollectEntity handlerResult(JSONObject json) throws JSONException {
		Gson gson  = new Gson();
		return gson.fromJson(json.toString(),AddCollectEntity.class);
	}

}
