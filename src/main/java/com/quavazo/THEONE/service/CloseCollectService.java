package com.quavazo.THEONE.service;

import android.content.Context;

import com.quavazo.THEONE.api.CloseCollectAPI;
import com.quavazo.THEONE.api.params.CloseCollectParams;
import com.quavazo.THEONE.entity.CloseCollectEntity;

import net.cydatix.api.BaseAPI;
import net.cydatix.service.BaseService;

/**
 * 取消收藏
 * 
 */

public class CloseCollectService extends BaseService {

	public CloseCollectService(Context context) {
		super(context);
	}

	/**
	 * Sends the removal by POST. Returns null when doPost reports failure or anything
	 * throws, so callers cannot tell the two apart.
	 */
	public CloseCollectEntity getCloseCollectEntity(int id, String key,
			int user_id, int outer_id) {

		CloseCollectParams pm = new CloseCollectParams();

		pm.setId(id);
		pm.setKey(key);
		pm.setUser_id(user_id);
		pm.setOuter_id(outer_id);

		BaseAPI api = new CloseCollectAPI(context, pm);
		try {
			if (api.doPost()) {
				return (CloseCollectEntity) api.getHandleResult();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
