/*
 * Submits user_id, key, nickname, email and a likes array by POST through UpInfoPersonAPI, packed
 * in one UpdataPersonParams, and returns an UpdataPersonMsgEntity.
 */
package com.quavazo.THEONE.service;

import android.content.Context;

import com.quavazo.THEONE.api.UpInfoPersonAPI;
import com.quavazo.THEONE.api.params.UpdataPersonParams;
import com.quavazo.THEONE.entity.UpdataPersonMsgEntity;

import net.cydatix.api.BaseAPI;
import net.cydatix.service.BaseService;

/**
 * 提交修改用户信息
 * 
 */
public class UpdatePersonService extends BaseService {

	public UpdatePersonService(Context context) {
		super(context);
	}

	/**
	 * The likes array and the strings are not checked here for null or empty before they are set.
	 * A false doPost or any exception, including a failed cast, gives null.
	 */
	public UpdataPersonMsgEntity getUpdataPersonMsgEntity(int user_id,String key,String nickname,String email,String likes[]){
		UpdataPersonParams pm=new UpdataPersonParams();
		pm.setUser_id(user_id);
		pm.setKey(key);
		pm.setNickname(nickname);
		pm.setEmail(email);
		pm.setLikes(likes);
		
		BaseAPI api=new UpInfoPersonAPI(context,pm);
		try {
			if (api.doPost()) {
				return (UpdataPersonMsgEntity)api.getHandleResult(); 
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
