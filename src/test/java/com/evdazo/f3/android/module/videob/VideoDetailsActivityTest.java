/*
 * Opens the video details screen for one list item against a stub backend. It checks what the
 * screen does on start: it loads an advert, records the play both locally and on the server, and
 * stores a collect when the button is pressed. The second test makes the advert endpoint throw and
 * uses a video id that the server does not know. Local rows are read through
 * getLikeVideoListFromDB, where true selects favourites and false selects history, for module type
 * 5.
 */
package com.evdazo.f3.android.module.videob;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evdazo.f3.android.Wait;
import com.evdazo.f3.android.module.videob.videobactivity.VideoDetailsActivity;
import com.evdazo.f3.android.module.videob.videobhttp.HttpManager;
import com.evdazo.f3.ec690552.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import stub.Backend;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailsActivityTest {
	Backend b;

	@Before
	public void setUp() throws Exception {
		b = Backend.start(new File("stubs/data")).useAsProxy();
	}

	@After
	public void tearDown() {
		b.stop();
	}

	VideoDetailsActivity open(int id) {
		// The module type 5 set here is the one the local queries filter by.
		return Robolectric.buildActivity(VideoDetailsActivity.class, new Intent().putExtra("moduleType", 5)
				.putExtra("entity", VideoHistoryLikeActivityTest.item(id, "海边日出"))).setup().get();
	}

	@Test
	public void advertWatchAndCollect() throws Exception {
		VideoDetailsActivity a = open(11);
		TextView ad = a.findViewById(R.id.tv_advert);
		Wait.until(() -> "广告：本周新片上线".equals(ad.getText().toString())
				&& VideoListManager.getLikeVideoListFromDB(a, 5, false).size() == 1);
		assertTrue(VideoListManager.getLikeVideoListFromDB(a, 5, true).isEmpty());
		a.findViewById(R.id.btn_collect).performClick();
		Wait.until(() -> VideoListManager.getLikeVideoListFromDB(a, 5, true).size() == 1);
		String video = b.data.getAsJsonObject("video").getAsJsonArray("videos").get(0).toString();
		// The backend's first video must now show one play and one collect, the two counters that
		// the actions raised.
		assertTrue(video, video.contains("\"playnum\":1") && video.contains("\"collectnum\":1"));
	}

	@Test
	public void refusedActionStoresNothingAndAdvertErrorHidesAdvert() throws Exception {
		// The throwing handler makes the advert request fail, and that failure must leave the
		// advert view GONE.
		b.on("VideoB/GetAdvert", r -> {
			throw new IllegalStateException("ad service down");
		});
		VideoDetailsActivity a = open(99); // 服务器不认识的视频
		TextView ad = a.findViewById(R.id.tv_advert);
		// Waiting until the dispatcher has no running calls means every reply has been handled.
		// The empty history then shows that the refused action stored nothing, not that it hasn't
		// arrived yet.
		Wait.until(() -> ad.getVisibility() == View.GONE && b.had("SetVideoAction").size() == 1
				&& HttpManager.sOkHttpClient.getDispatcher().getRunningCallCount() == 0);
		assertTrue(VideoListManager.getLikeVideoListFromDB(a, 5, false).isEmpty());
	}
}
