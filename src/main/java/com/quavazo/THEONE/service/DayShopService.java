/*
 * Fetches a DayShopEntity by GET, passing type and p through DayShopParams to DayShopAPI, and
 * returns null on any failure.
 */
package com.quavazo.THEONE.service;

import android.content.Context;

import com.quavazo.THEONE.api.DayShopAPI;
import com.quavazo.THEONE.api.params.DayShopParams;
import com.quavazo.THEONE.entity.DayShopEntity;

import net.cydatix.api.BaseAPI;
import net.cydatix.service.BaseService;

public class DayShopService extends BaseService {

	public DayShopService(Context context) {
		super(context);
	}

	public DayShopEntity getDayShopEntity(int type, int p) {

		DayShopParams pm = new DayShopParams();
		pm.setType(type);
		pm.setP(p);

		BaseAPI api = new DayShopAPI(context, pm);
		try {
			// Here the request uses doGet; a false result or any caught exception, including a bad
			// cast, falls through to null.
			if (api.doGet()) {
				return (DayShopEntity) api.getHandleResult();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

}
