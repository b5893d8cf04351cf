/*
 * Passes InfoPersonParams to BaseAPI and targets the myinfo endpoint constant. handlerResult
 * converts the JSON reply to text and has a new Gson instance build an InfoPersonEntity from it.
 */
package com.quavazo.THEONE.api;

import com.quavazo.THEONE.ConstansValues;
import android.content.Context;

import com.quavazo.THEONE.api.params.InfoPersonParams;
import com.quavazo.THEONE.entity.InfoPersonEntity;
import com.google.gson.Gson;

import net.cydatix.api.BaseAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoPersonAPI extends BaseAPI {

	public InfoPersonAPI(Context context, InfoPersonParams pm) {
		super(context, pm);
		setMethod(ConstansValues.myinfo);
	}

	@Override
	public InfoPersonEntity handlerResult(JSONObject json) throws JSONException {
		Gson gson  = new Gson();
		return gson.fromJson(json.toString(),InfoPersonEntity.class);
	}

}
