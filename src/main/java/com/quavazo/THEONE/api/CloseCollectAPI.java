/*
 * Passes CloseCollectParams to BaseAPI and targets the cancelcollect endpoint constant.
 * handlerResult serialises the JSON reply back to a string so that a new Gson can build a
 * CloseCollectEntity from it.
 */
package com.quavazo.THEONE.api;

import com.quavazo.THEONE.ConstansValues;
import android.content.Context;

import com.quavazo.THEONE.api.params.CloseCollectParams;
import com.quavazo.THEONE.entity.CloseCollectEntity;
import com.google.gson.Gson;

import net.cydatix.api.BaseAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class CloseCollectAPI extends BaseAPI {

	public CloseCollectAPI(Context context, CloseCollectParams pm) {
		super(context, pm);
		setMethod(ConstansValues.cancelcollect);
	}

	@Override
	public CloseCollectEntity handlerResult(JSONObject json) throws JSONException {
		Gson gson  = new Gson();
		return gson.fromJson(json.toString(),CloseCollectEntity.class);
	}

}
