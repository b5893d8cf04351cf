/*
 * Passes MyCollectParams to BaseAPI and targets the mycollect endpoint constant. handlerResult
 * turns the whole JSON reply into a MyCollectEntity through a new Gson instance.
 */
package com.quavazo.THEONE.api;

import com.quavazo.THEONE.ConstansValues;
import android.content.Context;

import com.quavazo.THEONE.api.params.MyCollectParams;
import com.quavazo.THEONE.entity.MyCollectEntity;
import com.google.gson.Gson;

import net.cydatix.api.BaseAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectAPI extends BaseAPI {

	public MyCollectAPI(Context context, MyCollectParams pm) {
		super(context, pm);
		setMethod(ConstansValues.mycollect);
	}

	@Override
	public MyCollectEntity handlerResult(JSONObject json)
			throws JSONException {
		Gson gson = new Gson();
		return gson.fromJson(json.toString(), MyCollectEntity.class);
	}

}
