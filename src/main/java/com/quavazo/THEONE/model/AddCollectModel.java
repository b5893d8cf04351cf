/*
 * Wraps an AddCollectService created from the given Context and exposes its add-collect request
 * through getList.
 */
package com.quavazo.THEONE.model;

import android.content.Context;

import com.quavazo.THEONE.entity.AddCollectEntity;
import com.quavazo.THEONE.service.AddCollectService;

import net.cydatix.model.Model;

public class AddCollectModel extends Model {
	AddCollectService mAddCollectService;


	public AddCollectModel(Context context) {
		super();
		mAddCollectService=new AddCollectService(context);
	}

	/**
	 * Returns whatever getAddCollectEntity produces for the five arguments, passed on in the same
	 * order.
	 */
	public AddCollectEntity getList(int user_id, String key, int outer_id, int outer_type, int type) {
		return mAddCollectService.getAddCollectEntity(user_id,
				key,  outer_id,  outer_type,  type);
	}
}
