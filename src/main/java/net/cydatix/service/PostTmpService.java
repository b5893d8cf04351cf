/*
 * Posts one string to the server under the parameter name tmp through a PostTmpAPI, and turns any
 * exception into a false result.
 */
package net.cydatix.service;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.cydatix.api.BaseAPI;
import net.cydatix.api.PostTmpAPI;

import org.apache.http.NameValuePair;

public class PostTmpService extends BaseService {

	public PostTmpService(Context context) {
		super(context);
	}
	// 提交暂存信息; false when the post failed
	public boolean submitinfo(String tmp) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(getValue("tmp", tmp));
		BaseAPI tmpapi = new PostTmpAPI(context, params);
		try {
			return tmpapi.doPost();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
