/*
 * Maps UserEntity rows for greenDAO. Every read, bind and key method relies on the column order
 * fixed in Properties: id is at cursor offset 0 and bind index 1, and username is at offset 1 and
 * bind index 2.
 */
package net.cydatix.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.cydatix.entity.UserEntity;

public class UserDao extends AbstractDao<UserEntity, Long> {

	public static final String TABLENAME = "USER_ENTITY";

	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property Username = new Property(1, String.class, "username", false, "USERNAME");
	}

	public UserDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	@Override
	protected UserEntity readEntity(Cursor cursor, int offset) {
		// Null columns become null fields rather than 0 or an empty string; a row with USERNAME
		// NULL gives username null.
		return new UserEntity(cursor.isNull(offset) ? null : cursor.getLong(offset),
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
	}

	@Override
	protected Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset) ? null : cursor.getLong(offset);
	}

	@Override
	protected void readEntity(Cursor cursor, UserEntity entity, int offset) {
		entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
		entity.setUsername(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, UserEntity entity) {
		// The statement is reused, so bindings are cleared first. A null id is then left unbound
		// and goes in as NULL, which lets SQLite assign the INTEGER PRIMARY KEY.
		stmt.clearBindings();
		if (entity.getId() != null) {
			stmt.bindLong(1, entity.getId());
		}
		if (entity.getUsername() != null) {
			stmt.bindString(2, entity.getUsername());
		}
	}

	@Override
	protected Long updateKeyAfterInsert(UserEntity entity, long rowId) {
		// The row id SQLite assigned is written back into the entity, so the object passed to
		// insert carries its new key.
		entity.setId(rowId);
		return rowId;
	}

	@Override
	protected Long getKey(UserEntity entity) {
		return entity == null ? null : entity.getId();
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}
}
