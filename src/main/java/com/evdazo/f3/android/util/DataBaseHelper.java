/*
 * Opens the app's SQLite file with a single t_msg table for push messages. It offers thin insert,
 * update and query wrappers that take the table name from the caller. SQLiteOpenHelper creates the
 * table through onCreate the first time a wrapper asks for a database.
 */
package com.evdazo.f3.android.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** 应用数据库, 推送消息表 t_msg */
public class DataBaseHelper extends SQLiteOpenHelper {

	public DataBaseHelper(Context context) {
		super(context, "tt_msg.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists t_msg (_id integer primary key autoincrement, msg_id text, from_user text,"
				+ " content text, status integer default 0, is_received integer default 0, time integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public long insert(String table, ContentValues values) {
		// Returns the new row id, or -1 if SQLite's insert fails.
		return getWritableDatabase().insert(table, null, values);
	}

	public int update(String table, ContentValues values, String where, String[] args) {
		// Returns the number of rows changed, which is 0 when nothing matched.
		return getWritableDatabase().update(table, values, where, args);
	}

	public Cursor selectByConditions(String table, String where, String[] args) {
		// Selects all columns ordered by _id, which is insertion order for autoincrement keys. The
		// caller owns the returned cursor and must close it.
		return getReadableDatabase().query(table, null, where, args, null, null, "_id");
	}
}
