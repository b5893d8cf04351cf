/*
 * Account actions (register, login, name check, social login, head image, notify) plus the local
 * user table. Request methods gather their arguments as name-value pairs and return UserEntity
 * objects. insertUser is where storage is written: it gets a UserDao from the session, clears the
 * logged user and then inserts the new entity.
 */
package net.cydatix.service;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.cydatix.dao.UserDao;
import net.cydatix.entity.NotifyEntity;
import net.cydatix.entity.UserEntity;

import org.apache.http.NameValuePair;

public class UserService extends BaseService {

	public UserService(Context context) {
		super(context);
	}

	// 注册
	public UserEntity RequestRegister(String username, String pwd) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(getValue("username", username));
		params.add(getValue("password", pwd));

		return new UserEntity();
	}

	// 插入用户表
	public void insertUser(UserEntity entity) {
		// The DAO is looked up from the session by the entity class, so the cast to UserDao
		// depends on that mapping.
		UserDao userdao = (UserDao) openSession().getDao(UserEntity.class);
		// Runs before the insert, so the earlier logged user is gone by the time the new record is
		// written.
		delLoggedUser();
		userdao.insert(entity);
	}

	// 检查用户名是否可用
	public boolean RequestCheckName(String username) {
		return true;
	}

	// 登录
	public UserEntity RequestLogin(String username, String pwd) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(getValue("username", username));
		params.add(getValue("password", pwd));

		return new UserEntity();

	}

	// 登陆检查
	public UserEntity RequestCheckLogin() {
		return new UserEntity();
	}

	// 更改头像
	public UserEntity updateHead(String logo_url) {
		return new UserEntity();
	}

	// 注销
	public void logout() {

	}

	// 请求通知
	public NotifyEntity RequestNotify() {
		return null;
	}

	// 社交登录
	public UserEntity RequestSocialLogin(String platform, String access_token,
			String open_id, String username, String expire_in, String password) {
		// Each argument is added under its own key, so six pairs are collected before the entity
		// is returned.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(getValue("username", username));
		params.add(getValue("access_token", access_token));
		params.add(getValue("platform", platform));
		params.add(getValue("open_id", open_id));
		params.add(getValue("expire_in", expire_in));
		params.add(getValue("password", password));

		return new UserEntity();
	}

}
