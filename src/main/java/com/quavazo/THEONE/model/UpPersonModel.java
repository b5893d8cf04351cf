/*
 * Wraps an UpdatePersonService created once from the Context given at construction.
 */
package com.quavazo.THEONE.model;

import android.content.Context;

import com.quavazo.THEONE.entity.UpdataPersonMsgEntity;
import com.quavazo.THEONE.service.UpdatePersonService;

import net.cydatix.model.Model;

public class UpPersonModel extends Model {
	UpdatePersonService mUpdatePersonService;


	public UpPersonModel(Context context) {
		super();
		mUpdatePersonService=new UpdatePersonService(context);
	}

	/**
	 * Forwards user_id, key, nickname, email and the likes array, in order, to
	 * getUpdataPersonMsgEntity and returns the UpdataPersonMsgEntity it produces.
	 */
	public UpdataPersonMsgEntity getList(int user_id, String key,
			String nickname, String email, String[] likes) {
		return mUpdatePersonService.getUpdataPersonMsgEntity( user_id,  key,
				 nickname,  email,  likes);
	}
}
