/*
 * Hands BaseAPI only the context and builds the address from theOne plus the params' type and p.
 * For example, type 1 with p 2 gives theOne?type=1&p=2. Gson reads the reply into an
 * EverydayEntity.
 */
package com.quavazo.THEONE.api;

import com.quavazo.THEONE.ConstansValues;
import android.content.Context;

import com.quavazo.THEONE.api.params.EveryDayParams;
import com.quavazo.THEONE.entity.EverydayEntity;
import com.google.gson.Gson;

import net.cydatix.api.BaseAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每日一款
 */
public class EveryDayAPI extends BaseAPI {

	public EveryDayAPI(Context context, EveryDayParams pm) {
		super(context);
		setMethod(ConstansValues.theOne + "?type="+
		pm.getType()+"&p="+pm.getP());
	}

	@Override
	public EverydayEntity handlerResult(JSONObject json) throws JSONException {
		Gson gson  = new Gson();
		return gson.fromJson(json.toString(),EverydayEntity.class);
	}

}
