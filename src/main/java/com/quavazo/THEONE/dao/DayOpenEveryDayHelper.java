/*
 * Creates the SQLite file EveryDayDatas.db. Android calls onCreate once, when the file is first
 * opened, to build the dbeverydays table with thumbnals, tid, time and title text columns.
 */
package com.quavazo.THEONE.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DayOpenEveryDayHelper extends SQLiteOpenHelper {

	private static final String DBNAME = "EveryDayDatas.db";
	private static final int VERSION = 1;

	public DayOpenEveryDayHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table dbeverydays"
				+ "(_id integer primary key autoincrement,"
				+ "thumbnals varchar(100)," + "tid varchar(100),"
				+ "time varchar(100)," + "title varchar(100)" + ");");
	}

	/**
	 * Left empty, so raising VERSION keeps the existing table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
