/*
 * Builds the session that hands out UserDao. It clones the master's registered DaoConfig so that
 * this session's identity scope stays its own, then registers a UserDao under UserEntity.
 */
package net.cydatix.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import net.cydatix.entity.UserEntity;

public class DaoSession extends AbstractDaoSession {

	public DaoSession(SQLiteDatabase db, IdentityScopeType type,
			Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);
		DaoConfig userDaoConfig = daoConfigMap.get(UserDao.class).clone();
		userDaoConfig.initIdentityScope(type);
		registerDao(UserEntity.class, new UserDao(userDaoConfig, this));
	}
}
