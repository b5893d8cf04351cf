/*
 * Creates DayShopDatas.db for Day_Shop_Dao with the dbdayshopdata table, which has an
 * autoincrement key plus title, thumbnals and desc text columns.
 */
package com.quavazo.THEONE.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NyOpenShopHelper extends SQLiteOpenHelper {

	private static final String DBNAME = "DayShopDatas.db";
	private static final int VERSION = 1;

	public NyOpenShopHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table dbdayshopdata"
				+ "(_id integer primary key autoincrement, "
				+ "title varchar(100)," + "thumbnals varchar(100)," + "desc varchar(100)"
				+ ");");
	}

	/**
	 * Empty, so existing installs keep their table when VERSION rises, since onCreate does not run
	 * again.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
