/*
 * Keeps per-module play history and favorites in one SQLite table keyed by (videoid, moduletype),
 * with the islook and islike columns flagging membership in each list. upData2DB writes 1 and
 * updateCollectOrLook writes 0 through set, which picks the column with column(type).
 * getLikeVideoListFromDB reads flagged rows newest first by utime. Each call opens its own helper
 * and closes the database after use. The database methods and set are synchronized on the class,
 * so they do not interleave.
 */
package com.evdazo.f3.android.module.videob;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evdazo.f3.android.module.videob.bean.VideoListItem;
import com.evdazo.f3.android.module.videob.videobactivity.VideoHistoryLikeActivity;

import java.util.ArrayList;
import java.util.List;

// 播放记录(type 1, islook)与收藏(type 2, islike)，每个视频每个模块一行
public class VideoListManager {
	private static final String TABLE = "videob_list";

	private static class DBHelper extends SQLiteOpenHelper {
		DBHelper(Context context) {
			super(context, "videob.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The composite key keeps one row per video per module. A video that is both played
			// and liked shares a single row with both flags at 1.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (videoid INTEGER, moduletype INTEGER, name TEXT,"
					+ " islook INTEGER DEFAULT 0, islike INTEGER DEFAULT 0, utime INTEGER, PRIMARY KEY(videoid, moduletype))");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private static String column(int type) {
		// Any type other than 2 maps to islook. For example, type 1 and type 0 both pick the
		// history column.
		return type == 2 ? "islike" : "islook";
	}

	public static synchronized List<VideoListItem> getLikeVideoListFromDB(Context context, int moduleType, boolean isLike) {
		List<VideoListItem> list = new ArrayList<VideoListItem>();
		SQLiteDatabase db = new DBHelper(context).getReadableDatabase();
		try {
			// For moduleType 3 and isLike false, this selects rows with moduletype=3 AND islook=1,
			// newest utime first.
			Cursor c = db.query(TABLE, new String[] { "videoid", "name" }, "moduletype=? AND " + column(isLike ? 2 : 1) + "=1",
					new String[] { String.valueOf(moduleType) }, null, null, "utime DESC");
			while (c.moveToNext()) {
				VideoListItem item = new VideoListItem();
				item.videoid = c.getInt(0);
				item.name = c.getString(1);
				list.add(item);
			}
			c.close();
		} finally {
			db.close();
		}
		return list;
	}

	// 清空该模块的播放记录，收藏不动
	public static synchronized boolean cleanAllisLookState(Context context, int moduleType) {
		SQLiteDatabase db = new DBHelper(context).getWritableDatabase();
		try {
			ContentValues v = new ContentValues();
			v.put("islook", 0);
			// Sets islook to 0 on every row of the module but deletes no rows, so islike flags
			// survive. Returns false only if the update throws.
			db.update(TABLE, v, "moduletype=?", new String[] { String.valueOf(moduleType) });
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			db.close();
		}
	}

	// 取消收藏或删除一条播放记录，再让列表去掉该行
	public static void updateCollectOrLook(VideoHistoryLikeActivity activity, int type, VideoListItem item, int moduleType, int position) {
		set(activity, type, item, moduleType, 0);
		// Runs after the flag is cleared, so the activity drops the row at position only once the
		// database already reflects it.
		activity.DataChange(position);
	}

	// 服务器接受动作后记下播放或收藏
	public static void upData2DB(Context context, int type, VideoListItem item, int moduleType) {
		set(context, type, item, moduleType, 1);
	}

	private static synchronized void set(Context context, int type, VideoListItem item, int moduleType, int flag) {
		SQLiteDatabase db = new DBHelper(context).getWritableDatabase();
		try {
			ContentValues v = new ContentValues();
			v.put(column(type), flag);
			v.put("name", item.name);
			// Only setting a flag refreshes utime. Clearing one leaves the row's time, and so its
			// order in the other list, as it was.
			if (flag == 1)
				v.put("utime", System.currentTimeMillis());
			String[] args = { String.valueOf(item.videoid), String.valueOf(moduleType) };
			// Update first, and insert only when no row matched and a flag is being set. Clearing
			// a flag for an unknown video therefore writes nothing. Example: the first like of
			// video 7 in module 3 updates 0 rows, then inserts (7, 3) with islike 1 and islook at
			// its default 0.
			if (db.update(TABLE, v, "videoid=? AND moduletype=?", args) == 0 && flag == 1) {
				v.put("videoid", item.videoid);
				v.put("moduletype", moduleType);
				db.insert(TABLE, null, v);
			}
		} finally {
			db.close();
		}
	}
}
