/*
 * Holds a CloseCollectService built from the Context given at construction and routes
 * close-collect calls to it.
 */
package com.quavazo.THEONE.model;

import android.content.Context;

import com.quavazo.THEONE.entity.CloseCollectEntity;
import com.quavazo.THEONE.service.CloseCollectService;

import net.cydatix.model.Model;

public class CloseCollectModel extends Model {
	CloseCollectService mCloseCollectService;


	/**
	 * The service is created once here, so every getList call on this model reuses the same
	 * instance.
	 */
	public CloseCollectModel(Context context) {
		super();
		mCloseCollectService=new CloseCollectService(context);
	}

	/**
	 * Forwards to getCloseCollectEntity with the arguments in the same order.
	 */
	public CloseCollectEntity getList(int id, String key, int user_id, int outer_id) {
		return mCloseCollectService.getCloseCollectEntity( id,  key,  user_id,  outer_id);
	}
}
