/*
 * Tests the history/favourites list, which shows rows that upData2DB wrote into the local store.
 * Each row has a type and a module type. The tests show that type 2 rows appear as favourites and
 * type 1 rows as history. The screen, opened with isLike and moduleType 5, lists only rows of its
 * own kind and module. The tests cover opening the details from a row, deleting by long-press,
 * clearing history, and the refresh broadcast sent on destroy. Only the detail step needs a
 * backend, which it starts and stops itself.
 */
package com.evdazo.f3.android.module.videob;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdazo.f3.android.Wait;
import com.evdazo.f3.android.module.videob.bean.VideoListItem;
import com.evdazo.f3.android.module.videob.videobactivity.VideoDetailsActivity;
import com.evdazo.f3.android.module.videob.videobactivity.VideoHistoryLikeActivity;
import com.evdazo.f3.android.module.videob.videobhttp.HttpManager;
import com.evdazo.f3.ec690552.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import stub.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoHistoryLikeActivityTest {
	/**
	 * The application context is used both for the local store calls and for shadow lookups of
	 * started activities and broadcasts.
	 */
	Application app = RuntimeEnvironment.getApplication();

	/**
	 * Builds the minimal entity, an id plus a name, that both video test classes pass as the
	 * "entity" extra.
	 */
	static VideoListItem item(int id, String name) {
		VideoListItem v = new VideoListItem();
		v.videoid = id;
		v.name = name;
		return v;
	}

	ActivityController<VideoHistoryLikeActivity> open(boolean isLike) {
		return Robolectric.buildActivity(VideoHistoryLikeActivity.class,
				new Intent(app, VideoHistoryLikeActivity.class).putExtra("isLike", isLike).putExtra("moduleType", 5)).setup();
	}

	@Test
	public void favouritesOpenUnderTheirModuleDeleteAndClose() throws Exception {
		VideoListManager.upData2DB(app, 2, item(11, "海边日出"), 5);
		VideoListManager.upData2DB(app, 1, item(12, "手机摄影入门"), 5);
		// Item 13 is a favourite under module 6, so the module 5 list must leave it out, which
		// keeps the count at 1.
		VideoListManager.upData2DB(app, 2, item(13, "别的模块"), 6);
		ActivityController<VideoHistoryLikeActivity> c = open(true);
		VideoHistoryLikeActivity a = c.get();
		ListView lv = a.findViewById(R.id.video_listview);
		assertEquals(1, lv.getAdapter().getCount());
		// The favourites screen hides the top-bar clear button, which the history screen uses.
		assertEquals(View.GONE, a.findViewById(R.id.tv_top_bar_right).getVisibility());

		lv.performItemClick(null, 0, 0);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(VideoDetailsActivity.class.getName(), next.getComponent().getClassName());
		// The clicked row's entity is passed on, so the details screen plays video 11.
		assertEquals(11, ((VideoListItem) next.getSerializableExtra("entity")).videoid);
		// 打开的详情页把播放记在列表的模块下
		Backend b = Backend.start(new File("stubs/data")).useAsProxy();
		try {
			Robolectric.buildActivity(VideoDetailsActivity.class, next).setup();
			// History for module 5 grows from 1 row (item 12) to 2 once video 11 is played.
			// Waiting for no running calls keeps the stopped backend from cutting off a request
			// still in flight.
			Wait.until(() -> VideoListManager.getLikeVideoListFromDB(app, 5, false).size() == 2
					&& HttpManager.sOkHttpClient.getDispatcher().getRunningCallCount() == 0);
		} finally {
			b.stop();
		}

		// 长按删除最后一条：列表空，显示提示
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
		TextView empty = a.findViewById(R.id.tv_video_null);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("暂无收藏记录", empty.getText().toString());
		assertTrue(VideoListManager.getLikeVideoListFromDB(app, 5, true).isEmpty());
		assertEquals(2, VideoListManager.getLikeVideoListFromDB(app, 5, false).size());

		// Destroying the screen must leave a "HomePageUpData" broadcast with isRefresh true as the
		// last one sent.
		c.destroy();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		assertEquals("HomePageUpData", last.getAction());
		assertTrue(last.getBooleanExtra("isRefresh", false));
	}

	@Test
	public void clearEmptiesHistoryButKeepsFavourites() {
		VideoListManager.upData2DB(app, 1, item(11, "海边日出"), 5);
		// The same video is stored once as history and once as a favourite, so clearing can be
		// seen to touch only one of the two.
		VideoListManager.upData2DB(app, 2, item(11, "海边日出"), 5);
		VideoHistoryLikeActivity a = open(false).get();
		a.findViewById(R.id.tv_top_bar_right).performClick();
		// Clearing asks for confirmation first. confirm_delete empties the module 5 history and
		// keeps the favourite.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_delete).performClick();
		ListView lv = a.findViewById(R.id.video_listview);
		assertEquals(0, lv.getAdapter().getCount());
		assertEquals("暂无播放记录", ((TextView) a.findViewById(R.id.tv_video_null)).getText().toString());
		assertTrue(VideoListManager.getLikeVideoListFromDB(app, 5, false).isEmpty());
		assertEquals(1, VideoListManager.getLikeVideoListFromDB(app, 5, true).size());
	}
}
