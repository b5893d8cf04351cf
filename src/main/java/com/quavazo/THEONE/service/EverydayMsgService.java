/*
 * Fetches one EveryDayMessageEntity by GET for a single id, which is passed to EveryDayMessageAPI
 * as a String through EveryDayLookMessageParams.
 */
package com.quavazo.THEONE.service;

import android.content.Context;

import com.quavazo.THEONE.api.EveryDayMessageAPI;
import com.quavazo.THEONE.api.params.EveryDayLookMessageParams;
import com.quavazo.THEONE.entity.EveryDayMessageEntity;

import net.cydatix.api.BaseAPI;
import net.cydatix.service.BaseService;

public class EverydayMsgService extends BaseService {

	public EverydayMsgService(Context context) {
		super(context);
	}

	/**
	 * The id is not checked here, so a null or empty value goes into the params unchanged; a false
	 * doGet or any exception returns null.
	 */
	public EveryDayMessageEntity getEveryDayMessageEntity(String id) {
		EveryDayLookMessageParams pm = new EveryDayLookMessageParams();
		pm.setId(id);
		BaseAPI api = new EveryDayMessageAPI(context, pm);
		try {
			if (api.doGet()) {
				return (EveryDayMessageEntity) api.getHandleResult();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
