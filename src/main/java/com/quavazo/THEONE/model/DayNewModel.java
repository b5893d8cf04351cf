/*
 * Builds a DayNewService from a Context and hands getList calls to it, passing type and p through
 * as given.
 */
package com.quavazo.THEONE.model;

import android.content.Context;

import com.quavazo.THEONE.entity.DayNewEntity;
import com.quavazo.THEONE.service.DayNewService;

import net.cydatix.model.Model;

public class DayNewModel extends Model {
	DayNewService mDayNewService;


	public DayNewModel(Context context) {
		super();
		mDayNewService=new DayNewService(context);
	}

	public DayNewEntity getList(int type, int p) {
		return mDayNewService.getDayNewEntity( type,  p);
	}
}
