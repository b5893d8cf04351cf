/*
 * Opens a writable DayNewDatas.db handle via MyOpenHelper when constructed and defines no queries
 * of its own.
 */
package com.quavazo.THEONE.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Day_EveryDay_Dao {

	private SQLiteDatabase mDatabase;
	private MyOpenHelper mOpenHelper;
	private Context context;

	public Day_EveryDay_Dao(Context context) {
		mOpenHelper = new MyOpenHelper(context);
		mDatabase = mOpenHelper.getWritableDatabase();
	}
}
