/*
 * Keeps an EverydayMsgService created from the given Context; getList passes its String id
 * straight to getEveryDayMessageEntity and returns that entity.
 */
package com.quavazo.THEONE.model;

import android.content.Context;

import com.quavazo.THEONE.entity.EveryDayMessageEntity;
import com.quavazo.THEONE.service.EverydayMsgService;

import net.cydatix.model.Model;

public class EveryDayMsgModel extends Model {
	EverydayMsgService mEverydayMsgService;


	public EveryDayMsgModel(Context context) {
		super();
		mEverydayMsgService=new EverydayMsgService(context);
	}

	public EveryDayMessageEntity getList(String id) {
		return mEverydayMsgService.getEveryDayMessageEntity( id);
	}
}
