/*
 * Keeps @-list users in a private SQLite table keyed by user id. Every method opens the database
 * itself and closes it before returning, so no connection stays open between calls. getMaxUId
 * creates the table first, so it also works on a fresh install; saveAtListToDB does not, so
 * createAtListTable or getMaxUId must have run before it.
 */
package com.evdazo.f3.android.corea.entity.snsc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/** @我 列表的本地表（SQLite） */
public class SnscAtListManger {
	private static final String DB = "snsc_at.db";
	private static final String TABLE = "snsc_at_list";

	private static SQLiteDatabase open(Context context) {
		return context.openOrCreateDatabase(DB, Context.MODE_PRIVATE, null);
	}

	public static void createAtListTable(Context context) {
		SQLiteDatabase db = open(context);
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (user_id INTEGER PRIMARY KEY, user_name TEXT)");
		db.close();
	}

	/** 已存的最大用户ID，没有则0 */
	public static int getMaxUId(Context context) {
		createAtListTable(context);
		SQLiteDatabase db = open(context);
		Cursor c = db.rawQuery("SELECT MAX(user_id) FROM " + TABLE, null);
		// MAX over an empty table still yields one row holding NULL, and Android's cursor reads
		// NULL as 0 here, so an empty table gives 0.
		int max = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		db.close();
		return max;
	}

	public static void saveAtListToDB(Context context, List<SnscAtListBean> list) {
		SQLiteDatabase db = open(context);
		for (SnscAtListBean b : list) {
			ContentValues v = new ContentValues();
			// The id is put as text; because the column is the INTEGER primary key, numeric text
			// such as "42" is stored as the integer 42, so MAX compares numbers.
			v.put("user_id", b.getUserId());
			v.put("user_name", b.getUserName());
			// CONFLICT_REPLACE overwrites the row with the same user_id, so saving a known user
			// again updates the name instead of failing.
			db.insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
		}
		db.close();
	}
}
