/*
 * Passes DayNewParams to BaseAPI and also appends their type and p values to the theOne constant
 * as a query string. For example, type 2 with p 1 gives theOne?type=2&p=1. Gson turns the reply
 * into a DayNewEntity.
 */
package com.quavazo.THEONE.api;

import com.quavazo.THEONE.ConstansValues;
import android.content.Context;

import com.quavazo.THEONE.api.params.DayNewParams;
import com.quavazo.THEONE.entity.DayNewEntity;
import com.google.gson.Gson;

import net.cydatix.api.BaseAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每日新货
 */
public class DayNewAPI extends BaseAPI {

	public DayNewAPI(Context context, DayNewParams pm) {
		super(context, pm);
		setMethod(ConstansValues.theOne + "?type="
				+ pm.getType() + "&p=" + pm.getP());
	}

	@Override
	public DayNewEntity handlerResult(JSONObject json) throws JSONException {
		Gson gson = new Gson();
		return gson.fromJson(json.toString(),
				DayNewEntity.class);
	}

}
