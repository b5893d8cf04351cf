/*
 * Sends user_id, key and a File by POST through UpTitlePictrueAPI, packed in
 * UpdataTitlePictrueParams, and returns the parsed UpdataHeadEntity or null.
 */
package com.quavazo.THEONE.service;

import android.content.Context;

import com.quavazo.THEONE.api.UpTitlePictrueAPI;
import com.quavazo.THEONE.api.params.UpdataTitlePictrueParams;
import com.quavazo.THEONE.entity.UpdataHeadEntity;

import java.io.File;

import net.cydatix.api.BaseAPI;
import net.cydatix.service.BaseService;

/**
 * 
 * 上传头像
 * 
 */
public class UpdataHeadService extends BaseService {

	public UpdataHeadService(Context context) {
		super(context);
	}

	/**
	 * The file is not checked for null or existence here. A false doPost or any exception, which
	 * is printed and not rethrown, gives null.
	 */
	public UpdataHeadEntity getUpdataHeadEntity(int user_id, String key,
			File head) {// 上传图片文件
		UpdataTitlePictrueParams pm = new UpdataTitlePictrueParams();
		pm.setUser_id(user_id);
		pm.setKey(key);
		pm.setHead(head);
		BaseAPI api = new UpTitlePictrueAPI(context, pm);
		try {
			if (api.doPost()) {
				return (UpdataHeadEntity)api.getHandleResult();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
