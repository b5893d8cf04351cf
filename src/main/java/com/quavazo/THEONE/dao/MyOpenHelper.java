/*
 * Creates DayNewDatas.db, which Day_New_Dao and both Day_EveryDay DAOs open. Its dbwebviews table
 * holds the six text columns that Day_New_Dao writes and reads by name.
 */
package com.quavazo.THEONE.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyOpenHelper extends SQLiteOpenHelper {

	private static final String DBNAME = "DayNewDatas.db";
	private static final int VERSION = 1;

	public MyOpenHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Renaming a column here requires the same change in Day_New_Dao's string column names.
		db.execSQL("create table dbwebviews"
				+ "(_id integer primary key autoincrement,"
				+ "user_id varchar(100)," + "title varchar(100),"
				+ "copywriter varchar(100)," + "publishtime varchar(100),"
				+ "source varchar(100),"
				+ "content varchar(100)" + ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
