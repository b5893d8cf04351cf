/*
 * Builds one DayShopService from the constructor's Context and forwards getList(type, p) to its
 * getDayShopEntity, returning the result directly.
 */
package com.quavazo.THEONE.model;

import android.content.Context;

import com.quavazo.THEONE.entity.DayShopEntity;
import com.quavazo.THEONE.service.DayShopService;

import net.cydatix.model.Model;

public class DayShopModel extends Model {
	DayShopService mDayShopService;


	public DayShopModel(Context context) {
		super();
		mDayShopService=new DayShopService(context);
	}

	public DayShopEntity getList(int type, int p) {
		return mDayShopService.getDayShopEntity( type,  p);
	}
}
