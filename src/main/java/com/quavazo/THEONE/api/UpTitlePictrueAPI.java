/*
 * Passes UpdataTitlePictrueParams to BaseAPI. Unlike the other wrappers, it builds its address by
 * appending the fixed path /app/site/upavatar to the URL constant. Gson parses the reply into an
 * UpdataHeadEntity.
 */
package com.quavazo.THEONE.api;

import com.quavazo.THEONE.ConstansValues;
import android.content.Context;

import com.quavazo.THEONE.api.params.UpdataTitlePictrueParams;
import com.quavazo.THEONE.entity.UpdataHeadEntity;
import com.google.gson.Gson;

import net.cydatix.api.BaseAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class UpTitlePictrueAPI extends BaseAPI {

	public UpTitlePictrueAPI(Context context, UpdataTitlePictrueParams pm) {
		super(context, pm);
		setMethod(ConstansValues.URL + "/app/site/upavatar");
	}

	@Override
	public UpdataHeadEntity handlerResult(JSONObject json) throws JSONException {
		Gson gson  = new Gson();
		return gson.fromJson(json.toString(),UpdataHeadEntity.class);
	}

}
