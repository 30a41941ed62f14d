/*
 * Shows one topic from SnsMsgListManager rows found by the intent's uid, cid and mid strings.
 * Column 3 of the first row becomes the topic text, and every row becomes one line in the message
 * list.
 */
package com.evdazo.f3.android.module.snsc.ui;

import android.widget.TextView;

import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.module.snsc.SnsMsgListManager;
import com.evdazo.f3.ec690552.android.R;

import java.util.List;

/** 话题详情：话题内容及本地存下的与我相关的消息 */
public class SnsTopicDetailsActivityNew_New extends UI {

	@Override
	public void initUIResource() {
		setContentView(R.layout.module_snsc_topic_details);
		super.initUIResource();
		tbSetBarTitleText("话题详情");
		List<String[]> rows = SnsMsgListManager.getTopicMsgs(this, getIntent().getStringExtra("uid"),
				getIntent().getStringExtra("cid"), getIntent().getStringExtra("mid"));
		StringBuilder msgs = new StringBuilder();
		for (String[] r : rows) {
			// Row {a, b, c, ...} becomes "a：b  c" plus a newline. The trim() below drops the last
			// newline.
			msgs.append(r[0]).append("：").append(r[1]).append("  ").append(r[2]).append('\n');
		}
		((TextView) findViewById(R.id.tv_topic_content)).setText(rows.isEmpty() ? "" : rows.get(0)[3]);
		((TextView) findViewById(R.id.tv_topic_msgs)).setText(msgs.toString().trim());
	}
}
