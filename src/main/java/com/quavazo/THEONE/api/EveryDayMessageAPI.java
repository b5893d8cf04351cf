/*
 * Requests one article's detail by appending the params' id to the articledetail constant, so id
 * 42 gives articledetail?id=42. Only the context reaches BaseAPI. Gson reads the JSON reply into
 * an EveryDayMessageEntity.
 */
package com.quavazo.THEONE.api;

import com.quavazo.THEONE.ConstansValues;
import android.content.Context;

import com.quavazo.THEONE.api.params.EveryDayLookMessageParams;
import com.quavazo.THEONE.entity.EveryDayMessageEntity;
import com.google.gson.Gson;

import net.cydatix.api.BaseAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class EveryDayMessageAPI extends BaseAPI {

	public EveryDayMessageAPI(Context context, EveryDayLookMessageParams pm) {
		super(context);
		setMethod(ConstansValues.articledetail + "?id="+pm.getId());
	}

	@Override
	public EveryDayMessageEntity handlerResult(JSONObject json) throws JSONException {
		Gson gson  = new Gson();
		return gson.fromJson(json.toString(),EveryDayMessageEntity.class);
	}

}
