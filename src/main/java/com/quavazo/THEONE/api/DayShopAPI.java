/*
 * Hands BaseAPI only the context. The DayShopParams are used solely to build the query, appending
 * type and p to theOne, so p 3 ends the address in &p=3. Gson maps the JSON reply to a
 * DayShopEntity.
 */
package com.quavazo.THEONE.api;

import com.quavazo.THEONE.ConstansValues;
import android.content.Context;

import com.quavazo.THEONE.api.params.DayShopParams;
import com.quavazo.THEONE.entity.DayShopEntity;
import com.google.gson.Gson;

import net.cydatix.api.BaseAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class DayShopAPI extends BaseAPI {

	public DayShopAPI(Context context, DayShopParams pm) {
		super(context);
		setMethod(ConstansValues.theOne + "?type="
				+ pm.getType() + "&p=" + pm.getP());
	}

	@Override
	public DayShopEntity handlerResult(JSONObject json) throws JSONException {
		Gson gson = new Gson();
		return gson.fromJson(json.toString(),
				DayShopEntity.class);
	}

}
