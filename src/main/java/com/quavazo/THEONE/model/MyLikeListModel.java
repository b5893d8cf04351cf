/*
 * Builds a MyLikeListService from the given Context; getList takes no arguments and simply returns
 * what getMyLikeEntity yields.
 */
package com.quavazo.THEONE.model;

import android.content.Context;

import com.quavazo.THEONE.entity.MyLikeEntity;
import com.quavazo.THEONE.service.MyLikeListService;

import net.cydatix.model.Model;

public class MyLikeListModel extends Model {
	MyLikeListService mMyLikeListService;


	public MyLikeListModel(Context context) {
		super();
		mMyLikeListService=new MyLikeListService(context);
	}

	public MyLikeEntity getList() {
		return mMyLikeListService.getMyLikeEntity();
	}
}
