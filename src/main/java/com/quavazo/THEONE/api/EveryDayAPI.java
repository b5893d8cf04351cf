package com.quavazo.THEONE.api;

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
		setMethod("http://www.app-backend.example/app/site/gettheone?type="+
		pm.getType()+"&p="+pm.getP());
	}

	@Override
	public EverydayEntity handlerResult(JSONObject json) throws JSONException {
		Gson gson  = new Gson();
		EverydayEntity mEverydayEntity = gson.fromJson(json.toString(),EverydayEntity.class);
		return mEverydayEntity;
	}

}
