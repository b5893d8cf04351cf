/*
 * Fetches a MyLikeEntity by GET through MyLikeListAPI, which is built from the context alone, so
 * no params object is needed.
 */
package com.quavazo.THEONE.service;

import android.content.Context;

import com.quavazo.THEONE.api.MyLikeListAPI;
import com.quavazo.THEONE.entity.MyLikeEntity;

import net.cydatix.api.BaseAPI;
import net.cydatix.service.BaseService;

/**
 * 得到喜好列表
 * 
 */
public class MyLikeListService extends BaseService {

	public MyLikeListService(Context context) {
		super(context);
	}

	public MyLikeEntity getMyLikeEntity() {
		BaseAPI api = new MyLikeListAPI(context);
		try {
			// A false doGet, or any exception including a failed cast, is turned into a null
			// return after the stack trace is printed.
			if (api.doGet()) {
				 return (MyLikeEntity)api.getHandleResult(); 
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
