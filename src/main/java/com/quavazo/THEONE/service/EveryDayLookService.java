/*
 * Fetches an EverydayEntity by GET, handing type and p to EveryDayAPI through EveryDayParams, and
 * returns null on any failure.
 */
package com.quavazo.THEONE.service;

import android.content.Context;

import com.quavazo.THEONE.api.EveryDayAPI;
import com.quavazo.THEONE.api.params.EveryDayParams;
import com.quavazo.THEONE.entity.EverydayEntity;

import net.cydatix.api.BaseAPI;
import net.cydatix.service.BaseService;

public class EveryDayLookService extends BaseService {

	public EveryDayLookService(Context context) {
		super(context);
	}

	public EverydayEntity getEverydayEntity(int type, int p) {
		EveryDayParams pm = new EveryDayParams();
		pm.setType(type);
		pm.setP(p);
		BaseAPI api = new EveryDayAPI(context, pm);
		try {
			// The cast sits inside the try, so a result of another type is caught like any other
			// exception and yields null.
			if (api.doGet()) {
				return (EverydayEntity) api.getHandleResult();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
