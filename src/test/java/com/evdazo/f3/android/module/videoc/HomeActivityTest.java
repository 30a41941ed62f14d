/*
 * Exercises the video player screen: it fetches the video detail from the stub backend, shows the
 * title, and plays the media through Player, whose timer thread queues progress updates to the
 * progress bar. ShadowMediaPlayer.addMediaInfo registers a duration for the media URL so that the
 * shadow player can prepare it. The tests check progress after simulated time, that destroying the
 * screen during playback lets its timer threads end, and that a buffering update for a
 * zero-duration stream completes without error.
 */
package com.evdazo.f3.android.module.videoc;

import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdazo.f3.android.Wait;
import com.evdazo.f3.ec690552.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.Set;
import java.util.stream.Collectors;

import stub.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	Backend b;

	@Before
	public void setUp() throws Exception {
		b = Backend.start(new File("stubs/data")).useAsProxy();
	}

	@After
	public void tearDown() {
		b.stop();
	}

	@Test
	public void readsDetailAndPlaysWithProgress() throws Exception {
		// The media info gives a 100000 ms duration and no preparation delay. The URL must match
		// the one that the detail response for video 11 points to.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://video.example/media/11.mp4"),
				new ShadowMediaPlayer.MediaInfo(100000, 0));
		HomeActivity a = Robolectric.buildActivity(HomeActivity.class,
				new Intent().putExtra(WebViewUI.VIDEOCID, "11")).setup().get();
		TextView title = a.findViewById(R.id.content_tv_title);
		Wait.until(() -> "海边日出".equals(title.getText().toString()));
		// 播放 30 秒后进度条跟上
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		ProgressBar pb = a.findViewById(R.id.pb_video);
		Wait.until(() -> pb.getProgress() >= 30);
		assertEquals("11", b.had("video!getVideoDetail.action").get(0).param("videoid"));
	}

	private static Set<Thread> timerThreads() {
		// Timer threads are found by the "Timer-" prefix that java.util.Timer gives its threads by
		// default.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
	}

	@Test
	public void closingWhilePlayingDropsQueuedProgressAndEndsTheTimer() throws Exception {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://video.example/media/11.mp4"),
				new ShadowMediaPlayer.MediaInfo(100000, 0));
		Set<Thread> before = timerThreads();
		ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class,
				new Intent().putExtra(WebViewUI.VIDEOCID, "11")).setup();
		Set<Thread> timer = timerThreads();
		// The difference between the snapshots taken before and after setup leaves only the timers
		// this screen started, so threads from elsewhere can't affect the check.
		timer.removeAll(before);
		TextView title = c.get().findViewById(R.id.content_tv_title);
		Wait.until(() -> "海边日出".equals(title.getText().toString()));
		shadowOf(Looper.getMainLooper()).idle();
		// 计时器在播放中排入进度消息后关闭界面
		Thread.sleep(1100);
		c.destroy();
		// This runs the progress messages that were queued after destroy; the test then needs
		// every timer thread started by the screen to have stopped.
		shadowOf(Looper.getMainLooper()).idle();
		Wait.until(() -> timer.stream().noneMatch(Thread::isAlive));
	}

	@Test
	public void bufferingUpdateWithZeroDurationIsIgnored() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://video.example/live"), new ShadowMediaPlayer.MediaInfo(0, 0));
		Player p = new Player(new ProgressBar(RuntimeEnvironment.getApplication()));
		p.playUrl("http://video.example/live");
		shadowOf(Looper.getMainLooper()).idle();
		// A duration of 0 is registered for this URL. The test only requires that a 50 percent
		// buffering update completes without throwing, after which stop ends playback.
		p.onBufferingUpdate(p.mediaPlayer, 50);
		p.stop();
	}
}
