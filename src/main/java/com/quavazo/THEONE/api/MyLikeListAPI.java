/*
 * Takes no params object: only the context reaches BaseAPI and the address is the likelist
 * constant. Gson maps the reply into a MyLikeEntity.
 */
package com.quavazo.THEONE.api;

import com.quavazo.THEONE.ConstansValues;
import android.content.Context;

import com.quavazo.THEONE.entity.MyLikeEntity;
import com.google.gson.Gson;

import net.cydatix.api.BaseAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class MyLikeListAPI extends BaseAPI {
	public MyLikeListAPI(Context context) {
		super(context);
		setMethod(ConstansValues.likelist);
	}

	@Override
	public MyLikeEntity handlerResult(JSONObject json) throws JSONException {
		Gson gson  = new Gson();
		return gson.fromJson(json.toString(),MyLikeEntity.class);
	}

}
