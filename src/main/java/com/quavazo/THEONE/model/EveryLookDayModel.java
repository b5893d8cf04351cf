/*
 * Creates an EveryDayLookService from a Context and answers getList(type, p) by returning
 * getEverydayEntity with the same two values.
 */
package com.quavazo.THEONE.model;

import android.content.Context;

import com.quavazo.THEONE.entity.EverydayEntity;
import com.quavazo.THEONE.service.EveryDayLookService;

import net.cydatix.model.Model;

public class EveryLookDayModel extends Model {
	EveryDayLookService mEveryDayLookService;


	public EveryLookDayModel(Context context) {
		super();
		mEveryDayLookService=new EveryDayLookService(context);
	}

	public EverydayEntity getList(int type, int p) {
		return mEveryDayLookService.getEverydayEntity( type,  p);
	}
}
