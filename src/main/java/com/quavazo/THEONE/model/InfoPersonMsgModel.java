/*
 * Holds an InfoPersionMsgService built from a Context and relays getList(user_id, key) to its
 * getInfoPersonEntity, returning that result with no further processing.
 */
package com.quavazo.THEONE.model;

import android.content.Context;

import com.quavazo.THEONE.entity.InfoPersonEntity;
import com.quavazo.THEONE.service.InfoPersionMsgService;

import net.cydatix.model.Model;

public class InfoPersonMsgModel extends Model {
	InfoPersionMsgService mInfoPersionMsgService;


	public InfoPersonMsgModel(Context context) {
		super();
		mInfoPersionMsgService=new InfoPersionMsgService(context);
	}

	public InfoPersonEntity getList(int user_id, String key) {
		return mInfoPersionMsgService.getInfoPersonEntity(user_id,
				key);
	}
}
