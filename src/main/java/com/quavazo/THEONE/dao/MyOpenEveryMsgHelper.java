/*
 * Creates the SQLite file EveryDayMsgDatas.db with one table, dbeverydaymsgdata, which holds an
 * autoincrement key and a single content text column. onCreate runs only when the file is first
 * opened.
 */
package com.quavazo.THEONE.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyOpenEveryMsgHelper extends SQLiteOpenHelper {

	private static final String DBNAME = "EveryDayMsgDatas.db";
	private static final int VERSION = 1;

	public MyOpenEveryMsgHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table dbeverydaymsgdata"
				+ "(_id integer primary key autoincrement, "
				+ "content varchar(100)" + ");");

	}

	/**
	 * Empty, so a VERSION bump leaves the schema as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
