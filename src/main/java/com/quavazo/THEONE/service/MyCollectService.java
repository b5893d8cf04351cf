package com.quavazo.THEONE.service;

import android.content.Context;

import com.quavazo.THEONE.api.MyCollectAPI;
import com.quavazo.THEONE.api.params.MyCollectParams;
import com.quavazo.THEONE.entity.MyCollectEntity;

import net.cydatix.api.BaseAPI;
import net.cydatix.service.BaseService;

/**
 * 我的收藏
 * 
 */
public class MyCollectService extends BaseService {

	public MyCollectService(Context context) {
		super(context);
	}

	/**
	 * Sends user_id, key, type and p by POST without validation. Returns null on a false doPost or
	 * any exception, which is printed, not rethrown.
	 */
	public MyCollectEntity getMyCollectEntity(int user_id, String key,int type,int p) {

		MyCollectParams pm = new MyCollectParams();
		pm.setUser_id(user_id);
		pm.setKey(key);
		pm.setType(type);
		pm.setP(p);

		BaseAPI api = new MyCollectAPI(context, pm);
		try {
			if (api.doPost()) {
				return (MyCollectEntity) api.getHandleResult();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
