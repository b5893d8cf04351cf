/*
 * Stores and reads DayNewData articles in the dbwebviews table of DayNewDatas.db. The constructor
 * opens one writable database that both methods reuse. add writes one row per call, and find reads
 * the rows back into a single object.
 */
package com.quavazo.THEONE.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavazo.THEONE.entity.DayNewData;

public class Day_New_Dao {
	private SQLiteDatabase mDatabase;
	private MyOpenHelper mOpenHelper;
	private Context context;

	public Day_New_Dao(Context context) {
		mOpenHelper = new MyOpenHelper(context);
		mDatabase = mOpenHelper.getWritableDatabase();
	}

	public void add(DayNewData mDayNewData) {
		ContentValues mContentValues = new ContentValues();
		// The entity's id goes into user_id, not the autoincrement _id key, and the table has no
		// unique constraint, so adding the same article twice stores two rows.
		mContentValues.put("user_id", mDayNewData.getId());
		mContentValues.put("title", mDayNewData.getTitle());
		mContentValues.put("copywriter", mDayNewData.getCopywriter());
		mContentValues.put("publishtime", mDayNewData.getPublishtime());
		mContentValues.put("source", mDayNewData.getSource());
		mContentValues.put("content", mDayNewData.getContent());
		mDatabase.insert("dbwebviews", null, mContentValues);
	}

	public DayNewData find() {
		DayNewData mDayNewData = null;
		Cursor mCursor = mDatabase.query("dbwebviews", new String[] { "user_id",
				"title", "copywriter","publishtime","source","content" }, null,
				null, null, null, null, null);
		// Each pass replaces the result. With three stored rows, only the cursor's last row is
		// returned, and with no rows the method returns null.
		while (mCursor.moveToNext()) {
			mDayNewData = new DayNewData(mCursor.getString(mCursor
					.getColumnIndex("user_id")), mCursor.getString(mCursor
					.getColumnIndex("title")),mCursor.getString(mCursor
							.getColumnIndex("copywriter")),mCursor.getString(mCursor
									.getColumnIndex("publishtime")),mCursor.getString(mCursor
											.getColumnIndex("source")),mCursor.getString(mCursor
													.getColumnIndex("content")));
		}
		mCursor.close();
		return mDayNewData;
	}

}
