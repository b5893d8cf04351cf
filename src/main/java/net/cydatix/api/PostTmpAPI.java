package net.cydatix.api;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交暂存信息; the server has no endpoint for it, so no URL is set and doPost fails.
 */
public class PostTmpAPI extends BaseAPI {

	public PostTmpAPI(Context context, List<NameValuePair> params) {
		super(context, params);
	}

	@Override
	public Object handlerResult(JSONObject json) throws JSONException {
		return json;
	}
}
