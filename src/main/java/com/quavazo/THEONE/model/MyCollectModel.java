/*
 * Owns a MyCollectService created at construction; getList forwards user_id, key, type and p in
 * that order to getMyCollectEntity and returns its entity.
 */
package com.quavazo.THEONE.model;

import android.content.Context;

import com.quavazo.THEONE.entity.MyCollectEntity;
import com.quavazo.THEONE.service.MyCollectService;

import net.cydatix.model.Model;

public class MyCollectModel extends Model {
	MyCollectService mMyCollectService;


	public MyCollectModel(Context context) {
		super();
		mMyCollectService=new MyCollectService(context);
	}

	public MyCollectEntity getList(int user_id, String key, int type, int p) {
		return mMyCollectService.getMyCollectEntity( user_id,  key,  type,  p);
	}
}
