/*
 * Fetches a DayNewEntity by GET, passing type and p through DayNewParams to DayNewAPI, and returns
 * null on any failure.
 */
package com.quavazo.THEONE.service;

import android.content.Context;

import com.quavazo.THEONE.api.DayNewAPI;
import com.quavazo.THEONE.api.params.DayNewParams;
import com.quavazo.THEONE.entity.DayNewEntity;

import net.cydatix.api.BaseAPI;
import net.cydatix.service.BaseService;

public class DayNewService extends BaseService {

	public DayNewService(Context context) {
		super(context);
	}

	public DayNewEntity getDayNewEntity(int type, int p) {

		DayNewParams pm = new DayNewParams();
		pm.setType(type);
		pm.setP(p);

		BaseAPI api = new DayNewAPI(context, pm);
		try {
			// Here the request uses doGet, not doPost; a false result or any caught exception
			// falls through to null.
			if (api.doGet()) {
				return (DayNewEntity) api.getHandleResult();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

}
