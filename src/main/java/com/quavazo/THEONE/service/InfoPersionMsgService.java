package com.quavazo.THEONE.service;

import android.content.Context;

import com.quavazo.THEONE.api.InfoPersonAPI;
import com.quavazo.THEONE.api.params.InfoPersonParams;
import com.quavazo.THEONE.entity.InfoPersonEntity;

import net.cydatix.api.BaseAPI;
import net.cydatix.service.BaseService;

/***
 * 用户信息
 * 
 * 
 */
public class InfoPersionMsgService extends BaseService {

	public InfoPersionMsgService(Context context) {
		super(context);
	}

	/**
	 * Reads the user's data by POST using user_id and key as given. Null signals either a false
	 * doPost or a caught, printed exception.
	 */
	public InfoPersonEntity getInfoPersonEntity(int user_id, String key) {
		InfoPersonParams pm = new InfoPersonParams();
		pm.setUser_id(user_id);
		pm.setKey(key);
		BaseAPI api = new InfoPersonAPI(context, pm);
		try {
			if (api.doPost()) {
				return (InfoPersonEntity) api.getHandleResult();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
