/*
 * Keeps an UpdataHeadService made from the given Context; getList hands user_id, key and the head
 * File to getUpdataHeadEntity and returns that UpdataHeadEntity.
 */
package com.quavazo.THEONE.model;

import android.content.Context;

import com.quavazo.THEONE.entity.UpdataHeadEntity;
import com.quavazo.THEONE.service.UpdataHeadService;

import java.io.File;

import net.cydatix.model.Model;

public class UpTitlePictrueModel extends Model {
	UpdataHeadService mUpdataHeadService;


	public UpTitlePictrueModel(Context context) {
		super();
		mUpdataHeadService=new UpdataHeadService(context);
	}

	public UpdataHeadEntity getList(int user_id, String key, File head) {
		return mUpdataHeadService.getUpdataHeadEntity(user_id,
				key, head);
	}
}
