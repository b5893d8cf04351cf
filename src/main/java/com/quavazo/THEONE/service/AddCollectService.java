/*
 * Sends a POST through AddCollectAPI carrying user_id, key, outer_id, outer_type and type, all
 * packed into one AddCollectParams, and returns the parsed AddCollectEntity. The only state used
 * is the context kept by BaseService.
 */
package com.quavazo.THEONE.service;

import android.content.Context;

import com.quavazo.THEONE.api.AddCollectAPI;
import com.quavazo.THEONE.api.params.AddCollectParams;
import com.quavazo.THEONE.entity.AddCollectEntity;

import net.cydatix.api.BaseAPI;
import net.cydatix.service.BaseService;

/**
 * 加入收藏
 *
 */
public class AddCollectService extends BaseService {

	public AddCollectService(Context context) {
		super(context);
	}


	public AddCollectEntity getAddCollectEntity(int user_id,String key,int outer_id,int outer_type,int type) {
		AddCollectParams pm = new AddCollectParams();
		pm.setUser_id(user_id);
		pm.setKey(key);
		pm.setOuter_id(outer_id);
		pm.setOuter_type(outer_type);
		pm.setType(type);
		
		BaseAPI api = new AddCollectAPI(context, pm);
		try {
			// The cast also sits inside the try, so a false doPost, a thrown exception or a result
			// of the wrong type all give null.
			if (api.doPost()) {
				return (AddCollectEntity)api.getHandleResult();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
