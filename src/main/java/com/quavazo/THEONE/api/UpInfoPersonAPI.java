/*
 * Passes UpdataPersonParams to BaseAPI and targets the upinfo endpoint constant. handlerResult
 * serialises the JSON reply and has a new Gson instance build an UpdataPersonMsgEntity from it.
 */
package com.quavazo.THEONE.api;

import com.quavazo.THEONE.ConstansValues;
import android.content.Context;

import com.quavazo.THEONE.api.params.UpdataPersonParams;
import com.quavazo.THEONE.entity.UpdataPersonMsgEntity;
import com.google.gson.Gson;

import net.cydatix.api.BaseAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class UpInfoPersonAPI extends BaseAPI {

	public UpInfoPersonAPI(Context context, UpdataPersonParams pm) {
		super(context, pm);
		setMethod(ConstansValues.upinfo);
	}

	@Override
	public UpdataPersonMsgEntity handlerResult(JSONObject json) throws JSONException {
		Gson gson  = new Gson();
		return gson.fromJson(json.toString(),UpdataPersonMsgEntity.class);
	}

}
