/*
 * Subclass of BaseAPI whose handlerResult returns null for any JSON response. The constructor is
 * protected, so only classes in this package or subclasses can create it.
 */
package com.quavazo.THEONE;

import android.content.Context;

import net.cydatix.api.BaseAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectAPI extends BaseAPI{

	protected MyCollectAPI(Context context) {
		super(context);
	}

	@Override
	public Object handlerResult(JSONObject paramJSONObject)
			throws JSONException {
		return null;
	}

}
