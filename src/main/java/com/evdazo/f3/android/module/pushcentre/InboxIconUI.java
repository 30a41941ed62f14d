/*
 * Builds a plain list screen of downloaded messages. It reads the t_msg rows whose is_received is
 * 1 and status is 80, formats each as sender, colon, content, and shows them in a ListView created
 * in code with the platform's one-line item layout. The rows are read only once, in onCreate.
 */
package com.evdazo.f3.android.module.pushcentre;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evdazo.f3.android.util.DataBaseHelper;

import java.util.ArrayList;
import java.util.List;

/** 收件箱: 列出已下载的消息 (status 80) */
public class InboxIconUI extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<String> items = new ArrayList<String>();
		DataBaseHelper db = new DataBaseHelper(this);
		// Both conditions must match, so pending rows and rows from failed downloads are left out.
		Cursor cs = db.selectByConditions("t_msg", "is_received = ? and status = ?", new String[] { "1", "80" });
		while (cs.moveToNext())
			items.add(cs.getString(cs.getColumnIndex("from_user")) + ": " + cs.getString(cs.getColumnIndex("content")));
		cs.close();
		db.close();
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
		setContentView(list);
	}
}
