/*
 * Shared base for services. It keeps the Context and wraps name/value pairs for requests. It also
 * opens the theone-db database lazily, once per instance, so delLoggedUser and subclasses share
 * one session.
 */
package net.cydatix.service;

import android.content.Context;

import net.cydatix.dao.DaoMaster;
import net.cydatix.dao.DaoSession;
import net.cydatix.entity.UserEntity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Base of the services: keeps the context, builds request pairs and opens the local database.
 */
public class BaseService {
	protected Context context;
	private DaoSession session;

	public BaseService(Context context) {
		this.context = context;
	}

	public NameValuePair getValue(String name, String value) {
		return new BasicNameValuePair(name, value);
	}

	public DaoSession openSession() {
		// The database opens on the first call only; later calls return the same session.
		if (session == null) {
			session = new DaoMaster(new DaoMaster.OpenHelper(context, "theone-db", null)
					.getWritableDatabase()).newSession();
		}
		return session;
	}

	// 删除已登录的用户
	public void delLoggedUser() {
		openSession().getDao(UserEntity.class).deleteAll();
	}
}
