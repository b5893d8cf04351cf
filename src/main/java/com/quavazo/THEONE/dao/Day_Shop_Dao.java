/*
 * Saves and loads DayShopData rows in the dbdayshopdata table of DayShopDatas.db. The database is
 * opened writable once, through NyOpenShopHelper, in the constructor.
 */
package com.quavazo.THEONE.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavazo.THEONE.entity.DayShopData;
import com.quavazo.THEONE.entity.ImageData;

public class Day_Shop_Dao {
	private SQLiteDatabase mDatabase;
	private NyOpenShopHelper mOpenHelper;
	private Context context;

	public Day_Shop_Dao(Context context) {
		mOpenHelper = new NyOpenShopHelper(context);
		mDatabase = mOpenHelper.getWritableDatabase();
	}

	public void add(DayShopData mDayShopData) {
		ContentValues mContentValues = new ContentValues();
		mContentValues.put("title", mDayShopData.getTitle());
		// Only the first image's thumbnals is stored. getImages must return a non-empty list, or
		// this line throws before any insert happens.
		mContentValues.put("thumbnals", mDayShopData.getImages().get(0).getThumbnals());
		mContentValues.put("desc", mDayShopData.getDesc());
		mDatabase.insert("dbdayshopdata", null, mContentValues);
	}

	public DayShopData find() {
		DayShopData mDayShopData = null;
		// thumbnals is not read back, so the result carries only title and desc.
		Cursor mCursor = mDatabase.query("dbdayshopdata", new String[] { "title", "desc" }, null,
				null, null, null, null, null);
		// Each row overwrites the last one, so only the final row is returned, and null is
		// returned when the table is empty.
		while (mCursor.moveToNext()) {
			mDayShopData = new DayShopData(mCursor.getString(mCursor
					.getColumnIndex("title")), mCursor.getString(mCursor
							.getColumnIndex("desc")));
		}
		mCursor.close();
		return mDayShopData;

	}

}
