/*
 * Stores the messages that concern the user in a local SQLite table, one row per uid and message
 * id. Every method opens the database through a fresh helper, does its work and closes it again,
 * so calls share no open connection. The table is created on first open, and onUpgrade does
 * nothing. Saving replaces rows that have the same key, reading returns a topic's rows as string
 * arrays ordered by time, and deleting removes a topic's rows.
 */
package com.evdazo.f3.android.module.snsc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evdazo.f3.android.module.snsc.entity.SnsNewMsgEntity;

import java.util.ArrayList;
import java.util.List;

/** 与我相关的消息的本地存储 */
public class SnsMsgListManager {

	private static final String TABLE = "sns_msg";

	/**
	 * Using the application context keeps the helper from holding an activity. Because onUpgrade
	 * is empty, raising the version number alone would leave the existing table as it is.
	 */
	private static SQLiteDatabase db(Context context) {
		return new SQLiteOpenHelper(context.getApplicationContext(), "snsc_msg.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// Every column is TEXT, so numeric ids are stored as strings and matched as
				// strings in the queries below.
				db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (id TEXT, module_type TEXT, uid TEXT, cid TEXT, mid TEXT,"
						+ " user_name TEXT, content TEXT, topic_content TEXT, time TEXT, PRIMARY KEY (uid, id))");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
	}

	public static void saveMsgListToDB(Context context, List<SnsNewMsgEntity> list, int moduleType, int uid) {
		SQLiteDatabase db = db(context);
		for (SnsNewMsgEntity e : list) {
			ContentValues v = new ContentValues();
			v.put("id", String.valueOf(e.getId()));
			v.put("module_type", String.valueOf(moduleType));
			v.put("uid", String.valueOf(uid));
			v.put("cid", e.getCid());
			v.put("mid", String.valueOf(e.getMid()));
			v.put("user_name", e.getUserName());
			v.put("content", e.getContent());
			v.put("topic_content", e.getTopicContent());
			v.put("time", e.getTime());
			// A conflict on (uid, id) replaces the old row; saving id 5 for uid 9 twice keeps one
			// row holding the later values.
			db.insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
		}
		db.close();
	}

	/** 某话题的已存消息，每行 {user_name, content, time, topic_content}，按时间 */
	public static List<String[]> getTopicMsgs(Context context, String uid, String cid, String mid) {
		SQLiteDatabase db = db(context);
		Cursor c = db.rawQuery("SELECT user_name, content, time, topic_content FROM " + TABLE
				+ " WHERE uid = ? AND cid = ? AND mid = ? ORDER BY time", new String[]{uid, cid, mid});
		List<String[]> rows = new ArrayList<String[]>();
		while (c.moveToNext()) {
			rows.add(new String[]{c.getString(0), c.getString(1), c.getString(2), c.getString(3)});
		}
		c.close();
		db.close();
		return rows;
	}

	/** 话题删除后，去掉其已存消息 */
	public static void deleteTopicMsgs(Context context, int moduleType, String uid, int cid, int mid) {
		SQLiteDatabase db = db(context);
		// Unlike getTopicMsgs, this also matches module_type, so rows saved under another module
		// type stay.
		db.delete(TABLE, "module_type = ? AND uid = ? AND cid = ? AND mid = ?",
				new String[]{String.valueOf(moduleType), uid, String.valueOf(cid), String.valueOf(mid)});
		db.close();
	}
}
