/*
 * Opens a writable handle to DayNewDatas.db through MyOpenHelper at construction and defines no
 * queries of its own.
 */
package com.quavazo.THEONE.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Day_EveryDayMsg_Dao {

	private SQLiteDatabase mDatabase;
	private MyOpenHelper mOpenHelper;
	private Context context;

	public Day_EveryDayMsg_Dao(Context context) {
		mOpenHelper = new MyOpenHelper(context);
		mDatabase = mOpenHelper.getWritableDatabase();
	}
}
